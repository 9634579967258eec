/*
 * RecyclerView adapter for episode rows with thumbnails. It creates one SetsHolder per row from
 * details_sets_item and holds state that the holders and their listeners read: the FocusCallback
 * for key handling, the shared image loader options, and selectedPosition.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选集适配器类（有小图片）
 */
public class SetsAdapter2  extends SelectableAdapter{

	FocusCallback callback;
	/**
	 * SetsHolder.bindVideo overwrites this with each bound row's position, so it holds the
	 * position bound most recently, not one the user picked.
	 */
	int selectedPosition = 0;

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_sets_item, parent, false);
		return new SetsHolder(this, view);
	}



    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


    public SetsAdapter2(RecyclerView recyclerView, OnItemClickListener clickListener, List list) {
        super(recyclerView, clickListener, list);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Thumbnails are cached in memory and on disk, so a rebound row can reuse a cached image.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

	public void setCallback(FocusCallback callback){
		this.callback = callback;
	}
	public int getSelectedPosition2(){
		return selectedPosition;
	}


}
