/*
 * Turns RecordItem entries into row views: marked records get a short title-and-poster layout, and
 * all others get a detailed layout with episode label, likes, corner badge, score and delete icon.
 * getItemViewType and getViewTypeCount make the list recycle rows only between records of the same
 * marked state, so a reused row's ViewHolder has the fields getView fills. The showDelete and
 * showSeqNumber flags change how every detailed row is filled. Posters load through
 * CenterCropImageView when the layout uses one, otherwise through the shared image loader options.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.base.SafeArrayAdapter;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.IntParser;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.CenterCropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VDanListAdapter extends SafeArrayAdapter {
    /**
     * When true, detailed rows show the delete icon; when false it is hidden but keeps its space.
     */
    private boolean showDelete = false;
    /**
     * When true, rows are labelled by the parsed volumeId with a 第 prefix instead of by video
     * count.
     */
    private boolean showSeqNumber = false;
    private boolean categoryMode = false;

    private DisplayImageOptions imageOptions;

    public VDanListAdapter(Context context) {
        super(context);

        // Built once and shared by every row. The same default poster covers loading, failure and
        // an empty URL, and RGB_565 stores two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.mipmap.moren_haibao)
                .showImageOnFail(R.mipmap.moren_haibao)
                .showImageOnLoading(R.mipmap.moren_haibao)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as type 0, the detailed layout; a marked record is type 1.
        RecordItem record = (RecordItem) getItem(position);
        return (record != null && record.marked) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        boolean isTopic;
        final RecordItem record = (RecordItem) getItem(position);

        isTopic = (record != null && record.marked);
        if (convertView == null) {
            View viewItem;
            vh = new ViewHolder(this);

            // Each layout exposes different views, and fields not looked up stay null in the
            // holder, so the fill step below touches only the matching layout's views.
            if (!categoryMode) {
                if (!isTopic) {
                    viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_view_v_dan, parent, false);
                    vh.cornerView = (ImageView) viewItem.findViewById(R.id.img_corner);
                    vh.deleteView = (ImageView) viewItem.findViewById(R.id.img_delete);
                    vh.subTitleView = (TextView) viewItem.findViewById(R.id.txt_sub_title);
                    vh.likeCountView = (TextView) viewItem.findViewById(R.id.txt_like_count);
                    vh.markView = (TextView) viewItem.findViewById(R.id.txt_mark);
                } else {
                    viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_view_v_dan_topic, parent, false);
                }
                vh.titleView = (TextView) viewItem.findViewById(R.id.txt_title);
                vh.isTopic = isTopic;
            } else {
                viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_view_v_dan_cateogry, parent, false);
                vh.isCategory = true;
            }
            vh.picView = (ImageView) viewItem.findViewById(R.id.img_pic);
            viewItem.setTag(vh);
            convertView = viewItem;
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (!categoryMode) {
            if (!isTopic) {
                if (showDelete) {
                    vh.deleteView.setVisibility(View.VISIBLE);
                } else {
                    vh.deleteView.setVisibility(View.INVISIBLE);
                }

                // The number is the volumeId parsed by IntParser when sequence numbers are on,
                // otherwise videoCount; above 10000 it takes 期, otherwise 集. For example,
                // videoCount 24 gives "24集", and volumeId "20001" with sequence numbers on gives
                // "第20001期".
                int count = showSeqNumber ? IntParser.parseInt(record.volumeId) : record.videoCount;
                String lastVolume = "";
                if (count > 10000) {
                    lastVolume = count + "期";
                } else {
                    lastVolume = count + "集";
                }

                if (showSeqNumber) {
                    lastVolume = "第" + lastVolume;
                }
                // Type 1 records and records without a subtitle show the bracketed title on top
                // and the like count below; otherwise the subtitle goes on top and the bracketed
                // title below.
                if (1 == record.type || TextUtils.isEmpty(record.subtitle)) {
                    vh.titleView.setText("[" + record.title + "]");
                    vh.likeCountView.setText(lastVolume);
                    vh.subTitleView.setText(record.likeCount + "赞");
                } else {
                    vh.titleView.setText(record.subtitle);
                    vh.subTitleView.setText("[" + record.title + "]");
                    vh.likeCountView.setText(lastVolume);
                }
                // pushType 1 wins over essence; clearing the badge keeps a recycled row from
                // showing the previous record's icon.
                if (1 == record.pushType) {
                    vh.cornerView.setImageResource(R.mipmap.ic_jiaobiao_tui);
                } else if (record.essence){
                    vh.cornerView.setImageResource(R.mipmap.ic_record_v_essence);
                } else {
                    vh.cornerView.setImageDrawable(null);
                }
                // A positive score shows as the double's string, such as 8.5 as "8.5"; zero or
                // below removes the view from layout.
                if (record.subMark > 0.0) {
                    vh.markView.setVisibility(View.VISIBLE);
                    vh.markView.setText("" + record.subMark);
                } else {
                    vh.markView.setVisibility(View.GONE);
                }
            } else {
                vh.titleView.setText(record.title);
            }
        }

        if (vh.picView instanceof CenterCropImageView) {
            ((CenterCropImageView) vh.picView).setTargetSize(346.0F, 194.0F);
            ((CenterCropImageView) vh.picView).setUrl(record.img);
        } else {
            ImageLoader.getInstance().displayImage(record.img, vh.picView, imageOptions);
        }

        return convertView;
    }

    public void setShowDelete(boolean showDelete) {
        // Redraws visible rows so the icons toggle together.
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    public void setShowSeqNumber(boolean showSeqNumber) {
        // Does not redraw; new labels appear only when rows are next rebuilt.
        this.showSeqNumber = showSeqNumber;
    }

    public boolean isShowDelete() {
        return showDelete;
    }
}
