/*
 * Shows a vertical recycler list of channel topics. onCreate builds the list with its adapter and
 * scroll listeners, then asks ChannelListLoader for topics through the listener set in
 * loadInitialData. onDestroy empties the adapter and resets the loader.
 */
package com.zenroro.tuidan.vdanList;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;

import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.vdanList.adapter.VerticalAdapter;
import com.zenroro.tuidan.vdanList.data.ChannelListLoader;
import com.zenroro.tuidan.widget.focus.FocusManager;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.List;

public class VDanTuiJiActivity extends BaseActivity {

    private static final String TAG = VDanTuiJiActivity.class.getSimpleName();
    // ui
    private FocusRecyclerView recyclerView = null;
    FocusManager focusManager = null;
    // data
    private ChannelListLoader dataModel = null;
    VerticalAdapter adapter = null;
    /**
     * Keeps the topic request from being issued more than once.
     */
    boolean dataRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vdan_tui_ji);
        initViews();
        loadInitialData();
    }

    private void initViews() {
        this.dataModel = new ChannelListLoader();
        focusManager = (FocusManager) findViewById(R.id.focus_manger);
        this.recyclerView = (FocusRecyclerView) this.findViewById(R.id.vertical_recycler_view);
        // Passes 80 design units, scaled to pixels for this screen, as the list's extra scroll
        // distance.
        recyclerView.setScrollYMore(AutoFitUtils.autoFitPx(this, 80));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.adapter = new VerticalAdapter(this, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollDistanceListener(new TuiJiFocusListener(this));
        recyclerView.setOnScrollListener(new TuiJiScrollListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debugWithTag(TAG, "getRepeatCount = " + event.getRepeatCount());
        // Consumes a key once it has repeated more than once, or when the recycler wants it.
        // startTracking keeps the framework tracking the press, and every other key goes to the
        // default handling.
        if (event.getRepeatCount() > 1 || recyclerView.shouldInterceptKey(keyCode)) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadInitialData() {
        // The listener is set before the request, so the loader has a receiver by the time it
        // replies.
        this.dataModel.setChannelListListener(new TuiJiDataCallback(this));
        if (!dataRequested) {
            this.dataRequested = true;
            hasCallbackApplication();
            this.dataModel.loadTopicList(10);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter's data and resets the loader so neither holds results after the
        // activity is destroyed.
        super.onDestroy();
        if (adapter != null) {
            adapter.setData((List) null);
        }
        dataModel.reset();
    }
}
