package com.zenroro.tuidan.details;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.dev.player.model.VdStatus;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.history.HistoryUtils;

/**
 * The details page's status bar: buttons 0 can't play (feedback), 1 dislike, 2 like and 3
 * subscribe, each with a flag (its state, shown as selected). Buttons 1 to 3 show the counts of the
 * VdStatus, whose fields are numbered as in HistoryUtils.updateRecordField (0 like, 1 dislike,
 * 2 subscribe). Dislike and like toggle here; the feedback and subscribe flags are set from the
 * results of their requests.
 */
public class StatusController implements View.OnClickListener, View.OnKeyListener {
    private static final int[] IDS = {R.id.layout_unplay, R.id.layout_unlike, R.id.layout_like, R.id.layout_subscribe};
    private static final int[] LABELS = {R.string.status_unplay, R.string.status_unlike, R.string.status_like, R.string.dingyue};
    /** The count field of each button; -1 for none. */
    private static final int[] FIELDS = {-1, 1, 0, 2};

    private final TextView[] buttons = new TextView[IDS.length];
    private final boolean[] flags = new boolean[IDS.length];
    private final DetailsEventCallback callback;
    private VdStatus status;

    public StatusController(View root, DetailsEventCallback callback) {
        this.callback = callback;
        for (int i = 0; i < IDS.length; i++) {
            buttons[i] = (TextView) root.findViewById(IDS[i]);
            buttons[i].setOnClickListener(this);
            buttons[i].setOnKeyListener(this);
            update(i);
        }
    }

    public void setFlag(int button, boolean on) {
        flags[button] = on;
        update(button);
    }

    public void setButtonState(int button, boolean on) {
        setFlag(button, on);
    }

    public void setVisibility(int button, int visibility) {
        buttons[button].setVisibility(visibility);
    }

    /** Sets a count field of the status and stores it as a local change. */
    public void setCount(int field, int count) {
        if (status != null) {
            HistoryUtils.updateRecordField(status, field, count);
            for (int i = 0; i < FIELDS.length; i++) {
                if (FIELDS[i] == field) {
                    update(i);
                }
            }
        }
    }

    public VdStatus getStatus() {
        return status;
    }

    public void setStatus(VdStatus status) {
        this.status = status;
        for (int i = 0; i < buttons.length; i++) {
            update(i);
        }
    }

    /** Moves the focus to this button while the bar holds it. */
    public void setSelection(int button) {
        for (TextView view : buttons) {
            if (view.hasFocus()) {
                buttons[button].requestFocus();
                return;
            }
        }
    }

    private int count(int field) {
        return field == 0 ? status.likeCount : field == 1 ? status.unlikeCount : status.subscribeCount;
    }

    private void update(int button) {
        TextView view = buttons[button];
        int label = button == 3 && flags[3] ? R.string.yi_dingyue : LABELS[button];
        String text = view.getResources().getString(label);
        if (FIELDS[button] >= 0 && status != null) {
            text += " " + count(FIELDS[button]);
        }
        view.setText(text);
        view.setSelected(flags[button]);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != v) {
                continue;
            }
            if (i == 0) {
                if (!flags[0]) {
                    callback.onAction(0, true);
                }
            } else if (i == 3) {
                callback.onAction(3, !flags[3]);
            } else {
                boolean pressed = !flags[i];
                setFlag(i, pressed);
                if (status != null) {
                    setCount(FIELDS[i], count(FIELDS[i]) + (pressed ? 1 : -1));
                }
                callback.onAction(i, pressed);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return callback.onSubscribeKey(v, keyCode, event);
    }
}
