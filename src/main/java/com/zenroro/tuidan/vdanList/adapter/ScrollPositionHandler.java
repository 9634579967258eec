/*
 * Updates a row's progress label as its items gain or lose focus, storing the focused position in
 * the channel's flag.
 */
package com.zenroro.tuidan.vdanList.adapter;

import com.zenroro.tuidan.vdanList.data.TopicChannelBean;

class ScrollPositionHandler implements FocusPositionListener {
    final VerticalItemHolder holder;
    final VerticalAdapter owner;
    final HorizontalItemAdapter adapter;

    ScrollPositionHandler(VerticalItemHolder verticalItemHolder, VerticalAdapter verticalAdapter, HorizontalItemAdapter horizontalItemAdapter) {
        this.holder = verticalItemHolder;
        this.owner = verticalAdapter;
        this.adapter = horizontalItemAdapter;
    }

    @Override
    public void onPositionFocus(int position, boolean hasFocus) {
        // adapter.selectedPosition is this strip's row index in the vertical data list.
        TopicChannelBean channel = (TopicChannelBean)this.holder.owner.data.get(adapter.selectedPosition);
        if(hasFocus){
            channel.flag = position;
        } else {
            channel.flag = 0;
        }
        // For example, with the third item focused out of 25 results the label reads "3/25"; on
        // focus loss it reads "0/25".
        this.holder.navigatorView.setText(holder.owner.formatProgress(channel.flag + "/" + channel.totalResults));
    }
}
