/*
 * Shows device facts on a focusable TV-style list, with the IP address and app version in the
 * header: brand, model, network, data info, OS release, SDK level and a stamp. onCreate starts
 * PlayRecordManager. Binding row 3 starts a task that refreshes the PlayRecordManager data text
 * every two seconds. That task is linked to its TextView by a view tag and to the activity by
 * refreshTask. It stops once either link is broken or the activity is finishing.
 */
package com.zenroro.tuidan.home;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.common.dev.control.server.PlayRecordManager;
import com.common.dev.util.AppUtils;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.http.NetworkUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;

public class DeviceInfoActivity extends BaseActivity {
    private TextView ipText;
    private RecyclerView recyclerView;
    public static int infoIndex = 0;
    /**
     * Holds the latest refresh task. Replacing or clearing it makes any older task stop on its
     * next run.
     */
    private Runnable refreshTask;
    /**
     * Row labels. bindItem's switch picks each value by the same position, so this order must
     * match the case numbers.
     */
    private static final String[] infoLabels = new String[]{"brand", "model", "wifi",
            "data", "system", "sdk", "stamp"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ipText = (TextView) findViewById(R.id.txt_ip);
        ipText.setText("IP :" + AppUtils.getIpAddress() + "        客户端版本: " + AppUtils.getVersionName(this));
        recyclerView = (RecyclerView) findViewById(R.id.home_recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DeviceInfoAdapter mAdapter = new DeviceInfoAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(15, 15, 15, 15);
            }
        });
        PlayRecordManager.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field makes a pending refresh task fail its refreshTask == this check, so it
        // stops reposting itself.
        refreshTask = null;
        super.onDestroy();
    }

    private class DeviceInfoAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return infoLabels.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return createItemView(parent, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DeviceInfoViewHolder) holder, position);
        }

        public DeviceInfoViewHolder createItemView(ViewGroup parent, int position) {
            View view = LayoutInflater.from(DeviceInfoActivity.this).inflate(R.layout.item_device_info, parent, false);
            DeviceInfoViewHolder holder = new DeviceInfoViewHolder(view);
            return holder;
        }

        public void bindItem(DeviceInfoViewHolder holder, int position) {
            if (holder.titleView != null) {
                if (position < infoLabels.length) {
                    holder.titleView.setText(infoLabels[position]);
                    String text = null;
                    // Clears the tag first, so a refresh task still tied to a recycled view stops
                    // unless this bind starts a new one in case 3.
                    holder.valueView.setTag(R.id.item_title2, null);
                    switch (position) {
                        case 0:
                            text = Build.BRAND;
                            break;

                        case 1:
                            text = Build.MODEL;
                            break;

                        case 2:
                            // Any non-Wi-Fi connection shows fixed wired-network text instead of a
                            // network name.
                            text = AppUtils.isWifi(getApplicationContext())
                                    ? NetworkUtils.getWifiName(getApplicationContext()) : "有线网络";
                            break;

                        case 3:
                            // Refreshes before reading, so the first value shown is current rather
                            // than waiting for the first timed tick.
                            PlayRecordManager.refresh();
                            text = PlayRecordManager.getDataInfo();
                            startRefresh(holder.valueView);
                            break;

                        case 4:
                            text = Build.VERSION.RELEASE;
                            break;

                        case 5:
                            text = Build.VERSION.SDK_INT + "";
                            break;

                        case 6:
                            text = PlayRecordManager.stamp;

                        default:
                            break;

                    }
                    // A position with no case leaves text null, which shows an empty value.
                    holder.valueView.setText(text);
                }
            }
        }

        class DeviceInfoViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView valueView;

            public DeviceInfoViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                valueView = (TextView) itemView.findViewById(R.id.item_title2);
            }
        }
    }

    private void startRefresh(final TextView textView) {
        if (textView != null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // All three checks must hold: this is still the latest task, the view still
                    // carries this task as its tag (not rebound to another row), and the activity
                    // is not finishing. If any fails the task simply does not repost, which ends
                    // the loop.
                    if (refreshTask == this && textView.getTag(R.id.item_title2) == this && !isFinishing()) {
                        PlayRecordManager.refresh();
                        textView.setText(PlayRecordManager.getDataInfo());
                        // Reposts itself to run again after 2000 ms for as long as the checks
                        // hold.
                        DelayedTaskRunner.postDelayed(this, 2000);
                    }
                }
            };
            // The tag is set before posting, so the first run passes the tag check.
            textView.setTag(R.id.item_title2, refreshTask);
            DelayedTaskRunner.post(refreshTask);
        }
    }
}
