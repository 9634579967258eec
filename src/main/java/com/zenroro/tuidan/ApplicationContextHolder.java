/*
 * Abstract base whose subclasses get the app-wide Context from AppContext when constructed.
 */
package com.zenroro.tuidan;

import android.content.Context;

import com.common.dev.base.AppContext;

public abstract class ApplicationContextHolder {

    public Context context = null;

    public ApplicationContextHolder() {
        context = AppContext.getAppContext();
    }
}
