/*
 * Static helpers for an Android app: they turn stored encoded strings into request URLs, compute
 * day gaps between dates, show a credit dialog, make random strings and hold lists shared across
 * screens. Every URL getter builds its text from the path template, a version prefix and the ext
 * suffix, then passes it through du. RemoveAds and EditAds both POST to the getEighteen URL with
 * the saved user_id and an ad name, differing only in the flag. On a "success" result each
 * replaces the shared AllAds list and then updates the UI from onPostExecute. CreditInfo must hold
 * HTML before ShowCredit runs.
 */
package elvelia.com.myvrl.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.Adapter.RowItemListAllSelectCategory;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsPackageRowItem;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.R;

public class UtilsClass {


    /**
     * HTML text that ShowCredit renders; it must be assigned before that dialog is opened.
     */
    public static String CreditInfo;


    /**
     * 62 distinct symbols (10 digits, 26 lowercase, 26 uppercase) from which getRandomString draws
     * each character.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM";

    public static List<CityHolder> cities;

    public static List<RowItemListAllSelectCategory> AllCats = new ArrayList<RowItemListAllSelectCategory>();

    /**
     * Null until a RemoveAds or EditAds request succeeds; each success swaps in a new list built
     * on the background thread.
     */
    public static List<AdsPackageRowItem> AllAds;

    public static final String DATABASE_NAME = "ContactList";

    /**
     * Scratch field that most URL getters overwrite on every call; its value is only the suffix
     * from the last getter that ran.
     */
    static String eight;

    public static int ADD_CONTACT = 0, RATE = 0, DOWNLOAD = 0, TOP = 0, MIDDLE = 0, BOTTOM = 0;

    /**
     * Like eight, these hold the last suffix built by their getters; first is also overwritten by
     * fourteen, fifteen, sixteen and seventeen.
     */
    static String first;
    static String second;
    static String third;
    static String fourth;
    static String five;
    static String six;
    static String seven;

    /**
     * Encoded templates, readable only after du; '>' in them becomes '/' and the shifted letters
     * are restored there.
     */
    static String path = "myyu:>>rdawq.bibnq.htr>bjgxjwanhjx>";
    static String pathcontact = "myyu:>>rdawq.bibnq.htr>firns>nrfljx>htsyfhy>";
    static String pathcategory = "myyu:>>rdawq.bibnq.htr>firns>nrfljx>hfyjltwd>";
    static String ext = ".umu";
    static String image = "myyu:>>rdawq.bibnq.htr>firns>nrfljx>hfyjltwd>";
    static String adsimage = "myyu:>>rdawq.bibnq.htr>firns>nrfljx>fixx>";

    /**
     * Returns the absolute whole-day gap between two yyyy-MM-dd strings, so the argument order
     * does not change the result.
     */
    public static String DateDifference(String FinalDate, String CurrentDate) {

        String dayDifference = "";

        try {
            // Locale.ENGLISH keeps parsing independent of the device language; dates are read in
            // the default time zone.
            SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

            //Setting dates
            Date date1 = dates.parse(CurrentDate);
            // If either string fails to parse, the exception is caught below and the method
            // returns an empty string, not a number.
            Date date2 = dates.parse(FinalDate);

            //Comparing dates
            long differenceDates = Math.abs(date1.getTime() - date2.getTime());

            //Convert long to String
            dayDifference = Long.toString(differenceDates / (24 * 60 * 60 * 1000));

        } catch (Exception exception) {
            // Errors are only logged, so callers must handle the empty result themselves.
            exception.printStackTrace();
        }

        // Integer division drops partial days: a gap of 864000000 ms gives "10", and 129600000 ms
        // (1.5 days) gives "1".
        return dayDifference;
    }

    /**
     * Shows a non-titled, cancelable dialog whose text view displays CreditInfo parsed as HTML,
     * closed by its OK button.
     */
    public static void ShowCredit(Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.web_credit_info);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        // Despite its id, the view is cast to a TextView, so the layout must declare a TextView
        // with this id.
        TextView web = (TextView) dialog.findViewById(R.id.webView);
        web.setText(Html.fromHtml(CreditInfo));

        // set my button click listener
        Button btn = (Button) dialog.findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // now that the dialog is set up, it's time to show it
        dialog.show();

        // The window is sized to wrap its content only after show(), once the dialog's window is
        // in use.
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Each of these four getters returns du of a fixed template with no version prefix.
     */
    public static String getAdsimage() {

        return du(adsimage);
    }

    public static String getPathcategory() {

        return du(pathcategory);
    }

    public static String getPathcontact() {
        return du(pathcontact);
    }

    public static String getImage() {
        return du(image);
    }


    /**
     * Picks each character uniformly from ALLOWED_CHARACTERS; a size of 0 yields "", and a
     * negative size makes the StringBuilder constructor throw.
     */
    public static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Removing the dots from "2.0.12" gives "2012"; du keeps digits as they are, so that prefix
     * passes through unchanged between path and ext.
     */
    public static String getEighteen() {

        // The same literal version is repeated in every getter below, so a version change has to
        // be made in each one.
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">wjsjb_wjrtaj_fix";
        return du(path + eight + ext);
    }

    /**
     * Same pattern as getEighteen: path + "2012" + a fixed encoded suffix + ext, decoded by du,
     * with the suffix also written into eight.
     */
    public static String getFourty() {

        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">fii_fix";
        return du(path + eight + ext);
    }

    public static String getThirty() {

        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">ljy_stynknhfyntsx";
        return du(path + eight + ext);
    }

    public static String getTwel() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">fii_jiny_wfyj";
        return du(path + eight + ext);
    }

    public static String getEleven() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">htzsy_htsyfhy_wfyj";
        return du(path + eight + ext);
    }

    public static String getTen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">ljy_htsyfhy_ijyfnq";
        return du(path + eight + ext);
    }

    public static String getNine() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");

        eight = versionCode+">xjfwhm_htsyfhyx";
        return du(path + eight + ext);
    }

    public static String getEight() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        eight = versionCode+">yfgx";
        return du(path + eight + ext);
    }

    public static String getNineteen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        eight = versionCode+">ljy_fi_ijyfnqx";
        return du(path + eight + ext);
    }

    /**
     * From here on, each getter stores its suffix in its own like-named field instead of eight.
     */
    public static String getSeven() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        seven = versionCode+">xthnfq_htzsyx";
        return du(path + seven + ext);
    }

    public static String getSix() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        six = versionCode+">qtlns";
        return du(path + six + ext);
    }

    public static String getFive() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        five = versionCode+">ljy_xzujw_hfyjltwnjx";
        return du(path + five + ext);
    }

    public static String getFourth() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        fourth = versionCode+">ljy_htsyfhyx";
        return du(path + fourth + ext);
    }

    public static String getThird() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        third = versionCode+">ljy_hfyjltwnjx";
        return du(path + third + ext);
    }

    public static String getSecond() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        second = versionCode+">ljy_fqq_hfyjltwnjx";
        return du(path + second + ext);
    }

    public static String getFirst() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        first = versionCode+">fii_htsyfhy";
        return du(path + first + ext);
    }

    /**
     * Although it is named like the other getters, this one and the next three write their suffix
     * into first, replacing whatever getFirst stored there.
     */
    public static String fourteen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        first = versionCode+">zuifyj_htsyfhy";
        return du(path + first + ext);
    }

    public static String sixteen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        first = versionCode+">xdsh_htsyfhy";
        return du(path + first + ext);
    }

    public static String seventeen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        first = versionCode+">hmjhp_xdsh_htsyfhy";
        return du(path + first + ext);
    }

    public static String fifteen() {
        final String version = "2.0.12";
        final String versionCode = version.replace(".", "");
        first = versionCode+">xjsi_tyu";
        return du(path + first + ext);
    }

    /**
     * A fixed encoded URL with no version prefix and no ext suffix.
     */
    public static String getPost() {
        return du("myyu:>>rdawq.bibnq.htr>sjbx>fun>ljy_utxyx");
    }

    /**
     * Maps 1, 2 and 3 to three fixed pages; any other value leaves s as null, so callers must
     * check for null.
     */
    public static String getPage(int a) {

        // This local path shadows the static path field, so these pages use a different base.
        final String path = "myyu:>>rdawq.bibnq.htr>hrx_ufljx>";

        String s = null;
        switch (a) {
            case 1:
                s = du(path + "fgtzy_zx.myrq");
                break;
            case 2:
                s = du(path + "mjqu.myrq");
                break;
            case 3:
                s = du(path + "htsyfhy_zx.myrq");
                break;
        }
        return s;
    }

    // Undoes the letter shift of the stored strings; '>' becomes '/', digits and ":_.-" stay
    private static String du(String text) {

        char c;
        String u = "";
        // Works one character at a time and keeps the output the same length as the input.
        for (int i = 0; i < text.length(); i++) {

            if (text.charAt(i) == '>') {
                u = u + "/";
            } else if ((text.charAt(i) == ':') || (text.charAt(i) == '_') || (text.charAt(i) == '.') || (text.charAt(i) == '-') || (Character.isDigit(text.charAt(i)))) {
                u = u + text.charAt(i);
            } else {
                int m = (int) text.charAt(i);
                // Only lowercase 'a' to 'e' (97 to 101) are first raised by 26 to 123 to 127, so
                // subtracting 5 wraps them to 'v' to 'z': 'a' becomes 123 - 5 = 118, 'v'.
                if (m > 96 && m < 102) {
                    switch (m) {
                        case 97:
                            m = 123;
                            break;
                        case 98:
                            m = 124;
                            break;
                        case 99:
                            m = 125;
                            break;
                        case 100:
                            m = 126;
                            break;
                        case 101:
                            m = 127;
                            break;
                    }
                }
                // All other characters, uppercase included, just move down by five with no wrap:
                // 'f' (102) becomes 'a' (97).
                c = (char) (m - 5);
                u = u + c;
            }
        }
        return u;

    }

    /**
     * Keeps link navigation inside the WebView: each clicked URL is loaded into the same view, and
     * returning true stops the system from handling it.
     */
    public static class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * Asks the server to remove the named ad and, on success, refreshes AllAds and removes that
     * ad's row from the screen.
     */
    public static class RemoveAds extends AsyncTask<String, Integer, String> {

        ProgressDialog pDialog;
        String url_create_product, success, msg, user_Id;
        List<NameValuePair> params;
        JSONParser jsonParser = new JSONParser();
        /**
         * Set to true only when the server reports "success"; onPostExecute then removes the row.
         */
        boolean pos = false;
        Activity act;
        String adsname;
        View v;

        /**
         * v must sit in a RelativeLayout whose parent is a LinearLayout, or the casts in
         * onPostExecute throw ClassCastException.
         */
        public RemoveAds(Activity act, String adsname, View v) {
            this.act = act;
            this.adsname = adsname;
            this.v = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the URL and the stored user_id (empty
            // if never saved) are ready for doInBackground.
            url_create_product = UtilsClass.getEighteen();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());

            user_Id = prefs.getString("user_id", "");

            pDialog = new ProgressDialog(act);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // The progress dialog cannot be dismissed by the user; only onPostExecute cancels it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // The server tells the two tasks apart only by flag: "remove" here, "renew" in
            // EditAds.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            params.add(new BasicNameValuePair("ad_name", adsname));
            params.add(new BasicNameValuePair("flag", "remove"));

            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            // With a null response, success and msg stay null, and the alert below shows them as
            // they are.
            if (json != null) {
                try {
                    success = json.getString("result");
                    msg = json.getString("message");

                    if (success.equals("success")) {
                        // pos is set before the ads array is read, so the row is still removed if
                        // parsing "ads" then fails.
                        pos = true;
                        JSONArray Ads = json.getJSONArray("ads");
                        // A new list is assigned before filling, so a JSONException midway leaves
                        // AllAds holding only the entries read so far.
                        AllAds = new ArrayList<AdsPackageRowItem>();
                        for (int i = 0; i < Ads.length(); i++) {
                            JSONObject j = Ads.getJSONObject(i);
                            AllAds.add(new AdsPackageRowItem(j.getString("ads_name")));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            // The server's result string becomes the alert title and its message the body.
            pDialog.cancel();
            AlertDialog.Builder builder1 = new AlertDialog.Builder(act);
            builder1.setTitle(success);
            builder1.setMessage(msg);
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
            if (pos) {
                // Removes the whole row: v's parent RelativeLayout is detached from its
                // LinearLayout.
                RelativeLayout rel = (RelativeLayout) v.getParent();
                LinearLayout lin = (LinearLayout) rel.getParent();
                lin.removeView(rel);
            }

        }
    }

    /**
     * Asks the server to renew the named ad; on success it saves the returned credits and closes
     * the caller's dialog along with the alert.
     */
    public static class EditAds extends AsyncTask<Integer, Integer, String> {

        ProgressDialog pDialog;
        String url_create_product = "", credits, msg, user_Id, adname;
        List<NameValuePair> params;
        boolean test = false;
        JSONParser jsonParser = new JSONParser();
        JSONObject json;
        Activity act;
        Dialog dialogs;
        String Adsid;

        /**
         * The URL and the saved user_id are read here, on whichever thread creates the task; the
         * adsid argument is sent as the ad name.
         */
        public EditAds(Activity act, String adsid, Dialog dialogs) {
            this.act = act;
            url_create_product = UtilsClass.getEighteen();
            this.dialogs = dialogs;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());

            user_Id = prefs.getString("user_id", "");
            adname = adsid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(act);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Integer... args) {

            // Rebuilds the same URL that the constructor already set.
            url_create_product = UtilsClass.getEighteen();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            params.add(new BasicNameValuePair("ad_name", adname));
            params.add(new BasicNameValuePair("flag", "renew"));

            json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            if (json != null) {
                try {
                    String success = json.getString("result");
                    msg = json.getString("message");

                    if (success.equals("success")) {
                        // test gates what onPostExecute does: it is true only when the result is
                        // "success" and credits was read without error.
                        test = true;
                        credits = json.getString("credits");
                        JSONArray Ads = json.getJSONArray("ads");
                        AllAds = new ArrayList<AdsPackageRowItem>();
                        for (int i = 0; i < Ads.length(); i++) {
                            JSONObject j = Ads.getJSONObject(i);
                            AllAds.add(new AdsPackageRowItem(j.getString("ads_name")));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            pDialog.cancel();
            if (test) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());

                SharedPreferences.Editor editor = prefs.edit();

                // The credits string from the response replaces the saved value; apply writes it
                // to disk asynchronously.
                editor.putString("credits", credits);
                editor.apply();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(act);
                builder1.setTitle("Success");
                builder1.setMessage(msg);
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closing this success alert also cancels the dialog passed in by
                                // the caller.
                                dialogs.cancel();
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else {
                // Shown for a failure result, a null response or a parse error; msg is null if the
                // response was null or had no message.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(act);
                builder1.setTitle("Failed");
                builder1.setMessage(msg);
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }
    }

}
