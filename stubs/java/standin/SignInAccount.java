package standin;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in support, not an outside library: the account of the Facebook and Google sign-in
 * stand-ins, read from the classpath file signin-account.properties (stubs/resources).
 */
public class SignInAccount {
    /** Test switch: the next sign-in fails. */
    public static boolean failNext;

    public static String get(String key) {
        Properties p = new Properties();
        try {
            InputStream in = SignInAccount.class.getResourceAsStream("/signin-account.properties");
            p.load(in);
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("signin-account.properties missing", e);
        }
        return p.getProperty(key);
    }

    /** Whether this sign-in fails; consumes failNext. */
    public static boolean fails() {
        boolean fail = failNext || "true".equals(get("fail"));
        failNext = false;
        return fail;
    }
}
