package com.zenroro.tuidan.details;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Shows a message from the link resolver while playback waits on it (a site asking for a login).
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;

    public MessageDialog(Context context, String message) {
        super(context);
        messageView = new TextView(context);
        setContentView(messageView);
        updateMessage(message);
    }

    public void updateMessage(String message) {
        messageView.setText(message);
    }
}
