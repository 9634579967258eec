/*
 * Gate screen for subscription. Before any layout exists, onCreate checks whether a logged-in user
 * already has vdan records; if so, it forwards to the Subscribe action and finishes. Otherwise,
 * onResume either schedules SubscriptionCheckCallback for logged-in users or shows the login
 * prompt, whose wording depends on notSubscribed.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.RecodeDatabase;
import com.zenroro.tuidan.R;

public class CheckerActivity extends BaseActivity {
    /**
     * Delay in milliseconds that onResume uses when needsRefresh is set.
     */
    static private int delayMillis = 3000;

    private TextView notice1;
    private TextView notice2;
    private TextView loginButton;
    private View rootLayout = null;

    /**
     * Set by checkSubscription when the user is logged in but has no vdan records; it selects the
     * unsubscribed wording.
     */
    boolean notSubscribed = false;
    boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSubscription();
        setContentView(R.layout.include_v_dan_list_support_layout);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserPrefs.isLoggedIn()) {
            int delay = 0;
            // A refresh waits delayMillis (3000 ms) with the loading overlay up and the layout
            // hidden; clearing the flag makes the next resume start the check at once.
            if (needsRefresh) {
                delay = delayMillis;
                hasCallbackApplication();
                needsRefresh = false;
                rootLayout.setVisibility(View.INVISIBLE);
            }
            DelayedTaskRunner.runDelayed(new SubscriptionCheckCallback(this), delay);
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Returns false only after forwarding to Subscribe and finishing; when the user is logged out,
     * it changes nothing and returns true.
     */
    final boolean checkSubscription() {
        boolean ret = true;
        if (UserPrefs.isLoggedIn()) {
            RecodeDatabase db = RecodeDatabase.getInstance(getApplicationContext());
            if (db.countVdanRecords() > 0) {
                Intent intent = new Intent("com.zenroro.tuidan.action.Subscribe");
                startActivity(intent);
                ret = false;
                finish();
            } else {
                notSubscribed = true;
            }
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        needsRefresh = false;
    }

    final void showLoginPrompt() {
        rootLayout.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(new LoginButtonListener(this));
        if (notSubscribed) {
            notice1.setText(R.string.checker_un_subscribe_info_1);
            notice2.setText(R.string.checker_un_subscribe_info_2);
            loginButton.setText(R.string.checker_un_subscribe_btn);
        } else {
            notice1.setText(R.string.checker_unlogin_info_1);
            notice2.setText(R.string.checker_unlogin_info_2);
            loginButton.setText(R.string.checker_unlogin_btn);
        }
    }

    /**
     * Must run after setContentView and before onResume, which uses rootLayout.
     */
    private void bindViews() {
        notice1 = (TextView) findViewById(R.id.txt_notice1);
        notice2 = (TextView) findViewById(R.id.txt_notice2);
        loginButton = (TextView) findViewById(R.id.login_btn);
        rootLayout = findViewById(R.id.root_layout);
    }
}
