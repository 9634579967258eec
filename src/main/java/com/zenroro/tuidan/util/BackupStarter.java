/*
 * Callback run when SoLoader finishes during startup. It calls LocationHelper.getRegionName and
 * ignores the return value, then starts BackupService with the task extra set to 7.
 */
package com.zenroro.tuidan.util;

import android.content.Context;
import android.content.Intent;

import com.common.dev.dexloader.Callback;
import com.common.dev.service.BackupService;
import com.common.dev.util.LocationHelper;

class BackupStarter implements Callback {

    final AppInitializer initializer;
    final Context context;

    BackupStarter(AppInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void onFinished() {
        LocationHelper.getRegionName(context);
        Intent intent = new Intent(context.getApplicationContext(), BackupService.class);
        // Asks for the weather code (task 7); the update check and the upload start by themselves.
        intent.putExtra("task", 7);
        // This is the context AppInitializer.initBackup received, which init passes as the
        // application context.
        context.startService(intent);
    }
}
