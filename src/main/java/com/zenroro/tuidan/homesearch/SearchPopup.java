package com.zenroro.tuidan.homesearch;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The home screen's search panel, dropped over the top of the screen (MainActivity.showSearch;
 * nothing in the program opens it).
 */
public class SearchPopup extends PopupWindow {

    public SearchPopup(Activity activity) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(FrameLayout parent) {
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
