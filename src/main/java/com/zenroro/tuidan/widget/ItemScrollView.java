package com.zenroro.tuidan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;


/**
 * The left menus' list: a ListView whose selected row is scrolled to the middle, and which a drag
 * scrolls through ScrollHandler. Its item listeners receive the list itself (their names are
 * written in full: inside a ListView the short ones mean AdapterView's).
 */
public class ItemScrollView extends ListView {

	ScrollCallback scrollCallback;

	public ItemScrollView(Context context) {
		super(context);
		new ScrollHandler(this, this);
	}

	public ItemScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new ScrollHandler(this, this);
	}

	public ItemScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new ScrollHandler(this, this);
	}

	public void setOnItemClickListener(final com.common.dev.player.widget.list.OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ItemScrollView.this, view, position, id);
			}
		});
	}

	public void setOnItemSelectedListener(final com.common.dev.player.widget.list.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelected(ItemScrollView.this, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(ItemScrollView.this);
			}
		});
	}

	/** Puts the selected row in the middle of the list. */
	public void selectItem(View view, int position, long id) {
		if (view != null) {
			setSelectionFromTop(position, (getHeight() - view.getHeight()) / 2);
		}
	}

	public void restoreSelection(int position, int top) {
		setSelectionFromTop(position, top);
	}

	/** Moves the rows with the finger: deltaY > 0 pulls them down. */
	void scrollByDelta(int deltaY) {
		scrollListBy(-deltaY);
	}
}
