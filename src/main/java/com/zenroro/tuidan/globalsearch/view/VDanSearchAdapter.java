/*
 * Binds RecordItem rows to the result grid's item layout, reusing recycled views through a
 * VDanViewHolder kept in each view's tag. In recommend mode the two title lines swap places, and
 * clearing the adapter resets the panel's count title.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.dev.autofitviews.TextView;
import com.common.dev.base.SafeArrayAdapter;
import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.CenterCropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

class VDanSearchAdapter extends SafeArrayAdapter {
    final VDanSearchResultView resultView;
    private boolean swapTitle = false;

    public VDanSearchAdapter(VDanSearchResultView view, Context context)
    {
        super(context);
        resultView = view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        RecordItem item = (RecordItem) getItem(i);
        ImageView coverImage;
        TextView titleText;
        TextView subTitleText;

        // A new view is inflated and its parts looked up once; a recycled view reads them back
        // from its holder.
        if (view == null)
        {
            view = LayoutInflater.from(resultView.context).inflate(R.layout.item_v_dan_search_result, null);
            coverImage = (ImageView) view.findViewById(R.id.img_pic);
            titleText = (TextView) view.findViewById(R.id.txt_title);
            subTitleText = (TextView) view.findViewById(R.id.txt_sub_title);
            View detailLayout = view.findViewById(R.id.layout_item_detail);
            VDanViewHolder holder = new VDanViewHolder(resultView, titleText, subTitleText, coverImage, detailLayout);
            view.setTag(holder);
        } else {
            VDanViewHolder holder = (VDanViewHolder) view.getTag();
            coverImage = holder.coverImage;
            titleText = holder.titleText;
            subTitleText = holder.subTitleText;

        }
        // Recommend pages show the subtitle first and the bracketed title below; search pages show
        // the bracketed title first.
        if (swapTitle) {
            titleText.setText(item.subtitle);
            subTitleText.setText("【" + item.title + "】");
        } else {
            titleText.setText("【" + item.title + "】");
            subTitleText.setText(item.subtitle);
        }

        // A CenterCropImageView loads the url itself at a 236 by 133 target size; any other image
        // view goes through the shared ImageLoader with the panel's display options.
        if (coverImage instanceof CenterCropImageView) {
            ((CenterCropImageView) coverImage).setTargetSize(236.0F, 133.0F);
            ((CenterCropImageView) coverImage).setUrl(item.img);
        } else {
            ImageLoader.getInstance().displayImage(item.img, coverImage, resultView.displayOptions);
        }
        return view;
    }

    public void setSwapTitle(boolean swapTitle) {
        this.swapTitle = swapTitle;
    }

    @Override
    public void clear() {
        // The title is reset before the items go, so every clear, including the one in
        // requestSearch, shows a zero count or the recommend title.
        resultView.setTitle(0);
        super.clear();
    }
}
