/*
 * A focusable popup with up to four digits around a center key, chosen by tap or D-pad. setDigits
 * fills the keys, and showAtLocation resets the highlight and calls onShow. Each non-empty input
 * reaches the callback, lights the chosen direction's background, and closes the popup 200 ms
 * later through the handler. Listener classes in this package read the package-visible text views,
 * handler and callback directly.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

/**
 * 九宫格输入弹出框
 */
public class NumberPadPopup extends PopupWindow {
    static final String TAG = NumberPadPopup.class.getSimpleName();

    private Context context = null;
    TextView leftTextView = null;
    TextView topTextView = null;
    TextView rightTextView = null;
    private TextView centerTextView = null;
    TextView bottomTextView = null;
    private View contentView = null;
    /**
     * Indexed by key position: 0 left, 1 up, 2 right, 3 down, 4 center. This matches the key tags
     * and the D-pad mapping.
     */
    final int[] backgroundIds = new int[]{
            R.mipmap.bg_t9_left,
            R.mipmap.bg_t9_up,
            R.mipmap.bg_t9_right,
            R.mipmap.bg_t9_down,
            R.mipmap.bg_t9_middle
    };

    /**
     * Bound to the looper of the thread that constructs the popup, where the delayed dismiss will
     * run.
     */
    Handler handler = new Handler();

    private View.OnClickListener clickListener = new NumberPadClickListener(this);
    private View.OnKeyListener keyListener = new NumberPadKeyListener(this);

    /**
     * Optional; every use checks it for null.
     */
    NumberPadCallback listener = null;

    public NumberPadPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Clears the highlight left from the previous input before showing.
        contentView.setBackgroundResource(R.mipmap.bg_t9_default);
        if (listener != null) {
            listener.onShow();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Puts the first four characters of digits on left, top, right and bottom, and clears keys
     * past its end. For example, "234" fills left, top and right and empties bottom. Null or empty
     * digits changes nothing, the center key included.
     */
    public void setDigits(String digits, CharSequence centerText) {
        if (!TextUtils.isEmpty(digits)) {
            char[] chars = digits.toCharArray();
            TextView[] textViews = new TextView[]{
                    leftTextView, topTextView, rightTextView, bottomTextView
            };
            int[] tags = new int[]{
                    0, 1, 2, 3
            };
            for (int i = 0; i < textViews.length; i++) {
                if (chars != null && i < chars.length) {
                    textViews[i].setText("" + chars[i]);
                    textViews[i].setTag(tags[i]);
                    textViews[i].setOnClickListener(clickListener);
                } else {
                    // A cleared key keeps any old tag and click listener, but handleInput ignores
                    // its empty text.
                    textViews[i].setText(null);
                }
            }
            centerTextView.setText(centerText);
            centerTextView.setTag(4);
            centerTextView.setOnClickListener(clickListener);
        }
    }

    /**
     * Fixed 178 dp square with a transparent background; being focusable lets the pad keys take
     * D-pad focus and key events.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_t_nine_circle_popup, null);
        setContentView(contentView);
        setWidth(AutoFitUtils.dpToPx(context, 178));
        setHeight(AutoFitUtils.dpToPx(context, 178));
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);

        leftTextView = (TextView) contentView.findViewById(R.id.t_nine_txt_left);
        topTextView = (TextView) contentView.findViewById(R.id.t_nine_txt_top);
        rightTextView = (TextView) contentView.findViewById(R.id.t_nine_txt_right);
        centerTextView = (TextView) contentView.findViewById(R.id.t_nine_txt_center);
        bottomTextView = (TextView) contentView.findViewById(R.id.t_nine_txt_bottom);

        centerTextView.setOnFocusChangeListener(new NumberPadFocusListener(this));
        bindKeyListeners();
        setOnDismissListener(new NumberPadDismissListener(this));
    }

    private void bindKeyListeners() {
        TextView[] textViews = new TextView[]{
                leftTextView, topTextView, rightTextView, centerTextView, bottomTextView
        };
        for (int i = 0; i < textViews.length; i++) {
            if (textViews[i] != null) {
                textViews[i].setOnKeyListener(keyListener);
            }
        }
    }

    /**
     * Common path for taps and D-pad presses; empty text does nothing. Otherwise, for pos 1, the
     * digit goes to the callback, the up background shows, and a dismiss is posted for 200 ms
     * later. A pos outside 0 to 4 skips only the highlight.
     */
    void handleInput(CharSequence digit, int pos) {
        Logger.debugWithTag(TAG, "onInput key = " + digit + "pos = " + pos);
        if (!TextUtils.isEmpty(digit)) {
            if (listener != null) {
                listener.onInput(digit);
            }

            if (pos >= 0 && pos < backgroundIds.length) {
                contentView.setBackgroundResource(backgroundIds[pos]);
            }
            handler.postDelayed(new NumberPadDismissTask(this), 200);
        }
    }

    public void setListener(NumberPadCallback listener) {
        this.listener = listener;
    }
}
