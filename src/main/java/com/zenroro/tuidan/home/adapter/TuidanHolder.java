/*
 * Keeps the views of one settings row for SettingAdapter, found by id in the row view: image
 * views, text views, a text container and a progress bar, plus the owning adapter. The animShown
 * flag lets TuidanItemFocusListener run the scale-up and scale-down animations only once per
 * change of focus state.
 */
package com.zenroro.tuidan.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.dev.autofitviews.LinearLayout;
import com.zenroro.tuidan.R;

    public class TuidanHolder extends RecyclerView.ViewHolder {
        final SettingAdapter adapter;
        public TuidanHolder(SettingAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            scaleLayout = itemView.findViewById(R.id.scale_layout);
            image = (ImageView) itemView.findViewById(R.id.img);
            newFlagImage = (ImageView) itemView.findViewById(R.id.new_flag_img);
            title = (TextView) itemView.findViewById(R.id.txt);
            subTitle = (TextView) itemView.findViewById(R.id.sub_txt);
            tip = (TextView) itemView.findViewById(R.id.txt_tip);
            showText = (TextView) itemView.findViewById(R.id.txt_show);
            // The cast targets the autofit LinearLayout from com.common.dev.autofitviews, so the
            // txt_parent view in the layout must be that class.
            textParent = (LinearLayout) itemView.findViewById(R.id.txt_parent);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        public View scaleLayout = null;
        public ImageView image = null;
        public ImageView newFlagImage = null;
        public ProgressBar progressBar = null;
        public TextView title = null;
        public TextView subTitle = null;
        public TextView tip = null;
        public TextView showText = null;
        public LinearLayout textParent = null;
        /**
         * Set when the row has been scaled up on focus gain and cleared when it is scaled back on
         * focus loss.
         */
        public boolean animShown = false;
        public boolean selected = false;
    }
