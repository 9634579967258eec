/*
 * Recent-playback screen: sets up a vertical RecyclerView of RecordBean rows, loads the records
 * off the UI thread and focuses the first row once they are laid out. Clicking a row opens
 * PlayActivity with the record's index, url, progress as seek_position and uuid, with from_record
 * set.
 */
package com.zenroro.tuidan.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.greendao.GreenDaoUtils;
import com.zenroro.tuidan.greendao.RecordBean;
import com.zenroro.tuidan.play.PlayActivity;

import java.util.ArrayList;

/**
 * 最近播放
 */
public class RecordActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecordAdapter adapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // The adapter has to exist before applyWindowBackground loads data, because the loader
        // calls adapter.setData.
        setLandscapeOrientation();
        applyWindowBackground();
    }

    private void setLandscapeOrientation() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list itself takes no focus, so D-pad focus lands on its child rows.
        recyclerView.setFocusable(false);
        adapter = new RecordAdapter(this, recyclerView, new RecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View rootView, int position) {
                // A position with no record is ignored, so nothing is launched.
                RecordBean record = adapter.getItem(position);
                if (record == null) {
                    return;
                }
                Intent intent = new Intent(RecordActivity.this, PlayActivity.class);
                intent.putExtra("source_set_num", record.index);
                intent.putExtra("source_link", record.url);
                intent.putExtra("seek_position", record.progress);
                intent.putExtra("uuid", record.uuid);
                intent.putExtra("from_record", true);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemFocus(View rootView,int position, boolean hasFocus) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void applyWindowBackground() {
        // Queries the records on a cached pool thread; a null or empty result returns early and
        // leaves the list empty. The list is then handed to DelayedTaskRunner before the adapter
        // and views are touched.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RecordBean> lstx = GreenDaoUtils.getRecordList(2);
                if (lstx == null || lstx.isEmpty()) {
                    return;
                }
                DelayedTaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(lstx);
                        // Focus waits for the next layout pass, since rows exist only after the
                        // new data is laid out. The listener removes itself so it runs only once.
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                if (recyclerView.getChildCount() > 0) {
                                    recyclerView.getChildAt(0).requestFocus();
                                }
                            }
                        });
                    }
                });
            }
        });
    }


}
