/*
 * Shows one of two screens, chosen by the int extra extra_type: 0 (the default) shows the about
 * layout, and any other value shows the disclaimer layout. onCreate builds the chosen screen first
 * and only then adds the push address. That order matters because the address text view is found
 * only while building the about screen. Parts of the string resources are coloured using fixed
 * character ranges.
 */
package com.zenroro.tuidan.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.zenroro.tuidan.R;

public class AboutActivity extends BaseActivity {

    private TextView caijiTitle = null;
    private TextView caijiText = null;
    private TextView dingyueTitle = null;
    private TextView disclaimerButton = null;
    private TextView guidePushButton = null;
    private TextView guideCaijiButton = null;
    private TextView disclaimerText = null;
    private TextView ipAddressText = null;

    private View aboutLayout = null;
    private View disclaimerLayout = null;

    /**
     * Set once in setupLayout and read again in showPushAddress, so both see the same screen
     * choice.
     */
    private int type = 0;

    /**
     * One listener instance serves the three buttons on the about screen; it is given this
     * activity.
     */
    private View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupLayout();
        showPushAddress();
    }

    private void setupLayout() {
        type = getIntent().getIntExtra("extra_type", 0);
        aboutLayout = findViewById(R.id.layout_about);
        disclaimerLayout = findViewById(R.id.layout_disclaimer);
        if (type == 0) {
            aboutLayout.setVisibility(View.VISIBLE);
            setupCaijiViews();

        } else {
            disclaimerLayout.setVisibility(View.VISIBLE);
            setupDisclaimerViews();

        }
    }

    private void setupCaijiViews() {
        caijiTitle = (TextView) findViewById(R.id.txt_caiji_title);
        dingyueTitle = (TextView) findViewById(R.id.txt_dingyue_title);
        disclaimerButton = (TextView) findViewById(R.id.btn_disclaimer);
        guidePushButton = (TextView) findViewById(R.id.btn_guide_push);
        guideCaijiButton = (TextView) findViewById(R.id.btn_guide_caiji);
        caijiText = (TextView) findViewById(R.id.txt_caiji);
        ipAddressText = (TextView) findViewById(R.id.txt_ip_address);

        dingyueTitle.setText(R.string.dingyue_title);
        caijiTitle.setText(R.string.caiji_title);

        // Highlight a fixed range of the text
        SpannableString caijiTiale = SpannableString.valueOf(AppResources.getString(R.string.about_caiji));
        // The range covers characters 25 up to but not including 36, eleven in all; the resource
        // text must have at least 36 characters or setSpan throws.
        caijiTiale.setSpan(new ForegroundColorSpan(0xffffa200), 25, 36, 0);
        caijiText.setText(caijiTiale);

        disclaimerButton.setOnClickListener(clickListener);
        guidePushButton.setOnClickListener(clickListener);
        guideCaijiButton.setOnClickListener(clickListener);
    }

    private void showPushAddress() {
        if (type == 0) {
            String ipAddress = AppUtils.getIpAddress();
            // With no address available, the text view keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(ipAddress)) {
                String text = AppResources.getString(R.string.about_push_address) + "http://" + ipAddress + ":2016";
                ipAddressText.setText(text);
            }
        }
    }

    private void setupDisclaimerViews() {
        disclaimerText = (TextView) findViewById(R.id.txt_disclaimer);
        // Lets the long disclaimer scroll inside the TextView itself.
        disclaimerText.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpannableString disclaimerSpann = SpannableString.valueOf(AppResources.getString(R.string.about_disclaimer_text));
        // There are two ranges, 145 to 188 and 644 to 762, with exclusive ends; the disclaimer
        // string must be at least 762 characters long.
        disclaimerSpann.setSpan(new ForegroundColorSpan(0xffffa200), 145, 188, 0);
        disclaimerSpann.setSpan(new ForegroundColorSpan(0xffffa200), 644, 762, 0);
        disclaimerText.setText(disclaimerSpann);
    }
}
