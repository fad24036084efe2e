/*
 * Application subclass that stores itself as a static singleton when the process starts and sets
 * the public static version field to a fixed value.
 */
package elvelia.com.myvrl.ParseNotification;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Main Application
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;
	public static String version=null;
	private static Tracker tracker;
	private static GoogleAnalytics analytics;

	private Tracker mTracker;


	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		Version();
	}


	public void Version(){
		try {
			version = "2.0.12";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parse(){
	}

	/**
	 * @return Application's singleton instance
	 */
	public static synchronized MyApplication getInstance() {
		// Returns null until onCreate has run in this process.
		return mInstance;
	}


}
