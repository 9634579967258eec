/*
 * Implements a collapsible menu section: clicking the header toggles a content layout whose height
 * animates over 200 ms between 0 and its natural measured height. Each outside layout registered
 * with setOutsideContentLayout grows and shrinks by the same animated amount on top of its own
 * base height. onMeasure rebuilds the expand animator on every pass. expand starts that animator
 * and, when it ends, whitens the title, shows the icon and notifies the listener. collapse cancels
 * that animator and runs a fresh one down to 0 before hiding the content.
 */
package com.zenroro.tuidan.play.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.RelativeLayout;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableView extends RelativeLayout {

    private RelativeLayout clickableLayout;
    private LinearLayout contentLayout;
    private List<ViewGroup> outsideContentLayouts;
    private TextView titleView;
    /**
     * Expand animation from 0 to the content's measured height. It is null until the first measure
     * pass and is replaced on every pass after that.
     */
    private ValueAnimator heightAnimator;
    private ImageView icon, lineDown, lineUp, lineLow;
    private final Map<ViewGroup, Integer> outsideBaseHeights = new HashMap<ViewGroup, Integer>();
    /**
     * The expand animator last started, kept so that collapse can cancel it.
     */
    private ValueAnimator expandAnimator;
    /**
     * Set at the start of expand or collapse, not when the animation ends, so isExpanded changes
     * immediately.
     */
    private boolean expanded = false;
    private ExpandListener expandListener;

    public interface ExpandListener {
        public void onExpanded(int id);
    }

    public ExpandableView(Context context) {
        super(context);
        initView();
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandableView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.peacock_expandable_view, this);
        this.outsideContentLayouts = new ArrayList<ViewGroup>();
        titleView = (TextView) findViewById(R.id.peacock_high_menu_info);
        icon = (ImageView) findViewById(R.id.peacock_high_menu_icon);
        lineDown = (ImageView) findViewById(R.id.peacock_high_menu_line_down);
        lineUp = (ImageView) findViewById(R.id.peacock_high_menu_line_up);
        lineLow = (ImageView) findViewById(R.id.peacock_low_menu_line);

		icon.setVisibility(View.INVISIBLE);
        // The base constructor applies the XML id before initView runs, so this matches only when
        // the view is inflated with one of these ids. The single-argument constructor always falls
        // to the default branch.
        switch (getId()) {
            case R.id.peacock_highmenu_playlist:
                lineUp.setVisibility(View.INVISIBLE);
                break;
            case R.id.peacock_highmenu_head_tail:
                lineDown.setVisibility(View.INVISIBLE);
                lineLow.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        clickableLayout = (RelativeLayout) findViewById(R.id.peacock_expandable_view_clickable_content);
        contentLayout = (LinearLayout) findViewById(R.id.peacock_expandable_view_content_layout);
        // Starting as GONE makes isShown false, so the first click expands.
        contentLayout.setVisibility(View.GONE);

        setFocusable(false);

        clickableLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle uses visibility rather than the expanded flag. The content becomes
                // GONE only at the end of a collapse animation.
                if (contentLayout.isShown()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    /**
     * Edits the header's existing params in place, so the new height takes effect on the next
     * layout pass.
     */
    public void setVisibleLayoutHeight(int height) {
        clickableLayout.getLayoutParams().height = height;
    }

    public void setOutsideContentLayout(ViewGroup outsideContentLayout) {
        outsideContentLayouts.add(outsideContentLayout);
    }

    public void setOutsideContentLayout(ViewGroup... outsideContentLayouts) {
        for (int i = 0; i < outsideContentLayouts.length; i++) {
            this.outsideContentLayouts.add(outsideContentLayouts[i]);
        }
    }

    public TextView getTextView() {
        return titleView;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void addContent(View view) {
        contentLayout.addView(view);
        contentLayout.invalidate();
    }

    public void setTitle(int resId, String title, boolean hasIcon) {
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measuring with UNSPECIFIED specs yields the content's full natural height, even while it
        // is GONE or held at a smaller height by a running animation.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        contentLayout.measure(widthSpec, heightSpec);
        // A new animator object replaces the field, so an animator that is already running keeps
        // going unaffected.
        heightAnimator = createHeightAnimator(0, contentLayout.getMeasuredHeight());
    }

    public void expand() {
        expanded = true;
        contentLayout.setVisibility(View.VISIBLE);
        if (heightAnimator != null) {
            expandAnimator = heightAnimator;
            heightAnimator.start();
            // Cancelling from collapse also delivers onAnimationEnd, so the expanded check keeps a
            // cancelled expand from running onExpandFinished.
            heightAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (expanded) {
                        onExpandFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        } else {
            // Before the first measure there is no animator, so expansion finishes at once with
            // the content at whatever height its params hold.
            onExpandFinished();
        }
    }

    private void onExpandFinished() {
        titleView.setTextColor(Color.parseColor("#ffffff"));
        if (null != expandListener) {
            expandListener.onExpanded(getId());
        }
        if (null != icon) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    public void collapse() {
        expanded = false;
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        // Starts from the current laid-out height, so collapsing during an expand shrinks from
        // where the expansion stopped. For example, the content goes from 60 to 0 rather than from
        // its full height.
        ValueAnimator animator = createHeightAnimator(contentLayout.getHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the content only after the shrink finishes keeps it visible while it
                // animates.
                contentLayout.setVisibility(View.GONE);
                // Dims the title to translucent white, the counterpart of the white set in
                // onExpandFinished.
                titleView.setTextColor(Color.parseColor("#66ffffff"));

                if (null != icon) {
                    icon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    private ValueAnimator createHeightAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                // Setting the height through setLayoutParams requests a new layout for each
                // frame's value.
                layoutParams.height = value;
                contentLayout.setLayoutParams(layoutParams);
                contentLayout.invalidate();

                if (outsideContentLayouts != null && !outsideContentLayouts.isEmpty()) {
                    for (ViewGroup layout : outsideContentLayouts) {
                        ViewGroup.LayoutParams para = layout.getLayoutParams();
                        // The base is captured once per outside layout, on its first update.
                        // With a base of 300 and content of 120, an outside layout reaches 420
                        // expanded and returns to 300.
                        if (!outsideBaseHeights.containsKey(layout)) {
                            outsideBaseHeights.put(layout, para.height);
                        }
                        para.height = outsideBaseHeights.get(layout) + value;
                        layout.setLayoutParams(para);
                        layout.invalidate();
                    }
                }
            }
        });
        return animator;
    }

    public void setExpandListener(ExpandListener l) {
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if (null != l) {
            expandListener = l;
        }
    }

    public void setUpLineHidden(boolean isLast) {
        if (null != lineUp) {
            lineUp.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
}
