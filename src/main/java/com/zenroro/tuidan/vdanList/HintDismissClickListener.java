/*
 * Dismisses the first-use hint: hides the stub, clears tipShown, stores false under home_first_use
 * in preferences, and focuses the grid. It then re-fires the grid's current selection so the
 * selection listener runs again for the focused grid.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.common.dev.prefs.PrefsUtil;

import java.lang.reflect.Method;

class HintDismissClickListener implements View.OnClickListener {
    final TopicActivity activity;
    final ViewStub stub;

    HintDismissClickListener(TopicActivity activity, ViewStub stub) {
        this.activity = activity;
        this.stub = stub;
    }

    @Override
    public void onClick(View v) {
        this.stub.setVisibility(View.GONE);
        this.activity.tipShown = false;
        PrefsUtil.putBoolean("home_first_use", false);
        this.activity.focusGrid();
        try {
            // Re-dispatch the current selection through the hidden AdapterView method
            Method fireOnSelected = AdapterView.class.getDeclaredMethod("fireOnSelected");
            // The re-fire is skipped in touch mode, where TopicItemSelectedListener returns before
            // touching the frame; any reflection failure is printed and the hint stays dismissed.
            if (fireOnSelected != null && this.activity.gridView != null && !this.activity.okButton
                    .isInTouchMode()) {
                fireOnSelected.setAccessible(true);
                fireOnSelected.invoke(this.activity.gridView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
