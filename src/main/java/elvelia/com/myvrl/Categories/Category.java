package elvelia.com.myvrl.Categories;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import elvelia.com.myvrl.Adapter.RowItemNotification;
import elvelia.com.myvrl.Connection.Connectivity;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsPackageRowItem;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.Preferences.CityDB;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.CityHolder;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.get_notification;

/**
 * Home screen: hosts Tab1 (the super categories) in a pager. With extra typo=Login it loads the
 * session data of the signed-in user. Its statics are read by the other screens.
 */
public class Category extends AppCompatActivity implements Tab1.onMenuHide, SearchView.OnQueryTextListener {

    /**
     * Set with getTabIndex by screens that want Category on a given tab; Change() and onResume
     * act on it and clear it.
     */
    public static boolean getTab = false;
    public static int getTabIndex = 0;
    public static List<String> str = new ArrayList<>();
    public static List<Integer> strint = new ArrayList<>();
    public static RelativeLayout control;
    public static TextView notText;
    public static List<TabItem> gettabs = new ArrayList<>();
    public static List<rowOwnContact> OwnNumber = new ArrayList<>();
    public static GoogleApiClient mGoogleApiClient;
    static ViewPager viewPager;

    Tab1 tab1;
    List<RowItemNotification> rowItemsList = new ArrayList<>();
    MenuItem linkItem;
    String link = "";
    boolean showLink = false;

    public static class TabItem {
        String name;
        int position;

        public TabItem(String name, int position) {
            this.name = name;
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        mGoogleApiClient.connect();
        if (gettabs.isEmpty())
            gettabs.add(new TabItem("Categories", 0));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                tab1 = new Tab1();
                // Tab1 reports through this listener when its fetch ends.
                tab1.setOnEventListener(Category.this);
                return tab1;
            }

            @Override
            public int getCount() {
                return gettabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return gettabs.get(position).getName();
            }
        });
        // Without network the cities and the credit info come from the last session load.
        UtilsClass.CreditInfo = PreferenceManager.getDefaultSharedPreferences(this).getString("credit_info", "");
        if ("Login".equals(getIntent().getStringExtra("typo")) && new Connectivity().isNetworkAvailable(this))
            new GetSession().execute();
        else
            readCities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("login", false))
            finish();
        else if (getTab)
            Change();
        GeneratePopup();
    }

    /**
     * Works on the statics only, since callers use a new, unattached instance.
     */
    public void Change() {
        if (viewPager != null)
            viewPager.setCurrentItem(getTabIndex);
        getTab = false;
    }

    public void setList(List<RowItemNotification> list) {
        rowItemsList = list;
    }

    @Override
    public void hide(boolean contesttype, String link) {
        showLink = contesttype;
        this.link = link;
        if (linkItem != null)
            linkItem.setVisible(contesttype);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);
        linkItem = menu.findItem(R.id.action_link);
        linkItem.setVisible(showLink);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        RelativeLayout rootView = (RelativeLayout) menu.findItem(R.id.action_noti).getActionView();
        control = (RelativeLayout) rootView.findViewById(R.id.rel_not);
        notText = (TextView) rootView.findViewById(R.id.txt_not);
        GeneratePopup();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(Category.this, get_notification.class);
                launchIntent.putExtra("notflag", "innot");
                startActivity(launchIntent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_link) {
            Intent intent = new Intent(this, AboutUs.class);
            intent.putExtra("link", link);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        control = null;
        notText = null;
    }

    /**
     * The badge counts the notification ids that NotificationDB has not recorded as read.
     */
    public void GeneratePopup() {
        if (control == null)
            return;
        int countread = 0;
        NotificationDB db = new NotificationDB(getApplicationContext());
        db.open();
        for (int i = 0; i < strint.size(); i++) {
            Cursor c = db.getColsById(strint.get(i));
            if (c != null && c.getCount() < 1)
                countread++;
        }
        db.close();
        control.setVisibility(countread > 0 ? View.VISIBLE : View.INVISIBLE);
        notText.setText(countread > 9 ? "9+" : String.format(Locale.ENGLISH, "%d", countread));
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (tab1 == null || tab1.adapter == null)
            return false;
        List<RowItemNotification> filtered = new ArrayList<>();
        for (RowItemNotification row : rowItemsList)
            if (row.getname().toLowerCase().contains(query.toLowerCase()) && !filtered.contains(row))
                filtered.add(row);
        tab1.adapter.animateTo(filtered);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * The cities cached by the last session load, "all" (stored as -1) first.
     */
    void readCities() {
        CityDB db = new CityDB(getApplicationContext());
        db.open();
        Cursor cur = db.getAllTitles();
        UtilsClass.cities = new ArrayList<>();
        while (cur.moveToNext()) {
            String id = cur.getString(cur.getColumnIndex(CityDB.KEY_ROWID));
            UtilsClass.cities.add(new CityHolder(id.equals("-1") ? "all" : id, cur.getString(cur.getColumnIndex(CityDB.KEY_COL1))));
        }
        db.close();
    }

    /**
     * Registers or finds the signed-in user (getSix) and loads the notification ids (getThirty).
     */
    class GetSession extends AsyncTask<String, Integer, String> {

        JSONObject json, notes;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("email", prefs.getString("Login_email", "")));
            params.add(new BasicNameValuePair("name", prefs.getString("person_name", "")));
            params.add(new BasicNameValuePair("login_type", prefs.getString("Login_Type", "")));
            params.add(new BasicNameValuePair("image", prefs.getString("person_Image", "")));
            json = JSONParser.makeHttpRequest(UtilsClass.getSix(), "POST", params);
            try {
                if (json != null && json.getString("result").equals("success")) {
                    params = new ArrayList<>();
                    params.add(new BasicNameValuePair("user_id", json.getString("user_id")));
                    params.add(new BasicNameValuePair("flag", "read"));
                    notes = JSONParser.makeHttpRequest(UtilsClass.getThirty(), "POST", params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (json != null && json.getString("result").equals("success")) {
                    prefs.edit().putString("user_id", json.getString("user_id"))
                            .putString("credits", json.getString("credits"))
                            .putString("credit_info", json.getString("credit_info")).apply();
                    UtilsClass.CreditInfo = json.getString("credit_info");
                    UtilsClass.TOP = json.getInt("top");
                    UtilsClass.MIDDLE = json.getInt("middle");
                    UtilsClass.BOTTOM = json.getInt("bottom");
                    CityDB db = new CityDB(getApplicationContext());
                    db.open();
                    // getAllTitles creates City_Master when another table made the shared file.
                    db.getAllTitles();
                    db.delete();
                    db.insertmaster("all", "All Cities");
                    JSONArray cities = json.getJSONArray("cities");
                    for (int i = 0; i < cities.length(); i++)
                        db.insertmaster(cities.getJSONObject(i).getString("id"), cities.getJSONObject(i).getString("name"));
                    db.close();
                    OwnNumber = new ArrayList<>();
                    JSONArray contacts = json.getJSONArray("contacts");
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        OwnNumber.add(new rowOwnContact(c.getInt("contact_id"), c.getInt("city_id"), c.getInt("cat_id"), c.getInt("user_id"), c.getString("contact_email"), c.getString("contact_num"), c.getString("contact_image"), c.getString("contact_desc"), c.getString("contact_name"), c.getString("contact_ratings"), c.getString("contact_location")));
                    }
                    UtilsClass.AllAds = new ArrayList<>();
                    JSONArray ads = json.getJSONArray("ads");
                    for (int i = 0; i < ads.length(); i++)
                        UtilsClass.AllAds.add(new AdsPackageRowItem(ads.getJSONObject(i).getString("ads_name")));
                }
                if (notes != null && notes.getString("result").equals("success")) {
                    str = new ArrayList<>();
                    strint = new ArrayList<>();
                    JSONArray data = notes.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        str.add(data.getJSONObject(i).getString("not_title"));
                        strint.add(data.getJSONObject(i).getInt("not_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            readCities();
            GeneratePopup();
        }
    }
}
