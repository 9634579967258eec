/*
 * RecyclerView adapter for the home screen's personal menu; it inflates each MineMenuItem from
 * item_home_my into a HomeMyViewHolder. The login item shows the user's avatar or a placeholder,
 * and the history item shows the saved-record count from RecodeDatabase. Binding remembers the
 * holders at the login and history positions, so refreshFocus can rebind them after login state or
 * history changes. Click, focus and key events reach the FocusCallback through per-holder
 * listeners that read focusScale and context from here.
 */
package com.zenroro.tuidan.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.util.AppResources;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.home.model.MineMenuItem;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeMyAdapter extends RecyclerView.Adapter {
    static final String TAG;
	/**
	 * Scale that ItemFocusListener gives a focused item; it animates back to 1 when focus is lost.
	 */
	float focusScale = 1.04815f;
    private int unusedIndex;
    /**
     * Left margin for the item at position 0, made from 40 converted by AutoFitUtils.toPx.
     * otherMarginPx uses 7 for every other position.
     */
    private int firstMarginPx;
    private int otherMarginPx;
    /**
     * Holder last bound at position LOGIN_INDEX. It is cleared when that holder is rebound to
     * another position, so a recycled holder is not mistaken for the login item.
     */
    private HomeMyViewHolder focusedHolder;
    /**
     * Same tracking for the holder bound at position HISTORY_INDEX.
     */
    private HomeMyViewHolder clickedHolder;
    /**
     * Raw list whose entries getItem casts to MineMenuItem; null means zero items.
     */
    private ArrayList items;
    Context context;
    FocusCallback focusHandler;
    /**
     * Image options for the avatar: cached in memory and on disk, with the default avatar shown
     * while loading, on failure or for an empty URI, and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    static {
        TAG = HomeMyAdapter.class.getSimpleName();
    }

    public HomeMyAdapter(final Context context, final FocusCallback focusHandler) {
        this.context = null;
        this.focusHandler = null;
        this.unusedIndex = 0;
        this.firstMarginPx = 0;
        this.otherMarginPx = 0;
        this.focusedHolder = null;
        this.clickedHolder = null;
        this.items = null;
        this.context = context;
        this.focusHandler = focusHandler;
        this.firstMarginPx = AutoFitUtils.toPx(this.context, 40);
        this.otherMarginPx = AutoFitUtils.toPx(this.context, 7);
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(R.mipmap.moren_touxiang).showImageOnFail(R.mipmap.moren_touxiang)
                .showImageOnLoading(R.mipmap.moren_touxiang).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public MineMenuItem getItem(final int position) {
        // Returns null when the list is null or the position is at or past its size.
        if (this.items != null && position < this.items.size()) {
            return (MineMenuItem) this.items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return this.createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder bn, final int position) {
        this.bindItemHolder((HomeMyViewHolder) bn, position);
    }

    public HomeMyViewHolder createItemHolder(final ViewGroup viewGroup, final int viewType) {
        Logger.debugWithTag(HomeMyAdapter.TAG, "onCreateViewHolder viewType " + viewType);
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_my, viewGroup, false);
        final HomeMyViewHolder homeMyViewHolder = new HomeMyViewHolder(this, inflate);
        inflate.setTag((Object) homeMyViewHolder);
        return homeMyViewHolder;
    }

    public void bindItemHolder(final HomeMyViewHolder homeMyViewHolder, final int position) {
        Logger.debugWithTag(HomeMyAdapter.TAG, "onBindViewHolder position " + position);
        // The item is used without a null check, so position must be below the item count.
        final MineMenuItem item = this.getItem(position);
        String title = item.title;
        // Icon and title choices test item.index, while the holder tracking below tests the
        // adapter position. The two agree only when each item's index equals its position.
        if (MineMenuItem.LOGIN_INDEX == item.index) {
            homeMyViewHolder.icon.setVisibility(View.VISIBLE);
            if (UserPrefs.isLoggedIn()) {
                if (!TextUtils.isEmpty((CharSequence) UserPrefs.getLogo())) {
                    ImageLoader.getInstance().displayImage(UserPrefs.getLogo(), homeMyViewHolder.icon, this.options);
                } else {
                    homeMyViewHolder.icon.setImageResource(R.mipmap.moren_touxiang);
                }
                // When logged in, the avatar URL is loaded if present and the title becomes the
                // already-logged-in text. When logged out, the login picture is shown with the
                // item's own title.
                title = AppResources.getString(R.string.home_my_already_login);
            } else {
                homeMyViewHolder.icon.setImageResource(R.mipmap.pic_yonghu_denglu);
            }
        } else {
            homeMyViewHolder.icon.setVisibility(View.GONE);
        }
        if (MineMenuItem.HISTORY_INDEX == item.index) {
            // The count is read from the database on every bind of the history item, so rebinding
            // is what refreshes it. A count of zero hides the badge.
            final int countVodRecode = RecodeDatabase.getInstance(this.context).countVodRecode();
            if (countVodRecode > 0) {
                homeMyViewHolder.recordCount.setVisibility(View.VISIBLE);
                homeMyViewHolder.recordCount.setText("" + countVodRecode);
            } else {
                homeMyViewHolder.recordCount.setVisibility(View.GONE);
            }
        } else {
            homeMyViewHolder.recordCount.setVisibility(View.GONE);
        }
        homeMyViewHolder.iconLayout.setBackgroundResource(item.iconRes);
        homeMyViewHolder.title.setText((CharSequence) title);
        homeMyViewHolder.showText.setText((CharSequence) title);
        // The tip text is the same fixed string for every item.
        homeMyViewHolder.tip.setText((CharSequence) "0部");
        this.updateMargin(position, homeMyViewHolder);
        // Remembers this holder for refreshFocus, or forgets it if it was tracked for this slot
        // but now shows another position.
        if (MineMenuItem.LOGIN_INDEX == position) {
            this.focusedHolder = homeMyViewHolder;
        } else if (this.focusedHolder == homeMyViewHolder) {
            this.focusedHolder = null;
        }
        if (MineMenuItem.HISTORY_INDEX == position) {
            this.clickedHolder = homeMyViewHolder;
        } else if (this.clickedHolder == homeMyViewHolder) {
            this.clickedHolder = null;
        }
        // Listeners are recreated on each bind so they hold the current holder. With no
        // FocusCallback, no listeners are attached here.
        if (this.focusHandler != null) {
            homeMyViewHolder.itemView.setOnClickListener(new ItemClickListener(this, homeMyViewHolder));
            homeMyViewHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, homeMyViewHolder));
            homeMyViewHolder.itemView.setOnKeyListener(new ItemKeyListener(this, homeMyViewHolder));
        }
    }

    /**
     * The history holder is checked on every call, the login holder only when refreshLogin is
     * true; each is passed on only while its getAdapterPosition() still equals the expected index.
     */
    public void refreshFocus(final boolean refreshLogin) {
        // bindViewHolder goes through onBindViewHolder to bindItemHolder, which reads the login
        // state, avatar and record count again.
        if (refreshLogin && this.focusedHolder != null && MineMenuItem.LOGIN_INDEX == this.focusedHolder.getAdapterPosition()) {
            this.bindViewHolder(this.focusedHolder, MineMenuItem.LOGIN_INDEX);
        }
        if (this.clickedHolder != null && MineMenuItem.HISTORY_INDEX == this.clickedHolder.getAdapterPosition()) {
            this.bindViewHolder(this.clickedHolder, MineMenuItem.HISTORY_INDEX);
        }
    }

    /**
     * marginShifted marks a holder that carries the position-0 margin. Example: a fresh holder
     * bound at 0 gets firstMarginPx and the flag is set; if it is later recycled to position 3, it
     * gets otherMarginPx and the flag is cleared. A flagged holder at 0, or an unflagged one
     * elsewhere, keeps the margin it already has.
     */
    private void updateMargin(final int position, final HomeMyViewHolder homeMyViewHolder) {
        int newState = 0;
        int margin;
        boolean apply;
        if (position == 0) {
            if (!homeMyViewHolder.marginShifted) {
                margin = this.firstMarginPx;
                apply = true;
            } else {
                margin = 0;
                apply = false;
            }
        } else if (homeMyViewHolder.marginShifted) {
            margin = this.otherMarginPx;
            apply = true;
        } else {
            margin = 0;
            apply = false;
        }
        if (apply) {
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) homeMyViewHolder.itemView.getLayoutParams();
            if (!homeMyViewHolder.marginShifted) {
                newState = 1;
            }
            homeMyViewHolder.marginShifted = (newState != 0);
            layoutParams.leftMargin = margin;
        }
    }

    /**
     * Stores the list as given; no change notification is sent here.
     */
    public void setItems(final ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }
}
