/*
 * Keeps a login flag and an email in a private SharedPreferences file. createLoginSession sets
 * both, the getters read them back with the defaults false and null, and logout wipes the file.
 */
package elvelia.com.myvrl.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // Shared preferences file name
    private static final String PREF_NAME = "CaontactList";

    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_EMAIL = "emailLogin";

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    Context _context;

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    public PrefManager(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is made here and reused by every write method.
        editor = pref.edit();

    }

    public void createLoginSession(String email) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, null);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logout() {
        // clear drops every key in this preferences file, not only the two this class sets.
        editor.clear();
        editor.commit();
    }

}
