package elvelia.com.myvrl.Utils;

/**
 * Ad settings holder; no settings are read yet.
 */
public class AdsConfig {
}
