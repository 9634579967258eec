/*
 * onLayoutReady attaches a FocusOnLayoutListener, which fires once on the next layout pass, and
 * requestFocusWhenReady uses it with a FocusRequester. containsView answers by collecting the
 * parent's whole subtree into a list and searching that list.
 */
package com.zenroro.tuidan.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * View helpers: run a callback once a view is laid out, and check whether
 * a view belongs to a view group's hierarchy.
 */
public class ViewUtil {

    public static void onLayoutReady(View view, OnViewReadyListener listener) {
        if(view != null){
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new FocusOnLayoutListener(view, listener));
        }
    }

    public static void requestFocusWhenReady(View view){
        onLayoutReady(view, new FocusRequester());
    }

    /**
     * Returns true when seeking is the parent itself or any of its descendants, and false when
     * either argument is null.
     */
    public static boolean containsView(ViewGroup parent, View seeking){
        boolean response = false;
        if(parent != null && seeking != null){
            // The full list is built first, so the cost grows with the subtree size even when
            // seeking is a direct child.
            ArrayList descendants = collectDescendants(parent);
            response = parent == seeking || descendants.contains(seeking);
        }

        return response;
    }

    private static ArrayList collectDescendants(ViewGroup container) {
        ArrayList collected = null;
        if(container != null){
            collected = new ArrayList();
            // Depth-first: each group is added before its own descendants, so parent→A→B gives [A,
            // B].
            for(int i = 0; i < container.getChildCount(); ++i){
                View view = container.getChildAt(i);
                if(view instanceof ViewGroup){
                    collected.add(view);
                    ArrayList descendants = collectDescendants((ViewGroup)view);
                    collected.addAll(descendants);
                }else{
                    collected.add(view);
                }
            }
        }

        return collected;
    }
}
