/*
 * Base support-library Fragment that keeps focus, user-visible and dirty flags and passes events
 * on to optional listeners given through its setters. Each event (page focus, loading, empty,
 * refresh, arrow) is skipped when its listener is null, so the host can attach only the ones it
 * needs. Subclasses call the protected notifyLoading, notifyEmpty, showArrow and hideArrow
 * helpers, and may override onFocusGained, onFocusLost and isContentEmpty. The lifecycle overrides
 * log the runtime class name and then delegate to Fragment.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelia.dev.common.util.Logger;
import com.brivelia.vdlist.recordfav.data.RecordDataCallback;

public class BaseFrag extends Fragment {
    private static final String logTag = BaseFrag.class.getSimpleName();
    /**
     * Set only by the host through setUserVisible and read back through isUserVisible.
     */
    private boolean userVisible = false;
    /**
     * Raised by onFocusGained, cleared by onFocusLost, and reported by isFocused.
     */
    private boolean focused = false;
    private boolean dirty = false;
    /**
     * Starts true. The subclass fly animation reads it and clears it, so that its first run uses a
     * different horizontal offset.
     */
    protected boolean firstFly = true;
    private FragDataCallback pageListener = null;
    private FragFocusCallback loadingListener = null;
    private EmptyListener emptyListener = null;
    private FragEventCallback refreshListener = null;
    private ArrowController arrowController = null;
    private RecordDataCallback recordHelper = null;

    /**
     * Holds the view most recently passed to setupLayoutListener.
     */
    View layoutView = null;

    /**
     * Target of showOverlay and hideOverlay. Both calls do nothing until setOverlayView supplies a
     * view.
     */
    private View overlayView = null;

    public void hideOverlay() {
        // INVISIBLE hides the overlay but keeps its layout space.
        if (overlayView != null)
            overlayView.setVisibility(View.INVISIBLE);
    }

    public void setOverlayView(View view) {
        overlayView = view;
    }

    public void setArrowController(ArrowController li) {
        arrowController = li;
    }

    public void setEmptyListener(EmptyListener li) {
        emptyListener = li;
    }

    public void setLoadingListener(FragFocusCallback li) {
        loadingListener = li;
    }

    public void setRefreshListener(FragEventCallback rli) {
        refreshListener = rli;
    }

    public void setPageListener(FragDataCallback pl) {
        pageListener = pl;
    }

    public void onFocusGained(String tag) {
        // The flag is set before the page listener runs, so isFocused already returns true inside
        // that callback.
        focused = true;
        if (pageListener != null)
            pageListener.onFocusGained();
    }

    public void setUserVisible(boolean v) {
        userVisible = v;
    }

    public void showOverlay() {
        if (overlayView != null)
            overlayView.setVisibility(View.VISIBLE);
    }

    public void onFocusLost(String tag) {
        // The flag is cleared first, so the page listener sees isFocused as false.
        focused = false;
        if (pageListener != null)
            pageListener.onFocusLost();
    }

    /**
     * Registers a global layout listener on the given view.
     */
    public void setupLayoutListener(final View view) {

        Logger.debug(logTag, "setOnGlobalLayoutListener " + getClass().getSimpleName());
        // Each call replaces layoutView and adds one more LayoutListener to that view's tree
        // observer, built with this fragment as its argument.
        layoutView = view;
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    protected void notifyLoading(boolean showing) {
        if (loadingListener != null) {
            loadingListener.onLoading(showing);
        }
    }

    protected void notifyEmpty(boolean e) {
        if (emptyListener != null) {
            emptyListener.onEmpty(e);
        }
    }

    protected boolean isFocused() {
        return this.focused;
    }

    public void setDirty(boolean is) {
        this.dirty = is;
    }

    /**
     * By default the content is reported as present. VDanBaseFrag overrides this to check its
     * adapter.
     */
    public boolean isContentEmpty() {
        return false;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * Asks the refresh listener to reload. Nothing happens when no listener is set.
     */
    public void refreshContent() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    protected void showArrow() {
        Logger.debug(logTag, "showArrow");
        if (arrowController != null)
            arrowController.showArrow();
    }

    protected void hideArrow() {
        Logger.debug(logTag, "hideArrow");
        if (arrowController != null)
            arrowController.hideArrow();
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Each lifecycle override below writes a debug line with the concrete subclass name and then
     * calls the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(getClass().getSimpleName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug(getClass().getSimpleName() + " onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Logger.debug(getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.debug(getClass().getSimpleName() + " onStart");
        super.onStart();
    }
}
