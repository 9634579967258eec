/*
 * Four-page onboarding guide shown in a ViewFlipper, with a progress indicator and a QR code. The
 * pages are built from four parallel resource-id arrays. D-pad left or a rightward swipe goes back
 * a page, D-pad right or a leftward swipe goes forward, and D-pad up closes the screen. Each page
 * move sets the matching slide animations and updates the progress indicator to the new page
 * index.
 */
package com.zenroro.tuidan.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.common.dev.base.AppContext;
import com.common.dev.utils.DisplayUtils;
import com.common.dev.utils.QrCodeUtils;
import com.common.dev.utils.ResourceUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.base.BaseActivity;
import com.zenroro.tuidan.home.view.GuidePageView;
import com.zenroro.tuidan.home.view.GuideProgressView;
import com.zenroro.tuidan.play.PlayManager;
import com.common.dev.http.MainThreadExecutor;

/**
 * 信息引导页
 */
public class GuideActivity extends BaseActivity {

    private ViewFlipper viewFlipper = null;
    private GuideProgressView progressView = null;

    /**
     * All four arrays are indexed by page number. Each must hold at least as many entries as the
     * fixed count of 4 used in setLandscapeOrientation.
     */
    private static int[] stepIconIds = {
            R.mipmap.jc_ic_step1,
            R.mipmap.jc_ic_step2,
            R.mipmap.jc_ic_step3,
            R.mipmap.jc_ic_step4
    };

    private static int[] imageIds = {
            R.mipmap.jc_img1,
            R.mipmap.jc_img2,
            R.mipmap.jc_img3,
            R.mipmap.jc_img4
    };

    private static int[] titleIds = {
            R.string.guide_title_one,
            R.string.guide_title_two,
            R.string.guide_title_three,
            R.string.guide_title_four
    };

    private static int[] hintIds = {
            R.string.guide_hint_one,
            R.string.guide_hint_two,
            R.string.guide_hint_three,
            R.string.guide_hint_four
    };

    private ImageView qrCodeView = null;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down acts, so one press moves exactly one page. Returning false lets the
            // key continue to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        applyWindowBackground();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        showNext();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        finish();
                        break;
                }
            }
            return false;
        }
    };

    private float touchStartX = .0f;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // A swipe must cover more than 50 px horizontally. Down at x=300 and up at
                    // x=400 gives 100, a rightward swipe that goes back a page; moves of 50 px or
                    // less do nothing.
                    if (event.getX() - touchStartX > 50) {
                        //向右滑
                        applyWindowBackground();
                    } else if (touchStartX - event.getX() > 50) {
                        //向左滑
                        showNext();
                    }
                    break;
            }
            // Every touch event is consumed. Returning false on ACTION_DOWN would stop the later
            // ACTION_UP from arriving here.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setLandscapeOrientation();
    }

    private void setLandscapeOrientation() {
        progressView = (GuideProgressView) findViewById(R.id.guide_progress);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        qrCodeView = (ImageView) findViewById(R.id.img_qr_code);
        viewFlipper.setFocusable(true);
        viewFlipper.setOnKeyListener(keyListener);
        viewFlipper.setOnTouchListener(touchListener);
        // Only the first page is activated.
        for (int i = 0; i < 4; i++) {
            String title = ResourceUtils.getString(titleIds[i]);
            String hint = ResourceUtils.getString(hintIds[i]);
            final GuidePageView guidePageView = new GuidePageView(GuideActivity.this);
            if (i == 0) {
                guidePageView.activate();
            }
            guidePageView.setData(stepIconIds[i], imageIds[i], title, hint);
            viewFlipper.addView(guidePageView);
        }
        viewFlipper.setDisplayedChild(0);
        // Four progress points with page 0 selected, matching the displayed child set just above.
        progressView.setPointsAndProgress(4, 0);
        // 150 dp converted to pixels sets the side of the square QR bitmap.
        loadQrCode(qrCodeView, DisplayUtils.dpToPx(AppContext.getContext(), 150));
    }


    // Retries every 500 ms until the QR content is available
    private void loadQrCode(final ImageView imageview, final int px) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty content reposts this same Runnable, so the check repeats until
                // content is available.
                final String url = PlayManager.getInstance(AppContext.getContext()).getQrContent();
                if (!TextUtils.isEmpty(url)) {
                    imageview.setImageBitmap(QrCodeUtils.createQrCode(px, px, url, getApplication()));
                } else {
                    MainThreadExecutor.postDelayed(this, 500);
                }
            }
        });
    }

    private void applyWindowBackground() {
        // On page 0 nothing happens. Otherwise the left-to-right animations are set before
        // showPrevious, and progress moves back by one, for example from 2 to 1.
        int pageIndex = viewFlipper.getDisplayedChild();
        if (pageIndex != 0) {
            viewFlipper.setInAnimation(GuideActivity.this, R.anim.in_left_right);
            viewFlipper.setOutAnimation(GuideActivity.this, R.anim.out_left_right);
            viewFlipper.showPrevious();
            progressView.setProgress(pageIndex - 1);
        }
    }

    private void showNext() {
        int pageIndex = viewFlipper.getDisplayedChild();
        // Index 3 is the last of four pages, so moving forward from it is ignored. Progress is set
        // to pageIndex + 1 before the flip.
        if (pageIndex != 3) {
            viewFlipper.setInAnimation(GuideActivity.this, R.anim.in_right_left);
            viewFlipper.setOutAnimation(GuideActivity.this, R.anim.out_right_left);
            progressView.setProgress(pageIndex + 1);
            viewFlipper.showNext();
        }
    }
}
