/*
 * Binds video results into grid rows for the global search result view. It reuses row views and
 * their holders, fills site, title and duration text, and loads each row's poster asynchronously
 * through the shared ImageLoader. Clearing the adapter also resets the view's title count to 0.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.autofitviews.TextView;
import com.common.dev.base.SafeArrayAdapter;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

class ResultAdapter extends SafeArrayAdapter {
    final GlobalSearchResultView resultView;

    public ResultAdapter(GlobalSearchResultView resultView, Context context) {
        super(context);
        this.resultView = resultView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        TextView siteView;
        TextView titleView;
        TextView durationView;
        View posterLayout;
        // A new row caches its child views in a ResultViewHolder tag, so recycled rows skip the
        // lookups.
        if (item == null) {
            item = LayoutInflater.from(resultView.context).
                    inflate(R.layout.ly_item_global_search_result, parent, false);
            posterLayout = item.findViewById(R.id.poster_layout);
            titleView = (TextView) item.findViewById(R.id.txt_title);
            siteView = (TextView) item.findViewById(R.id.txt_video_site);
            durationView = (TextView) item.findViewById(R.id.txt_video_duration);
            item.setTag(new ResultViewHolder(resultView, titleView, siteView, durationView, posterLayout));
        } else {
            ResultViewHolder cache = (ResultViewHolder) item.getTag();
            posterLayout = cache.posterLayout;
            siteView = cache.siteView;
            titleView = cache.titleView;
            durationView = cache.durationView;
        }
        // Items are expected to be VideoInfo; any other type fails this cast.
        VideoInfo info = (VideoInfo) getItem(position);
        // Every bind starts a fresh poster load for this row's poster layout, which gets the image
        // as its background once loading completes, unless a later bind has replaced that load.
        PosterImageListener poster = new PosterImageListener(this, posterLayout) {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // An identity check against the poster layout's tag: after a rebind, the tag holds
                // the newer listener, so this image is discarded.
                if (posterView.getTag() == this) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            }
        };
        // Stored before loadImage so the check already matches if loading completes immediately.
        posterLayout.setTag(poster);
        ImageLoader.getInstance().loadImage(info.pic, resultView.displayOptions, poster);
        siteView.setText(info.site);
        titleView.setText(info.title);
        durationView.setText(info.duration);
        return item;
    }

    @Override
    public void clear() {
        // Resets the displayed total to 0 before the items are dropped.
        resultView.setTitle(0);
        super.clear();
    }
}
