/*
 * RecyclerView adapter for the home screen's settings row; it inflates each SettingMenuItem from
 * item_home_setting into a TuidanHolder. The update item shows version text, plus a new-version
 * flag once setVersionInfo has stored an UpdateInfo. The about item and all other items get
 * backgrounds instead of titles. The holder bound to the update item is kept so that
 * refreshVersionItem, setProgress and setProgressBottomMargin can change it without a full rebind.
 */
package com.zenroro.tuidan.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.home.model.SettingMenuItem;
import com.zenroro.tuidan.setting.info.UpdateInfo;
import com.zenroro.tuidan.widget.focus.FocusCallback;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter {
    static final String TAG;
    Context context;
    FocusCallback focusHandler;
    float scaleSmall;
    float scaleLarge;
    /**
     * Null until setVersionInfo stores one; a non-null value makes the update item show the newer
     * version and the flag.
     */
    private UpdateInfo versionInfo;
    /**
     * Holder last bound to the update item. It stays null until that item is bound, and the three
     * methods that use it do nothing while it is null.
     */
    private TuidanHolder boundHolder;
    private boolean progressVisible;
    private int firstMarginPx;
    private int otherMarginPx;
    /**
     * Raw list whose entries getItem casts to SettingMenuItem; null means zero items.
     */
    private ArrayList items;

    static {
        TAG = SettingAdapter.class.getSimpleName();
    }

    public SettingAdapter(final Context context, final FocusCallback focusHandler) {
        this.context = null;
        this.scaleSmall = 1.03525f;
        this.scaleLarge = 1.04701f;
        this.versionInfo = null;
        this.focusHandler = null;
        this.boundHolder = null;
        this.progressVisible = false;
        this.firstMarginPx = 0;
        this.otherMarginPx = 0;
        this.items = null;
        this.context = context;
        this.focusHandler = focusHandler;
        this.firstMarginPx = AutoFitUtils.toPx(this.context, 40);
        this.otherMarginPx = AutoFitUtils.toPx(this.context, 7);
    }

    public SettingMenuItem getItem(final int position) {
        // Returns null when the list is null or the position is at or past its size.
        // bindItemHolder uses the result without a null check.
        if (this.items != null && position < this.items.size()) {
            return (SettingMenuItem) this.items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return this.createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder bn, final int position) {
        this.bindItemHolder((TuidanHolder) bn, position);
    }

    public TuidanHolder createItemHolder(final ViewGroup viewGroup, final int viewType) {
        Logger.debugWithTag(SettingAdapter.TAG, "onCreateViewHolder viewType " + viewType);
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_setting, viewGroup, false);
        final TuidanHolder tuidanHolder = new TuidanHolder(this, inflate);
        inflate.setTag((Object) tuidanHolder);
        return tuidanHolder;
    }

    public void bindItemHolder(final TuidanHolder boundHolder, final int position) {
        Logger.debugWithTag(SettingAdapter.TAG, "onBindViewHolder position " + position);
        final SettingMenuItem settingMenuItem = this.getItem(position);
        String title = settingMenuItem.title;
        String versionText;
        // With no UpdateInfo, the title becomes the check-update text and the version line shows
        // the installed versionName. With one, the item keeps its own title and the line reads
        // cur_version text + curVersion + two spaces + newest_version text + newVersion.
        if (SettingMenuItem.UPDATE_INDEX == settingMenuItem.index) {
            this.boundHolder = boundHolder;
            boolean hasUpdate;
            if (this.versionInfo == null) {
                boundHolder.newFlagImage.setVisibility(View.INVISIBLE);
                title = AppResources.getString(R.string.check_update);
                versionText = AppResources.getString(R.string.cur_version) + AppUtils.getVersionName(this.context);
                hasUpdate = false;
            } else {
                hasUpdate = true;
                versionText = AppResources.getString(R.string.cur_version) + this.versionInfo.curVersion;
                boundHolder.newFlagImage.setVisibility(View.VISIBLE);
            }
            if (hasUpdate) {
                versionText = versionText + "  " + AppResources.getString(R.string.newest_version) + this.versionInfo.newVersion;
            }
        } else {
            boundHolder.newFlagImage.setVisibility(View.INVISIBLE);
            // A null version text clears subTitle and tip for every item other than the update
            // item.
            versionText = null;
        }
        boundHolder.showText.setText((CharSequence) title);
        // The update item shows its icon as an image together with the title. The about item and
        // all others clear the title and use a background, fixed for about and the item's iconRes
        // otherwise.
        if (SettingMenuItem.UPDATE_INDEX == settingMenuItem.index) {
            boundHolder.image.setImageResource(settingMenuItem.iconRes);
            boundHolder.title.setText((CharSequence) title);
        } else if (SettingMenuItem.ABOUT_INDEX == settingMenuItem.index) {
            boundHolder.title.setText((CharSequence) null);
            boundHolder.scaleLayout.setBackgroundResource(R.mipmap.home_setting_about_bg);
        } else {
            boundHolder.title.setText((CharSequence) null);
            boundHolder.scaleLayout.setBackgroundResource(settingMenuItem.iconRes);
        }
        boundHolder.subTitle.setText((CharSequence) versionText);
        boundHolder.tip.setText((CharSequence) versionText);
        this.updateMargin(position, boundHolder);
        // Listeners are recreated on each bind so they carry the current holder and item. With no
        // FocusCallback, none are attached.
        if (this.focusHandler != null) {
            boundHolder.itemView.setOnClickListener(new TuidanItemClickListener(this, boundHolder));
            boundHolder.itemView.setOnFocusChangeListener(new TuidanItemFocusListener(this, settingMenuItem, boundHolder));
            boundHolder.itemView.setOnKeyListener(new TuidanItemKeyListener(this, boundHolder));
        }
    }

    /**
     * Rebinds directly at position UPDATE_INDEX, so the item at that position must be the update
     * item. Call it after setVersionInfo to show the new version text.
     */
    public void refreshVersionItem() {
        if (this.boundHolder != null) {
            this.bindItemHolder(this.boundHolder, SettingMenuItem.UPDATE_INDEX);
        }
    }

    /**
     * selected marks a holder that carries the position-0 margin. Example: a fresh holder bound at
     * 0 gets firstMarginPx (40 converted) and selected becomes true; recycled to position 2, it
     * gets otherMarginPx (7 converted) and selected becomes false. Any other case keeps the margin
     * the holder already has.
     */
    private void updateMargin(final int position, final TuidanHolder tuidanHolder) {
        int newState = 0;
        int margin;
        boolean apply;
        if (position == 0) {
            if (!tuidanHolder.selected) {
                margin = this.firstMarginPx;
                apply = true;
            } else {
                margin = 0;
                apply = false;
            }
        } else if (tuidanHolder.selected) {
            margin = this.otherMarginPx;
            apply = true;
        } else {
            margin = 0;
            apply = false;
        }
        if (apply) {
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tuidanHolder.itemView.getLayoutParams();
            if (!tuidanHolder.selected) {
                newState = 1;
            }
            tuidanHolder.selected = (newState != 0);
            layoutParams.leftMargin = margin;
        }
    }

    /**
     * Acts only for UPDATE_INDEX with a bound update holder. marginDp is converted with
     * AutoFitUtils.toPx, and the params are set back so that the bar is laid out again.
     */
    void setProgressBottomMargin(final int index, final int marginDp) {
        if (SettingMenuItem.UPDATE_INDEX == index && this.boundHolder != null) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.boundHolder.progressBar.getLayoutParams();
            layoutParams.bottomMargin = AutoFitUtils.toPx(this.context, marginDp);
            this.boundHolder.progressBar.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        }
    }

    public void setProgress(final long progress) {
        Logger.debugWithTag(SettingAdapter.TAG, "updateProgress = " + progress);
        if (this.boundHolder != null) {
            // Below 100 the bar is shown and at 100 or more it is hidden; the value is set either
            // way. For example, 42 shows the bar at 42 and 100 hides it.
            if (progress < 100L) {
                this.progressVisible = true;
                this.boundHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                this.progressVisible = false;
                this.boundHolder.progressBar.setVisibility(View.INVISIBLE);
            }
            this.boundHolder.progressBar.setProgress((int) progress);
        }
    }

    public void setVersionInfo(final UpdateInfo versionInfo) {
        Logger.debugWithTag(SettingAdapter.TAG, "info = " + versionInfo);
        // Only stores the info; the update item keeps its old text until it is rebound, for
        // example by refreshVersionItem.
        this.versionInfo = versionInfo;
    }

    public UpdateInfo getVersionInfo() {
        return this.versionInfo;
    }

    public void setItems(final ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }
}
