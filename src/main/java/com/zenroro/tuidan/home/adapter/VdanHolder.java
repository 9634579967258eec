/*
 * Keeps a poster row's views for VdanAdapter along with the adapter itself. If the adapter is in
 * full-series mode when the holder is created, descTitle's maximum width is set to 310 scaled
 * through AutoFitUtils. Holders created earlier keep their previous width. focusSelected records
 * whether VdanItemFocusListener has shown the focused state. selected records whether
 * VdanAdapter.updateMargin has applied the first-position margin.
 */
package com.zenroro.tuidan.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

public class VdanHolder extends RecyclerView.ViewHolder {
    final VdanAdapter adapter;
    public VdanHolder(VdanAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        scaleLayout = itemView.findViewById(R.id.scale_layout);
        descView = itemView.findViewById(R.id.home_vdan_desc);
        title = (TextView) itemView.findViewById(R.id.txt);
        image = (ImageView) itemView.findViewById(R.id.img);
        descTitle = (TextView) itemView.findViewById(R.id.desc_title);
        descSubtitle = (TextView) itemView.findViewById(R.id.desc_subtitle);
        count1 = (TextView) itemView.findViewById(R.id.desc_count1);
        count2 = (TextView) itemView.findViewById(R.id.desc_count2);
        if(adapter.isFullSeries) descTitle.setMaxWidth(AutoFitUtils.scaleSize(adapter.context, 310));
    }

    public View descView = null;
    public View scaleLayout = null;
    public TextView title = null;
    public TextView descTitle = null;
    public TextView descSubtitle = null;

    public TextView count1 = null;
    public TextView count2 = null;
    public ImageView image = null;
    public boolean focusSelected = false;
    public boolean selected = false;
}
