/*
 * Confirmation dialog built from its own layout, sized to match its parent, with a name line, a
 * confirm button and a cancel button. Confirm forwards the click to whatever listener was set,
 * while cancel hides the dialog without calling it. Callers can attach any object with setData and
 * read it back, for example inside that listener.
 */
package com.zenroro.tuidan.details;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.tuidan.R;

public class TuidanDialog extends Dialog {

    View.OnClickListener clickListener;
    /** 保存初始化数据 */
    Object data;
    private TextView nameView;

    public TuidanDialog(Context context) {
        this(context, R.style.tuidan_dialog);
    }

    public TuidanDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setData(Object obj) {
        data = obj;
    }

    public Object getData() {
        return data;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.diloag_tuidan, null);
        View confirmView = view.findViewById(R.id.tuidan_confirm);
        View cancelView = view.findViewById(R.id.tuidan_cancel);
        nameView = (TextView) view.findViewById(R.id.tuidan_name);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener confirm does nothing and the dialog stays open; closing it
                // after confirm is left to the listener.
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void setName(String name) {
        // A null or empty name leaves the previous text; any other name is placed into the
        // format_title string.
        if (nameView != null && !TextUtils.isEmpty(name))
            nameView.setText(String.format(getContext().getString(R.string.format_title), name));
    }
}
