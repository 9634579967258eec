/*
 * Shows a pop-up notice for the latest video: onCreate starts a load whose result either fills the
 * banner or closes the activity, and a countdown scheduled on each resume closes it after ten
 * seconds. Entry runs as a chain of 800 ms animations passed between helper tasks and listeners:
 * the banner expands, the text fades in, then the poster slides up. Back reverses the chain
 * (poster down, text out, banner collapse, finish), while Enter, D-pad centre or a touch opens the
 * details screen. The transitioning flag, shared with those listeners, blocks keys and the touch
 * shortcut while a sequence runs.
 */
package com.zenroro.tuidan.receiver;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.widget.ViewWrapper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.activity.DetailsActivity;
import com.zenroro.tuidan.film.DataLoader;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class AppAweakActivity extends BaseActivity {
    ImageView posterView;
    View textContainer;
    View backgroundView;
    TextView appNameView;
    TextView messageView;
    TextView noticeView;
    private ObjectAnimator appNameAnimator;
    private ObjectAnimator posterAnimator;
    private ObjectAnimator backgroundAnimator;

    FilmDetailBean videoInfo;
    private ViewWrapper appNameWrapper;
    private ViewWrapper backgroundWrapper;
    private ViewWrapper containerWrapper;

    // While true, key events are swallowed and touches are not handled here
    boolean transitioning = false;
    /**
     * Created in onCreate; ResetTimeoutTask posts the 0x100 timeout message to it, and onDestroy
     * clears it.
     */
    Handler timeoutHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_aweak);
        posterView = (ImageView) findViewById(R.id.img_poster);
        textContainer = findViewById(R.id.linear_txt);
        containerWrapper = new ViewWrapper(textContainer);
        backgroundView = findViewById(R.id.view_bg);
        appNameView = (TextView) findViewById(R.id.txt_app);
        appNameWrapper = new ViewWrapper(appNameView);
        messageView = (TextView) findViewById(R.id.txt_msg);
        noticeView = (TextView) findViewById(R.id.txt_notice);
        backgroundWrapper = new ViewWrapper(backgroundView);

        // Must exist before onResume, whose scheduled ResetTimeoutTask uses it.
        timeoutHandler = new Handler(new ActivityTimeoutCallback(this));
        // FinishingVideoCallback finishes the activity when the load returns nothing, so a launch
        // without data does not leave an empty banner.
        DataLoader.getInstance().load(new FinishingVideoCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the countdown rather than adding a second one, because the task
        // clears pending messages first.
        DelayedTaskRunner.schedule(new ResetTimeoutTask(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent reloads with VideoCallback, which ignores an empty result instead of
        // closing the notice already on screen.
        DataLoader.getInstance().load(new VideoCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout message so it cannot reach the destroyed activity.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showVideo(FilmDetailBean info) {
        // Stored before the null check, so the key and touch handlers always see the latest value,
        // even a null one.
        videoInfo = info;
        if (info == null || messageView == null)
            return;
        ((View) posterView.getParent()).setBackgroundResource(R.color.black_40);
        // Starts the entry chain; the image loads into posterView before slideInPoster makes it
        // visible.
        expandBanner();
        ImageLoader.getInstance().displayImage(info.img, posterView);
    }


    // Colours the characters at index 1 and 2
    Spannable highlightText(CharSequence text) {
        Spannable result = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(0xfffeb300);
        // INCLUSIVE_EXCLUSIVE lets text inserted at index 1 take the colour but not text inserted
        // at index 3; the text needs at least three characters or setSpan throws.
        result.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }


    private void expandBanner() {
        // Set before any animation so keys are swallowed until ResetFlagListener clears it after
        // the poster slides in.
        transitioning = true;
        appNameView.setVisibility(View.VISIBLE);
        // ofInt with one value animates the wrapped width from its current value to 90 scaled
        // units.
        appNameAnimator = ObjectAnimator.ofInt(appNameWrapper, "width", AutoFitUtils.scaleWidth(getApplicationContext(), 90));
        appNameAnimator.setDuration(800);
        appNameAnimator.start();
        appNameView.setText(R.string.app_name_n);

        backgroundView.setVisibility(View.VISIBLE);
        backgroundAnimator = ObjectAnimator.ofInt(backgroundWrapper, "width", AutoFitUtils.scaleWidth(getApplicationContext(), 303));
        backgroundAnimator.setDuration(800);
        backgroundAnimator.start();
        ViewPropertyAnimator animator = backgroundView.animate();
        // The background's left edge moves to 90 scaled units, the app name strip's final width,
        // while it widens to 303.
        animator.x(AutoFitUtils.scaleWidth(getApplicationContext(), 90));
        animator.setDuration(800);
        animator.start();

        // RevealTask starts the text fade-in 600 ms in, overlapping the last 200 ms of the 800 ms
        // banner animations.
        backgroundView.postDelayed(new RevealTask(this), 600);
    }


    final void fadeInContent() {
        ObjectAnimator txtShowAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        // The text slides from x=0 to the same 90 scaled units the background moved to, while
        // fading in.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(textContainer, "x", 0, AutoFitUtils.scaleWidth(getApplicationContext(), 90));
        textContainer.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        // ShowDetailsListener fills the texts when the set starts and slides the poster in when it
        // ends.
        animatorSet.addListener(new ShowDetailsListener(this));
        animatorSet.play(txtShowAnimator).with(slideInAnimator);
        animatorSet.start();
    }

    final void slideInPoster() {
        // The poster rises from 393 scaled units below its laid-out position back to it.
        posterAnimator = ObjectAnimator.ofFloat(posterView, "translationY", AutoFitUtils.scaleHeight(getApplicationContext(), 393), 0);
        posterAnimator.setDuration(800);
        posterAnimator.start();
        posterView.setVisibility(View.VISIBLE);
        // Clearing transitioning when the poster settles ends the entry sequence and enables keys
        // and touch.
        posterAnimator.addListener(new ResetFlagListener(this));
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // All keys, Back included, are consumed while a sequence runs.
        if (transitioning)
            return true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                openDetails();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back does not finish directly; it starts the exit chain, which ends in finish().
                slidePosterOut();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void openDetails() {
        // Without a loaded video, or once details opened and the notice is finishing, the key or
        // touch is consumed with no effect.
        if (videoInfo != null && !isFinishing()) {
            Intent localIntent = new Intent(this, DetailsActivity.class);
            localIntent.putExtra("vdid", videoInfo.vdId);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
            try {
                // The tracking payload is the video's toString() parsed as JSON; a parse failure
                // is printed and the launch and finish still go ahead.
                JSONObject json = new JSONObject(videoInfo.toString());
                AnalyticsTracker.trackJsonEvent(this, "vdan_aweak_app", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While transitioning, touches reach the views normally instead of opening details.
        if (transitioning) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (videoInfo != null) {
                // The first touch event, not only a tap, opens details once a video is loaded.
                openDetails();
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    private void slidePosterOut() {
        // Reverse of slideInPoster: the poster drops from 0 to 393 scaled units, then
        // ExitAnimationListener hides it and fades the text out.
        posterAnimator = ObjectAnimator.ofFloat(posterView, "translationY", 0, AutoFitUtils.scaleHeight(this, 393));
        posterAnimator.setDuration(800);
        posterAnimator.addListener(new ExitAnimationListener(this));
        posterAnimator.start();
    }

    final void fadeOutContent() {
        ObjectAnimator txtDismissAnimator = ObjectAnimator.ofFloat(textContainer, "alpha", 1f, 0f);
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(textContainer, "x", AutoFitUtils.scaleWidth(getApplicationContext(), 90), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.play(txtDismissAnimator).with(slideOutAnimator);
        animatorSet.start();

        // ClearAndHideTask runs 600 ms in, empties the texts and starts resetLayout, overlapping
        // the fade's last 200 ms.
        appNameView.postDelayed(new ClearAndHideTask(this), 600);
    }

    /**
     * Collapses both widths to 0 and moves the background back to x=0; HideAndFinishListener on
     * the background width animation hides both views and finishes.
     */
    final void resetLayout() {
        appNameView.setVisibility(View.VISIBLE);
        appNameAnimator = ObjectAnimator.ofInt(appNameWrapper, "width", 0);
        appNameAnimator.setDuration(800);
        appNameAnimator.start();
        appNameView.setText(R.string.app_name_n);

        backgroundAnimator = ObjectAnimator.ofInt(backgroundWrapper, "width", 0);
        backgroundAnimator.setDuration(800);
        backgroundAnimator.addListener(new HideAndFinishListener(this));
        backgroundAnimator.start();
        ViewPropertyAnimator animator = backgroundView.animate();
        animator.x(0);
        animator.setDuration(800);
        animator.start();
    }
}
