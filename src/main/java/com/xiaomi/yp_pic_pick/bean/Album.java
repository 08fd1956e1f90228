/*
 * Holds one folder of pictures for the picker: its name, folder path, cover URI, a checked flag
 * and the PictureItem entries collected from it. The list starts empty and grows through addItem,
 * while setItems replaces the list reference itself.
 */
package com.xiaomi.yp_pic_pick.bean;

import android.net.Uri;

import java.util.ArrayList;

public class Album {

	private String name;

	private String folderPath;

	private boolean checked;

	private Uri cover;

	private ArrayList<PictureItem> items = new ArrayList<>();

	public ArrayList<PictureItem> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<PictureItem> items) {
		this.items = items;
	}

	public void addItem(PictureItem item) {
		this.items.add(item);
	}

	public String getName() {
		// A name that was never set reads as an empty string, so callers need no null check.
		return name == null ? "" :name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Uri getCover() {
		return cover;
	}

	public void setCover(Uri cover) {
		this.cover = cover;
	}
}
