/*
 * Connects Android activity lifecycle callbacks to the flags of one AppStateMonitor. A resume sets
 * the resumed flag, reads network availability again and starts device scanning if the monitor is
 * also started. A stop that leaves the app out of the foreground clears the flag and stops
 * scanning.
 */
package com.branoro.iot.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    final AppStateMonitor monitor;

    ActivityLifecycleListener(AppStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Later resumes skip this work while the flag stays set, so moving between activities does
        // not restart the scanner each time.
        if (!this.monitor.resumed) {
            this.monitor.resumed = true;

            // 回到前台时刷新网络状态
            this.monitor.networkAvailable =
                    DeviceRegistry2.getInstance().getNetworkMonitor().isAvailable();
            if (this.monitor.started && this.monitor.networkAvailable) {
                DeviceScanner.getInstance().start();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Runs for each stopped activity; while the process still has foreground importance, the
        // flag and the scanner are left alone.
        if (!this.monitor.isAppInForeground()) {
            this.monitor.resumed = false;
            DeviceScanner.getInstance().stop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
