package com.common.dev.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Receives the fragment lifecycle events that CallbackApplication dispatches, one method per
 * event.
 */
public interface FragmentListener {
    void onAttachActivity(Fragment fragment, Activity activity);

    void onCreate(Fragment fragment, Bundle savedInstanceState);

    void onViewCreated(Fragment fragment, Bundle savedInstanceState);

    void onStart(Fragment fragment);

    void onResume(Fragment fragment);

    void onPause(Fragment fragment);

    void onStop(Fragment fragment);

    void onSaveInstanceState(Fragment fragment, Bundle outState);

    void onDestroy(Fragment fragment);

    void onDetach(Fragment fragment);

    void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);
}
