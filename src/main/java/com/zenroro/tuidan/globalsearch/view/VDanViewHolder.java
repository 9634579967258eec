/*
 * Holds the title, subtitle, cover image and detail layout found once per inflated item view, so
 * VDanSearchAdapter can rebind recycled views and setDetailViewDrawable can reach the detail
 * layout.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;
import android.widget.ImageView;

import com.common.dev.autofitviews.TextView;

class VDanViewHolder {
	TextView titleText;  
	TextView subTitleText;
	ImageView coverImage;
	View detailLayout;
    final VDanSearchResultView resultView;

    public VDanViewHolder(VDanSearchResultView view, TextView titleText, TextView subTitleText, ImageView coverImage, View detailLayout)
    {
        super();
        resultView = view;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.coverImage = coverImage;
        this.detailLayout = detailLayout;
    }
}
