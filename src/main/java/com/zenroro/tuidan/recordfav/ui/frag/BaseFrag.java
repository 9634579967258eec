/*
 * Base fragment that keeps three state flags (loaded, active, backEnabled) and five optional
 * listener slots, which subclasses drive through the protected notify and arrow methods. The host
 * calls onShown and onHidden to toggle the active flag and report focus gain or loss to the
 * visibility listener. Every forwarding method does nothing while its listener is unset. The
 * lifecycle overrides only log with the runtime class name and then delegate to Fragment.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.account.LoginMarker;

public class BaseFrag extends Fragment {

    /**
     * Used for the tagged debug logs; the lifecycle logs use the subclass name instead.
     */
    private static final String TAG = BaseFrag.class.getSimpleName();
    /**
     * Changed only through setLoaded; this class never sets it itself.
     */
    private boolean loaded = false;
    /**
     * True from onShown until onHidden; subclasses read it through isActive.
     */
    private boolean active = false;
    private boolean backEnabled = false;
    protected boolean autoFocus = true;

    private PlayerStateListener visibilityListener = null;
    private EditModeListener loadingListener = null;
    private SelectionChangeListener refreshListener = null;
    private RefreshListener backListener = null;
    private LoadStateListener arrowListener = null;
    private LoginMarker dataSource = null;

    /**
     * Set only by watchLayout; left null until then.
     */
    View layoutRoot = null;
    private View contentView = null;

    /**
     * active is set before the listener is called, so the listener already sees isActive() as
     * true. The tag is not used here; subclasses that override can read it.
     */
    public void onShown(String tagMore) {
        active = true;
        if (visibilityListener != null)
            visibilityListener.onFocusGained();
    }

    /**
     * Mirror of onShown: active is cleared before onFocusRemoved is called, and the tag is ignored
     * here.
     */
    public void onHidden(String tagLess) {
        active = false;
        if (visibilityListener != null)
            visibilityListener.onFocusRemoved();
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE; nothing happens until setContentView
     * has been called.
     */
    public void hideContent() {
        if (contentView != null)
            contentView.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    protected boolean isActive() {
        return active;
    }

    /**
     * Subclasses override this to allow tab switching; the default blocks it.
     */
    public boolean canSwitchTab() {
        return false;
    }

    /**
     * Each call adds another global layout listener to the view's tree observer, so calling it
     * twice registers two; the view must not be null.
     */
    public void watchLayout(View view) {
        Logger.debugWithTag(TAG, "setOnGlobalLayoutListener " + getClass().getSimpleName());
        this.layoutRoot = view;
        this.layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new BaseFragLayoutListener(this));
    }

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
    public void onStart() {
        Logger.debug(getClass().getSimpleName() + " onStart");
        super.onStart();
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
    public void onHiddenChanged(boolean hidden) {
        Logger.debug(getClass().getSimpleName() + " onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisibilityListener(PlayerStateListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Forwards to the listener's onLoadingChanged; a no-op while no listener is set.
     */
    protected void notifyLoading(boolean loading) {
        if (loadingListener != null) {
            loadingListener.onLoadingChanged(loading);
        }
    }

    public void setLoadingListener(EditModeListener listener) {
        this.loadingListener = listener;
    }

    public void setRefreshListener(SelectionChangeListener listener) {
        this.refreshListener = listener;
    }

    protected void notifyRefresh(boolean refresh) {
        if (refreshListener != null) {
            refreshListener.onRefreshChanged(refresh);
        }
    }

    public void setBackListener(RefreshListener listener) {
        this.backListener = listener;
    }

    /**
     * Back presses are forwarded as onRefresh on the back listener; nothing happens without one.
     */
    public void onBack() {
        if (backListener != null) {
            backListener.onRefresh();
        }
    }

    /**
     * Maps onto the arrow listener's onLoadStart, and hideArrow onto onLoadEnd, so callers must
     * pair them.
     */
    protected void showArrow() {
        Logger.debugWithTag(TAG, "showArrow");
        if (arrowListener != null)
            arrowListener.onLoadStart();
    }

    protected void hideArrow() {
        Logger.debugWithTag(TAG, "hideArrow");
        if (arrowListener != null)
            arrowListener.onLoadEnd();
    }

    /**
     * Stored only; this class never reads it.
     */
    public void setDataSource(LoginMarker dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public void setArrowListener(LoadStateListener listener) {
        this.arrowListener = listener;
    }
}
