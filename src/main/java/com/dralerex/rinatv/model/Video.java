package com.dralerex.rinatv.model;

/**
 * A channel of a category: its image, stream url and name
 */
public class Video {

	private String imageL;
	private String url;
	private String title;

	public String getImageL() {
		return imageL;
	}

	public void setImageL(String imageL) {
		this.imageL = imageL;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
