/*
 * Keeps one shared Google Analytics tracker, created lazily the first time it is needed, and sends
 * event hits with a category and an action through it.
 */
package elvelia.com.myvrl.Analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics {
    static Tracker mTracker;
    static Context context1;

    public static void call(Context context) {
        context1 = context;

        if (mTracker == null) {
            mTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
        }
    }

    public static void tracking(String key, String Value, Context context) {
        // Creates the tracker on first use, so callers need not call call() before tracking().
        if (mTracker == null) {
            call(context);
        }
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(key)
                .setAction(Value)
                .build());

    }

    static void AppSpeed(String key, String Value, Context context) {
    }
}
