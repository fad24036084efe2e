/*
 * Fills a set of string fields for one contact, either at once from the default SharedPreferences
 * or later through GetContact, and then show() displays them and starts GetCounts. The three
 * AsyncTask inner classes share the activity's fields. GetContact writes them on its background
 * thread, and its onPostExecute calls show(). RateContact reads id and, on success, updates
 * rating, userrate and any favourite row. GetCounts reads id and replaces counts. DBclass is
 * opened in onCreate and closed in onDestroy, and it holds the favourite rows.
 */
package elvelia.com.myvrl.view_details;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.Preferences.DBclass;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.model.RatingCount;

/**
 * Details of one contact: handed over in the default preferences by the lists, or, when started
 * from a notification (extras "link" and "Notification"), loaded from the server by the id that
 * the link's "id" parameter names. Call, favourite (DBclass) and rating (average and per-star counts).
 */
public class View_Details extends AppCompatActivity {
    /**
     * An answer is used only when this key holds exactly the string success.
     */
    private static final String TAG_SUCCESS = "result";
    /**
     * Key of the record array; GetContact reads only its first element.
     */
    private static final String TAG_DATA = "data";

    /**
     * Contact values kept as text. id is parsed to int for every DBclass call, and userrate must
     * hold a number for show().
     */
    String id, name, num, email, image, location, rating, userrate, desc, verify;
    CircleImageView img_pic;
    TextView txt_ch, txt_name, txt_number, txt_email, txt_location, txt_desc, txt_rating, txt_counts;
    ImageView checkimg;
    ImageButton img_call, img_fav;
    RatingBar rating_bar;
    DBclass db;
    /**
     * Tracks whether DBclass has a row for id; show() sets it and each favourite click flips it.
     */
    boolean fav = false;
    /**
     * Used only by GetContact, which shows it before the request and dismisses it after.
     */
    ProgressDialog pDialog;
    /**
     * Replaced as a whole by GetCounts; it stays empty until the first successful answer.
     */
    List<RatingCount> counts = new ArrayList<RatingCount>();
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        img_pic = (CircleImageView) findViewById(R.id.img_pic);
        txt_ch = (TextView) findViewById(R.id.txt_ch);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_rating = (TextView) findViewById(R.id.txt_rating);
        txt_counts = (TextView) findViewById(R.id.txt_counts);
        checkimg = (ImageView) findViewById(R.id.checkimg);
        img_call = (ImageButton) findViewById(R.id.img_call);
        img_fav = (ImageButton) findViewById(R.id.img_fav);
        rating_bar = (RatingBar) findViewById(R.id.rating_bar);
        db = new DBclass(getApplication());
        // Must stay open for show(), the favourite clicks and RateContact; onDestroy closes it.
        db.open();

        if (getIntent().getBooleanExtra("Notification", false)) {
            // A link like ...?id=42 sends contact_id 42; without an id parameter the value is
            // null, which JSONParser sends as an empty string. The fields stay null until
            // GetContact succeeds.
            new GetContact(Uri.parse(getIntent().getStringExtra("link")).getQueryParameter("id")).execute();
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            id = prefs.getString("Id", "");
            name = prefs.getString("Name", "");
            num = prefs.getString("Number", "");
            email = prefs.getString("Email", "");
            image = prefs.getString("Image", "");
            location = prefs.getString("Location", "");
            // The "0" defaults for rating and userrate keep Float.parseFloat in show() from
            // failing when the keys are absent.
            rating = prefs.getString("Rating", "0");
            userrate = prefs.getString("userrate", "0");
            desc = prefs.getString("Description", "");
            // With the default "", the check in show() hides the verified badge.
            verify = prefs.getString("verify", "");
            show();
        }

        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(View_Details.this);
                builder1.setMessage("Do you want to make call to " + num + "?");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_CALL needs the call permission; when it is missing, the
                            // SecurityException is caught and no call is made.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
                        } catch (SecurityException e) {
                        }
                    }
                });
                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder1.create().show();
            }
        });

        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true fav deletes the row and a false one inserts all fields; the flag then
                // flips, so the next click does the opposite.
                if (fav) {
                    db.deleteUserData(Integer.parseInt(id));
                } else {
                    db.insertmaster(Integer.parseInt(id), name, num, email, image, rating, location, desc, verify);
                }
                fav = !fav;
                img_fav.setImageResource(fav ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
            }
        });

        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
                // fromUser leaves out the setRating call in show(). The id check skips ratings
                // made before GetContact fills the fields. The cast truncates, so 3.5 stars posts
                // 3.
                if (fromUser && id != null)
                    new RateContact((int) value).execute();
            }
        });
    }

    /**
     * Shows the contact held in the fields, then loads its per-star counts.
     */
    public void show() {
        txt_name.setText(name);
        txt_number.setText(num);
        txt_email.setText(email);
        txt_location.setText(location);
        txt_desc.setText(desc);
        txt_rating.setText(rating);
        // Only the exact, case-sensitive value Verified shows the badge; INVISIBLE keeps its space
        // in the layout.
        checkimg.setVisibility(verify.equals("Verified") ? View.VISIBLE : View.INVISIBLE);
        rating_bar.setRating(Float.parseFloat(userrate));
        // Only names ending in .png, .jpg or .jpeg load from getPathcontact() plus the name.
        // Otherwise the upper-cased first letter shows over a colour picked from the name, for
        // example "anna" gives A. With an empty name and no image neither branch runs.
        if (image.endsWith(".png") || image.endsWith(".jpg") || image.endsWith(".jpeg")) {
            // Removes the colour tint so the photo shows untinted.
            img_pic.setColorFilter(Color.TRANSPARENT);
            txt_ch.setText("");
            Picasso.with(this).load(UtilsClass.getPathcontact() + image).error(R.drawable.exclamation).into(img_pic);
        } else if (name.length() > 0) {
            img_pic.setColorFilter(mColorGenerator.getColor(name));
            txt_ch.setText(String.valueOf(name.toUpperCase().charAt(0)));
        }
        Cursor c = db.getColsById(Integer.parseInt(id));
        // Any row for this id in DBclass marks the contact as a favourite.
        fav = c.getCount() > 0;
        c.close();
        img_fav.setImageResource(fav ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        // Each call to show() reloads the per-star counts for the current id.
        new GetCounts().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    String userId() {
        // Returns "" when no user_id has been stored.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "");
    }

    /**
     * Loads the contact named by a notification's link (getTen) and shows it.
     */
    class GetContact extends AsyncTask<String, Integer, String> {
        /**
         * success becomes "success" only after every field has been read; message can be set even
         * when the result is a failure.
         */
        String contact_id, user_Id, success, message;

        GetContact(String contact_id) {
            this.contact_id = contact_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(View_Details.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Read here and passed to doInBackground as a field.
            user_Id = userId();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("contact_id", contact_id));
            params.add(new BasicNameValuePair("user_id", user_Id));
            // A null answer leaves message null, so onPostExecute shows "No connection".
            JSONObject json = JSONParser.makeHttpRequest(UtilsClass.getTen(), "POST", params);
            if (json != null) {
                try {
                    message = json.getString("message");
                    if (json.getString(TAG_SUCCESS).equals("success")) {
                        JSONObject c = json.getJSONArray(TAG_DATA).getJSONObject(0);
                        // These writes happen on the background thread. If a later key is missing,
                        // the earlier fields are already overwritten, but success stays unset and
                        // the screen closes.
                        id = c.getString("contact_id");
                        name = c.getString("contact_name");
                        num = c.getString("contact_num");
                        email = c.getString("contact_email");
                        image = c.getString("contact_image");
                        location = c.getString("contact_location");
                        rating = c.getString("contact_ratings");
                        userrate = c.getString("user_rate");
                        desc = c.getString("contact_desc");
                        verify = c.getString("verify_flag");
                        success = "success";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // Any failure shows the server message, or "No connection" when none came back, and
            // closes the screen.
            if ("success".equals(success))
                show();
            else {
                Toast.makeText(View_Details.this, message == null ? "No connection" : message, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Posts the user's rating (getTwel) and shows the new average, then reloads the counts.
     */
    class RateContact extends AsyncTask<String, Integer, String> {
        int rate;
        String user_Id, average, message;

        RateContact(int rate) {
            this.rate = rate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            user_Id = userId();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            // Uses whatever id holds when the task runs.
            params.add(new BasicNameValuePair("contact_id", id));
            params.add(new BasicNameValuePair("rate", String.valueOf(rate)));
            JSONObject json = JSONParser.makeHttpRequest(UtilsClass.getTwel(), "POST", params);
            if (json != null) {
                try {
                    message = json.getString("message");
                    // message is kept whatever the result; average is set only on success.
                    if (json.getString(TAG_SUCCESS).equals("success"))
                        average = json.getString("rating");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (message != null)
                Toast.makeText(View_Details.this, message, Toast.LENGTH_SHORT).show();
            // Only a successful rating changes state: rating takes the server average, userrate
            // the user's stars, any saved favourite row gets the new rating, and the counts
            // reload.
            if (average != null) {
                rating = average;
                userrate = String.valueOf(rate);
                txt_rating.setText(rating);
                if (fav)
                    db.updateRow(Integer.parseInt(id), name, num, email, image, rating, location);
                new GetCounts().execute();
            }
        }
    }

    /**
     * Loads how many users gave each number of stars (getEleven).
     */
    class GetCounts extends AsyncTask<String, Integer, String> {
        /**
         * Stays null unless the answer is success, so a failure leaves the old count text in
         * place.
         */
        List<RatingCount> list;

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("contact_id", id));
            JSONObject json = JSONParser.makeHttpRequest(UtilsClass.getEleven(), "POST", params);
            if (json != null) {
                try {
                    if (json.getString(TAG_SUCCESS).equals("success")) {
                        JSONArray data = json.getJSONArray(TAG_DATA);
                        // The list exists before the loop, so if an element lacks urate or count,
                        // the entries read before it are still shown.
                        list = new ArrayList<RatingCount>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            list.add(new RatingCount(c.getInt("urate"), c.getInt("count")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (list == null)
                return;
            counts = list;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < counts.size(); i++) {
                // For [{urate 5, count 2}, {urate 4, count 1}] the text is "5 star: 2\n4 star: 1",
                // in the order the server sent.
                text.append(counts.get(i).getUrate()).append(" star: ").append(counts.get(i).getCount()).append('\n');
            }
            // trim removes the last newline; an empty array shows "".
            txt_counts.setText(text.toString().trim());
        }
    }
}
