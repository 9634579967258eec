/*
 * Holds the root, icon and label views of one side of a ToggleSelectView, with isLeft choosing
 * between the img/txt and img2/txt2 ids, and wires a click on the root to select that side.
 */
package com.zenroro.tuidan.details.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.tuidan.R;

class ToggleHolder {

    View root;
    ImageView icon;
    TextView label;
    final ToggleSelectView parent;

    public ToggleHolder(final ToggleSelectView parent, View view, final boolean isLeft) {
        this.parent = parent;
        root = view;
        root.setOnClickListener(new ToggleClickListener(this, parent, isLeft));
        icon = (ImageView) parent.findViewById(isLeft?R.id.img : R.id.img2);
        if(parent.touchMode){
            // INVISIBLE hides the icon in touch mode but keeps its space in the layout.
            icon.setVisibility(View.INVISIBLE);
        }
        label = (TextView) parent.findViewById(isLeft?R.id.txt : R.id.txt2);
    }
}
