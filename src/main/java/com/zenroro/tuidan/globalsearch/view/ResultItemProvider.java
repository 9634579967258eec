/*
 * Supplies a result list's item count, item views by position, and footer view.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

public interface ResultItemProvider {
    public int getCount();
    public View getView(int pos);
    public View getFooterView();
}
