package com.evvivex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Back for the screens that hand it here: closes the screen in front, which it follows as screens resume and
 * pause (appman registers it).
 */
public class BackPressHandler implements Application.ActivityLifecycleCallbacks {
    private static Activity front;

    public static void onBack() {
        if (front != null) front.finish();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (front == activity) front = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
