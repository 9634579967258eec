/*
 * Full-screen exit confirmation for the home screen with two buttons, one that leaves the app and
 * one that stays. Each time it is shown it takes a snapshot of the home screen's decor layout and
 * uses a blurred copy of it as its background.
 */
package com.zenroro.tuidan.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.dev.autofitviews.Button;
import com.common.dev.blur.BlurHelper;
import com.common.dev.util.AppUtils;
import com.zenroro.tuidan.R;

class ExitDialog extends Dialog implements View.OnClickListener {
    private ImageView backgroundView;
    private View exitView;
    final MainActivity activity;

    public ExitDialog(MainActivity mainActivity, Context context) {
        super(context, R.style.exit_dialog);
        this.activity = mainActivity;
        initViews();
    }

    private void initViews() {
        View inflate = View.inflate(getContext(), R.layout.exit_app_view, null);
        this.backgroundView = (ImageView) inflate.findViewById(R.id.exit_bg);
        Button button = (Button) inflate.findViewById(R.id.exit_continue);
        this.exitView = inflate.findViewById(R.id.exit_exit);
        this.exitView.setOnClickListener(this);
        button.setOnClickListener(this);
        // Both the content and the window are sized with -1 (MATCH_PARENT), so the dialog covers
        // the whole screen.
        setContentView(inflate, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
    }

    /**
     * Returns null for a null view, which leaves the background image empty. When blur is not
     * supported it returns the fixed bg_mohu drawable instead of rendering anything.
     */
    public Drawable createBlurBackground(View view) {
        if (view == null) {
            return null;
        }
        if (AppUtils.supportsBlur(this.activity)) {
            // The view is drawn at one eighth of its size to keep the blur cheap; for example, a
            // 1920×1080 view gives a 240×135 bitmap.
            Bitmap createBitmap = Bitmap.createBitmap(view.getWidth() / 8, view.getHeight() / 8, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            // The scroll offset is divided by 8 before the scale, so the shifted content lines up
            // with the reduced canvas.
            canvas.translate((float) (-view.getScrollX() / 8), (float) (-view.getScrollY() / 8));
            canvas.scale(0.125f, 0.125f);
            view.draw(canvas);
            return new BitmapDrawable(BlurHelper.blurBitmap(this.activity, createBitmap, 10, 9));
        }
        return this.activity.getResources().getDrawable(R.mipmap.bg_mohu);
    }

    /**
     * Both buttons close the dialog through the activity's exitDialog field. Only the exit button
     * also finishes the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_exit :
                try {
                    if (this.activity.exitDialog != null && this.activity.exitDialog.isShowing()) {
                        this.activity.exitDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity is finished even when dismissing the dialog throws, because the try
                // only wraps the dismiss.
                this.activity.finish();
                break;
            case R.id.exit_continue :
                if (this.activity.exitDialog != null && this.activity.exitDialog.isShowing()) {
                    this.activity.exitDialog.dismiss();
                }
                break;
            default :
                break;
        }
    }

    /**
     * Focus starts on the exit button. The blurred snapshot is rebuilt before each show, so it
     * matches what the home screen looks like at that moment.
     */
    @Override
    public void show() {
        this.exitView.requestFocus();
        this.backgroundView.setImageDrawable(createBlurBackground(this.activity.getDecorLayout()));
        super.show();
    }
}
