package com.zenroro.tuidan.pushscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.common.dev.TestDevice;
import com.zenroro.tuidan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushScreenImgActivityTest {

    @Before
    public void server() {
        StubServer.start();
    }

    private static Intent push(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), PushScreenImgActivity.class).putExtra("push_icon", url);
    }

    /** The width / height of the picture shown, once one shows. */
    private static float shownRatio(ImageView view, Drawable before) throws InterruptedException {
        TestDevice.pump(40, () -> view.getDrawable() != null && view.getDrawable() != before);
        Drawable shown = view.getDrawable();
        assertNotNull(shown);
        return (float) shown.getIntrinsicWidth() / shown.getIntrinsicHeight();
    }

    @Test
    public void showsThePushedPictureAndTheNextOneThatArrives() throws Exception {
        ActivityController<PushScreenImgActivity> controller = Robolectric
                .buildActivity(PushScreenImgActivity.class, push("http://api.example/img/push_a.png?w=200&h=100")).setup();
        ImageView view = (ImageView) controller.get().findViewById(R.id.img_push_icon);
        assertEquals(2f, shownRatio(view, null), 0.05f);

        Drawable first = view.getDrawable();
        controller.newIntent(push("http://api.example/img/push_b.png?w=100&h=200"));
        assertEquals(0.5f, shownRatio(view, first), 0.05f);
    }
}
