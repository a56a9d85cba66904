/*
 * Plain holder for one category's id, image, title, protected flag and position, filled through
 * setters and read through getters. pos is the exception, with a setter but no getter in this
 * class.
 */
package com.dralerex.rinatv.model;

/**
 * A TV, radio, movie or series category
 */
public class CommonCategoryModel {

	private int category_id;
	private String image;
	private String title;
	private boolean category_protected;
	private int pos;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCategory_protected() {
		return category_protected;
	}

	public void setCategory_protected(boolean category_protected) {
		this.category_protected = category_protected;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
