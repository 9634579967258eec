/*
 * Turns a click on a group button into selecting that button's position in the group.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final SearchCommonButtonGroup buttonGroup;

    ButtonClickListener(SearchCommonButtonGroup buttonGroup) {
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void onClick(View v) {
        // button tags hold the position plus 4096
        int index = (Integer) v.getTag();
        // Removing the offset maps tag 4098 back to position 2. The view must carry an Integer tag
        // for the cast.
        buttonGroup.selectItem(index - 4096);
    }
}
