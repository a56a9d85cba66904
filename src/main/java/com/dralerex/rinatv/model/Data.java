package com.dralerex.rinatv.model;

/**
 * A group of the left drawer with the titles and images of its children
 */
public class Data {

	private String title;
	private int icon;
	private String[] children;
	private String[] images;

	public Data(String title, int icon, String[] children, String[] images) {
		this.title = title;
		this.icon = icon;
		this.children = children;
		this.images = images;
	}

	public String getTitle() {
		return title;
	}

	public String[] getChildren() {
		return children;
	}

	public String[] getImages() {
		return images;
	}
}
