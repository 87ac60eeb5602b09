// Stand-in for the AppMetrica (Yandex Metrica) analytics SDK, which no registry here serves: there
// is no server to send to, so what it tracks goes to the log.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    /**
     * Only keeps config and ignores context; AppMetrica itself starts reporting here.
     */
    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    /** Logs each activity that resumes; before activate there is nothing to track for. */
    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (config != null) {
                    Log.i(TAG, "activity resumed: " + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
        });
    }
}
