/*
 * Starts ControlService and closes itself at once, behind a nearly invisible background, so
 * launching it shows almost nothing.
 */
package com.zenroro.tuidan.home;

import android.content.Intent;
import android.os.Bundle;

import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.service.ControlService;

public class AwakeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Almost fully transparent black
        getWindow().getDecorView().setBackgroundColor(0x01000000);
        startService(new Intent(this, ControlService.class));
        finish();
    }

}
