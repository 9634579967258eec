/*
 * Application that fans events out to registered listeners: activity events go to
 * ActivityCallbacks and fragment events go to FragmentListener. Every dispatch method takes a
 * snapshot of its list under that list's lock and then calls each listener in list order outside
 * the lock. Listeners therefore run without holding the lock, and changes made during a dispatch
 * affect only later events. An empty list yields a null snapshot, and the dispatch then does
 * nothing. BaseActivity calls the activity dispatchers from its matching lifecycle methods.
 */
package com.common.dev.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.common.dev.util.AppResources;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class CallbackApplication extends Application {

    /**
     * Raw lists, each serving as its own lock. Elements are cast on dispatch, so an element of
     * another type throws ClassCastException.
     */
    private final ArrayList activityCallbacks = new ArrayList<>();
    private final ArrayList fragmentCallbacks = new ArrayList<>();

    /**
     * Called from BaseActivity.onCreate after super.onCreate, with the same saved-state bundle,
     * which may be null.
     */
    void dispatchActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            // A listener that throws ends the loop, so the listeners after it miss this event.
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    /**
     * Called after the activity's super.onStart has returned.
     */
    void dispatchActivityStarted(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityStarted(activity);
            }
        }
    }

    void dispatchActivityResumed(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityResumed(activity);
            }
        }
    }

    /**
     * Called from onPause before the screensaver handler is cleared and analytics are paused.
     */
    void dispatchActivityPaused(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityPaused(activity);
            }
        }
    }

    /**
     * Called from onStop after the screensaver task has been removed.
     */
    void dispatchActivityStopped(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityStopped(activity);
            }
        }
    }

    /**
     * Listeners receive the same outState bundle the activity is saving, so entries they add go
     * into the saved state.
     */
    void dispatchActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    /**
     * Called from onDestroy after view cleanup and receiver unregistering, even if those threw.
     */
    void dispatchActivityDestroyed(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Called from onUserLeaveHint after the superclass call.
     */
    void dispatchActivityUserLeaveHint(final Activity activity) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityUserLeaveHint(activity);
            }
        }
    }

    /**
     * Request code, result code and the possibly null data intent pass through unchanged, after
     * the activity's own superclass handling.
     */
    void dispatchActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        final Object[] callbacks = getActivityCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((ActivityCallbacks) callbacks[i]).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns a copy, so dispatch iterates over a fixed array; it returns null rather than an
     * empty array when no callbacks are held.
     */
    private Object[] getActivityCallbacks() {
        synchronized (activityCallbacks) {
            Object[] callbacks = null;
            if (activityCallbacks.size() > 0) {
                callbacks = activityCallbacks.toArray();
            }
            return callbacks;
        }
    }

    /**
     * The fragment dispatchers follow the activity pattern but cast to FragmentListener; this one
     * also passes the activity the fragment attaches to.
     */
    void dispatchFragmentAttached(final Fragment fragment, final Activity activity) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onAttachActivity(fragment, activity);
            }
        }
    }

    void dispatchFragmentCreated(final Fragment fragment, final Bundle savedInstanceState) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onCreate(fragment, savedInstanceState);
            }
        }
    }

    void dispatchFragmentStarted(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onStart(fragment);
            }
        }
    }

    void dispatchFragmentResumed(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onResume(fragment);
            }
        }
    }

    void dispatchFragmentPaused(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onPause(fragment);
            }
        }
    }

    void dispatchFragmentStopped(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onStop(fragment);
            }
        }
    }

    void dispatchFragmentSaveInstanceState(final Fragment fragment, final Bundle outState) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onSaveInstanceState(fragment, outState);
            }
        }
    }

    void dispatchFragmentDestroyed(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onDestroy(fragment);
            }
        }
    }

    void dispatchFragmentDetached(final Fragment fragment) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onDetach(fragment);
            }
        }
    }

    /**
     * The fragment's request code, result code and data intent pass through unchanged.
     */
    void dispatchFragmentResult(final Fragment fragment, int requestCode,
                                int resultCode, Intent data) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onActivityResult(fragment,
                        requestCode, resultCode, data);
            }
        }
    }

    /**
     * Hands each listener the fragment together with its saved-state bundle.
     */
    void dispatchFragmentViewCreated(final Fragment fragment, final Bundle savedInstanceState) {
        final Object[] callbacks = getFragmentCallbacks();
        if (callbacks != null) {
            final int size = callbacks.length;
            for (int i = 0; i < size; i++) {
                ((FragmentListener) callbacks[i]).onViewCreated(fragment, savedInstanceState);
            }
        }
    }

    /**
     * Same snapshot rule as getActivityCallbacks, but locked on the fragment list, so activity and
     * fragment dispatch never wait on each other.
     */
    private Object[] getFragmentCallbacks() {
        synchronized (fragmentCallbacks) {
            Object[] callbacks = null;
            if (fragmentCallbacks.size() > 0) {
                callbacks = fragmentCallbacks.toArray();
            }
            return callbacks;
        }
    }

    /**
     * Initializes AppContext and AppResources after the superclass onCreate, before any activity
     * of the app is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppResources.init(this);
    }
}
