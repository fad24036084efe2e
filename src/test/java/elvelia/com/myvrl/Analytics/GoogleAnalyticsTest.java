/*
 * Checks that GoogleAnalytics.tracking records exactly one hit on Tracker, with the category and
 * action strings stored under the "category" and "action" keys.
 */
package elvelia.com.myvrl.Analytics;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {

    @Test
    public void trackingSendsTheEventToTheTracker() {
        // Tracker.hits is a static list that persists between tests, so it is emptied first;
        // otherwise the size check would also count earlier hits.
        Tracker.hits.clear();
        GoogleAnalytics.tracking("Category", "Doctors", RuntimeEnvironment.getApplication());
        assertEquals(1, Tracker.hits.size());
        assertEquals("Category", Tracker.hits.get(0).get("category"));
        assertEquals("Doctors", Tracker.hits.get(0).get("action"));
    }
}
