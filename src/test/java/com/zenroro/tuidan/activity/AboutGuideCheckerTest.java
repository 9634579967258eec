package com.zenroro.tuidan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.dev.base.UserPrefs;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.vdanList.VDanListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About and disclaimer, the three guides, and the "my live" gate. */
@RunWith(RobolectricTestRunner.class)
public class AboutGuideCheckerTest {

    @Test
    public void aboutOpensTheGuidesAndTheDisclaimer() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.layout_about).getVisibility());
        about.findViewById(R.id.btn_guide_push).performClick();
        assertEquals(GuideActivity.TYPE_NORMAL, shadowOf(about).getNextStartedActivity().getIntExtra(GuideActivity.EXTRA_TYPE, -1));
        about.findViewById(R.id.btn_guide_caiji).performClick();
        assertEquals(GuideActivity.TYPE_COLLECT, shadowOf(about).getNextStartedActivity().getIntExtra(GuideActivity.EXTRA_TYPE, -1));
        about.findViewById(R.id.btn_disclaimer).performClick();
        Intent disclaimer = shadowOf(about).getNextStartedActivity();

        AboutActivity second = Robolectric.buildActivity(AboutActivity.class, disclaimer).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_disclaimer).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.layout_about).getVisibility());
        assertEquals(second.getString(R.string.about_disclaimer_text), ((TextView) second.findViewById(R.id.txt_disclaimer)).getText().toString());
    }

    private static GuideActivity guide(int type) {
        Intent intent = new Intent().putExtra(GuideActivity.EXTRA_TYPE, type);
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private static void swipe(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void guidesTurnTheirPagesByKeyAndSwipe() {
        int[] pages = {5, 4, 5};
        for (int type = 0; type < 3; type++) {
            ViewFlipper flipper = guide(type).findViewById(R.id.viewflipper);
            assertEquals(pages[type], flipper.getChildCount());
            for (int i = 0; i < pages[type] + 1; i++) {
                flipper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, type == 2 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT));
            }
            assertEquals(pages[type] - 1, flipper.getDisplayedChild());
        }
        // The secret guide turns vertically: up goes on, down goes back.
        GuideActivity secret = guide(GuideActivity.TYPE_SECRET);
        ViewFlipper flipper = secret.findViewById(R.id.viewflipper);
        swipe(flipper, 300, 300, 300, 200);
        assertEquals(1, flipper.getDisplayedChild());
        swipe(flipper, 300, 200, 300, 300);
        assertEquals(0, flipper.getDisplayedChild());
        java.util.ArrayList<View> address = new java.util.ArrayList<>();
        flipper.getChildAt(0).findViewsWithText(address, ":2016", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, address.size());
        // The others turn sideways.
        flipper = guide(GuideActivity.TYPE_NORMAL).findViewById(R.id.viewflipper);
        swipe(flipper, 300, 300, 200, 300);
        assertEquals(1, flipper.getDisplayedChild());
        swipe(flipper, 200, 300, 300, 300);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void myLiveAsksToLogInOrToSubscribe() {
        UserPrefs.clearUserInfo();
        CheckerActivity checker = Robolectric.buildActivity(CheckerActivity.class).setup().get();
        assertEquals(checker.getString(R.string.checker_unlogin_info_1), ((TextView) checker.findViewById(R.id.txt_notice1)).getText().toString());
        checker.findViewById(R.id.login_btn).performClick();
        Intent login = shadowOf(checker).getNextStartedActivity();
        assertEquals(RecordFavActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("finish_after_login", false));
        assertTrue(checker.needsRefresh);

        checker.notSubscribed = true;
        checker.showLoginPrompt();
        assertEquals(checker.getString(R.string.checker_un_subscribe_btn), ((TextView) checker.findViewById(R.id.login_btn)).getText().toString());
        checker.findViewById(R.id.login_btn).performClick();
        Intent lists = shadowOf(checker).getNextStartedActivity();
        assertEquals(VDanListActivity.class.getName(), lists.getComponent().getClassName());
        assertEquals("XEVK", lists.getStringExtra("vdan_list_cid"));
        assertTrue(checker.isFinishing());
    }
}
