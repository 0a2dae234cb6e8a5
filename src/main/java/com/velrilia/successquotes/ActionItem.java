package com.velrilia.successquotes;

import android.graphics.drawable.Drawable;

/** One entry of a QuickAction: an icon and a title. */
public class ActionItem {

	private String title;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
