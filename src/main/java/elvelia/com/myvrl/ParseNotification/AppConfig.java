package elvelia.com.myvrl.ParseNotification;

/**
 * Configuration file
 */
public class AppConfig {

	// Parse application id and client key
	public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	/**
	 * Compile-time constants are inlined into the classes that read them, so changing a value
	 * needs those classes rebuilt.
	 */
	public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	
	// Parse channel name
	public static final String PARSE_CHANNEL = "myvrl";

	// Notification id - used to replace the notifications (instead of adding on top)
	// set same Id to always show only one notification in tray
	// or use some integer counter to show multiple notifications in tray
	public static final int NOTIFICATION_ID = 100;

}
