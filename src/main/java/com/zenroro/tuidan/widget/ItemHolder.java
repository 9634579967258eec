package com.zenroro.tuidan.widget;

import android.view.View;

/**
 * Holds an item view and its data for the owning ItemScrollView.
 */
public class ItemHolder {

	final ItemScrollView owner;

	public ItemHolder(ItemScrollView owner) {
		this.owner = owner;
	}

	/** Item view **/
	public View view;

	/** The object data for item view **/
	public Object tag;

	public boolean flagged;

}
