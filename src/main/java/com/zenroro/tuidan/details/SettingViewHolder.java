/*
 * View holder for one play-settings row that finds its title, current value, arrow icons, arrow
 * click containers and content root once by id. PlaySettingAdapter fills the texts and wires the
 * containers. TagFocusResolver reaches contentRoot through the holder stored in the view tag.
 */
package com.zenroro.tuidan.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.RelativeLayout;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

class SettingViewHolder extends RecyclerView.ViewHolder {
    final PlaySettingAdapter adapter;
    public TextView titleView = null;
    public TextView contentView = null;
    public ImageView leftIcon = null;
    public ImageView rightIcon = null;
    public LinearLayout leftContainer = null;
    public LinearLayout rightContainer = null;
    public RelativeLayout contentRoot = null;

    /**
     * The view must be the settings row layout; ids missing from another layout leave the matching
     * fields null.
     */
    public SettingViewHolder(PlaySettingAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView)view.findViewById(R.id.txt_title);
        this.contentView = (TextView)view.findViewById(R.id.txt_content);
        this.leftIcon = (ImageView)view.findViewById(R.id.img_left);
        this.rightIcon = (ImageView)view.findViewById(R.id.img_right);
        this.leftContainer = (LinearLayout)view.findViewById(R.id.img_left_container);
        this.rightContainer = (LinearLayout)view.findViewById(R.id.img_right_container);
        this.contentRoot = (RelativeLayout)view.findViewById(R.id.rl_content_root);
    }
}
