/*
 * Listener for activity events that BaseActivity forwards through CallbackApplication; each method
 * receives the activity the event belongs to.
 */
package com.common.dev.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ActivityCallbacks {
    void onActivityCreated(final Activity activity, final Bundle savedInstanceState);
    void onActivityStarted(final Activity activity);
    void onActivityResumed(final Activity activity);
    /**
     * Results and user-leave hints are dispatched like the lifecycle events, after the activity's
     * own superclass handling has run.
     */
    void onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data);
    void onActivityPaused(final Activity activity);
    void onActivityStopped(final Activity activity);
    void onActivitySaveInstanceState(final Activity activity, final Bundle outState);
    void onActivityDestroyed(final Activity activity);
    void onActivityUserLeaveHint(final Activity activity);
}
