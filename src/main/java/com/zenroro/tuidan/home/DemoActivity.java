/*
 * Test screen that lists playback sources in a focusable vertical RecyclerView. Clicking a row
 * starts PlayActivity: the live row sends fixed live channel extras, and every other row sends the
 * URL of the selected test case plus the row's position. The MENU key advances the shared static
 * currentTestIndex, which updateTestLabel wraps into range and shows in the header. After the
 * first layout, focus moves to the first row so D-pad navigation has a starting point.
 */
package com.zenroro.tuidan.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.play.PlayActivity;

public class DemoActivity extends Activity {
    private TextView ipText;
    private TextView testSourceText;
    private RecyclerView recyclerView;
    /**
     * This is also the last entry of sourceNames. The click handler compares a row's text with it
     * to pick the live branch.
     */
    private String liveLabel = "直播";
    private String[] sourceNames = new String[]{"孔雀推屏",
            "搜狐", "爱奇艺", "BiLiBiLi", "腾讯", "PPTV", "芒果tv", "乐视", "ACFUN", "优酷", liveLabel};
    /**
     * Static, so the selected test case persists across instances of this activity. It is wrapped
     * into range only in updateTestLabel.
     */
    private static int currentTestIndex = 0;
    /**
     * testTitles[i] describes testUrls[i]. One index selects from both arrays, so they must keep
     * the same length and order.
     */
    private static final String[] testTitles = new String[]{
            "美人鱼，测电影",
            "机器猫，1500集，测选集",
            "极限挑战第二季，测综艺样式",
            "错误地址，测返回等是否正常"
    };
    private static final String[] testUrls = new String[]{
            "http://www.iqiyi.com/v_19rrlq5w00.html",
            "http://v.pptv.com/show/QVt59l7ENHL9feU.html",
            "http://v.youku.com/v_show/id_XMTYzODcxMTg2NA==.html?spm=a2h0k.8191407.0.0&from=s1.8-3-1.1",
            "http://baidu.com"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        setContentView(R.layout.activity_demo);
        ipText = (TextView) findViewById(R.id.txt_ip);
        testSourceText = (TextView) findViewById(R.id.txt_test_source);
        ipText.setText("IP :" + AppUtils.getIpAddress() + "        客户端版本: " + AppUtils.getVersionName(this));
        recyclerView = (RecyclerView) findViewById(R.id.home_recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DemoListAdapter mAdapter = new DemoListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so focus is requested once and not on every later
                // layout pass.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Puts a 15 px gap on every side of each row.
                outRect.set(15, 15, 15, 15);
            }
        });

        updateTestLabel();
    }

    private void updateTestLabel() {
        // Wraps before indexing. With four test URLs, pressing MENU at index 3 gives 4, which
        // becomes 0.
        currentTestIndex %= testUrls.length;
        testSourceText.setText("当前点播测试项：" + testTitles[currentTestIndex] + " (按MENU键切换测试项目)");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            currentTestIndex++;
            updateTestLabel();
        }
        // Returns the superclass result, so default handling still applies to MENU and every other
        // key.
        return super.onKeyDown(keyCode, event);
    }

    private class DemoListAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // One row per source name; the row position indexes sourceNames directly.
            return sourceNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return createItemView(parent, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DemoViewHolder) holder, position);
        }

        public DemoViewHolder createItemView(ViewGroup parent, int position) {
            View view = LayoutInflater.from(DemoActivity.this).inflate(R.layout.item_demo_list, parent, false);
            DemoViewHolder holder = new DemoViewHolder(view);
            return holder;
        }

        public void bindItem(DemoViewHolder holder, int position) {
            if (holder.titleView != null) {
                if (position < sourceNames.length) {
                    holder.titleView.setText(sourceNames[position]);
                }
            }
        }

        class DemoViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public DemoViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.debugWithTag("demo", "pos = " + getAdapterPosition());
                            Intent intent = new Intent(DemoActivity.this, PlayActivity.class);
                            // The branch is chosen by the row's displayed text, not by its
                            // position.
                            if (liveLabel.equals(titleView.getText().toString())) {
                                intent.putExtra("live_cid", 0);
                                intent.putExtra("live_vid", 10001);
                                intent.putExtra("is_live", true);
                            } else {
                                intent.putExtra("source_link", testUrls[currentTestIndex]);
                                // The adapter position is sent as the platform value; the third
                                // row, for example, sends 2.
                                intent.putExtra("source_test_plat", getAdapterPosition());
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Logger.debugWithTag("demo", " onFocusChange  pos = " + getAdapterPosition());
                        // A focused row gets a translucent white background and a different text
                        // colour. Losing focus restores a transparent background and white text.
                        v.setBackgroundColor(hasFocus ? 0x33ffffff : 0);
                        titleView.setTextColor(hasFocus ? 0xff36b134 : 0xffffffff);
                    }
                });
            }
        }
    }
}
