/*
 * Shows the subcategories of one category in a two-column grid: it fetches them from the server
 * when the network is up and the screen is new, and otherwise reads them from a local SQLite table
 * that each successful fetch refreshes. A search action filters the grid by name against the full
 * list stored through setList, rebuilding from that list on every keystroke. A floating button
 * opens and closes a favourites panel read from a separate local database, with a circular reveal,
 * and onResume and onBackPressed use the fab_show flag to keep that panel in step. A right-side
 * drawer holds the profile, credits, the user's own contacts, ads and links, and reads and writes
 * static state shared with Category: the tab to switch to, the own-number list and the
 * notification lists. Close hands a tab index to Category and finishes this screen.
 */
package elvelia.com.myvrl.Categories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import hu.aut.utillib.circular.animation.CircularAnimationUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterFavorite;
import elvelia.com.myvrl.Adapter.CustomBaseAdapterSubcat;
import elvelia.com.myvrl.Adapter.RowItemList;
import elvelia.com.myvrl.Adapter.RowItemSubcat;
import elvelia.com.myvrl.Add_Contact.AddContacts;
import elvelia.com.myvrl.Analytics.GoogleAnalytics;
import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.Connection.Connectivity;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.Create_MyVrl_Ads.Ads;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsPackageRowItem;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsRowItem;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.Preferences.DBclass;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.Preferences.SubCategoryList;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.get_notification;
import elvelia.com.myvrl.view.GridSpacingItemDecoration;

/**
 * Acts as its own query listener, so the SearchView set up in onCreateOptionsMenu calls
 * onQueryTextChange and onQueryTextSubmit here; onNavigationItemSelected only returns true.
 */
public class SubCategory extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, android.support.v7.widget.SearchView.OnQueryTextListener {
    /**
     * Keys of the subcategory response. "result" must equal "success" for rows to be read,
     * "message" is the text of the failure dialog, and each object of the "data" array carries
     * cat_id, cat_name and cat_image.
     */
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_SUCCESS = "result";
    private static final String TAG_DATA = "data";
    private static final String TAG_ID = "cat_id";
    private static final String TAG_NAME = "cat_name";
    private static final String TAG_IMAGE = "cat_image";

    /**
     * Built and connected in onCreate with callbacks that do nothing; the logout handler only
     * checks isConnected on it.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Static so that GeneratePopup, which also updates the Category and view_list badges, can
     * reach this screen's notification badge. onCreateOptionsMenu sets them and onDestroy clears
     * them.
     */
    public static RelativeLayout rootviews;
    public static RelativeLayout control;
    public static TextView notText;
    ActionBar ab;
    CustomBaseAdapterSubcat adapter;
    Connectivity connectivity;
    DBclass db;
    private FloatingActionButton fab;
    RecyclerView grid;
    JSONParser jsonParser = new JSONParser();
    /**
     * Endpoint that GetCategory posts super_cat_id to.
     */
    String url_create_product = UtilsClass.getThird();
    /**
     * Set on GetCategory's background thread from the response's "data" array and read only there.
     */
    JSONArray data = null;
    /**
     * rowItems is the list the current adapter was built from; rowItemsFull is the unfiltered list
     * that the search copies from.
     */
    List<RowItemSubcat> rowItems = new ArrayList<RowItemSubcat>();
    List<RowItemSubcat> rowItemsFull = new ArrayList<RowItemSubcat>();
    /**
     * The last list fetched from the server or read from the cache, set through setList.
     */
    List<RowItemSubcat> rowItemsBackup = new ArrayList<>();
    ProgressDialog pDialog;
    TextView no_item;
    RowItemList favItem;
    List<RowItemList> favItems;
    ListView listFav;
    View myView;
    TextView character;
    List<NameValuePair> params;
    MenuItem item;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * Category id from the intent. onCreate turns "-1" into "all", and Get_Offline_Data and
     * update_localdb turn "all" back into -1 for the table query.
     */
    String cat;
    /**
     * Read by onCreateOptionsMenu: 1 hides the search item and the fab, and any other value shows
     * both.
     */
    int tabindex = 0;
    RowItemSubcat sub_items;
    /**
     * True while the search view is expanded: set when it opens and cleared when it closes.
     */
    boolean open = false;
    LinearLayout lin_category;
    /**
     * Static; AddNumber reloads it from the "credits" preference, with "0" when that key is
     * absent.
     */
    public static TextView txt_credit_count;
    /**
     * Static, so the click handlers of the ad rows built in addAds can close the drawer.
     */
    static DrawerLayout drawer;
    CircleImageView profile_pic;
    TextView ch;
    /**
     * Pixel size of the display, measured at the end of onCreate and used for the radius of the
     * favourites reveal.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The list passed to setList. GetCategory replaces it with a new list, while Get_Offline_Data
     * appends to the one already held.
     */
    List<RowItemSubcat> rowItemsList = new ArrayList<RowItemSubcat>();
    /**
     * True while the favourites panel is open. The fab, onResume, message and onBackPressed all
     * read it before they show or hide the panel.
     */
    boolean fab_show = false;
    LinearLayout lin_contact, lin_Ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        no_item = (TextView) findViewById(R.id.txt_no);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.purple_900));
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        mGoogleApiClient.connect();
        Intent intent = getIntent();
        // Only a "typo" extra equal to "Super" builds the screen. Any other value calls finish at
        // once, so none of the views, the drawer or the favourites database is set up.
        String typo = intent.getStringExtra("typo");
        if (!typo.equals("Super"))
            finish();
        else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            fab = (FloatingActionButton) findViewById(R.id.fab_detail);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The panel's visibility is the toggle: when it is INVISIBLE a tap opens it,
                    // and in any other state a tap closes it.
                    if (myView.getVisibility() == View.INVISIBLE) {
                        // The panel opens only when the favourites table has rows. With none,
                        // message shows a dialog and the panel stays hidden with fab_show still
                        // false.
                        Cursor cur = db.getAllTitles();
                        favItems = new ArrayList<RowItemList>();
                        if (cur.getCount() > 0) {
                            fab.setImageResource(R.drawable.ic_favorite_on);
                            fab_show = true;
                            myView.setVisibility(View.VISIBLE);
                            int[] myViewLocation = new int[2];
                            myView.getLocationInWindow(myViewLocation);
                            // The reveal radius spans from the panel's window position to the far
                            // corner of the screen. For example, a 1080x1920 screen with the panel
                            // at (0, 200) gives hypot(1080, 1720), about 2031 px.
                            float finalRadius = CircularAnimationUtils.hypo(screenWidth - myViewLocation[0], screenHeight - myViewLocation[1]);
                            // The reveal is centred on the fab, in the coordinates of the panel's
                            // parent, so the circle grows out of the button.
                            int[] center = CircularAnimationUtils.getCenter(fab, (View) myView.getParent());
                            Animator circularAnimator = CircularAnimationUtils.createCircularReveal(myView, center[0], center[1], 0f, finalRadius);
                            ObjectAnimator revealAnim = (ObjectAnimator) circularAnimator;
                            revealAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            revealAnim.setDuration(1000);
                            revealAnim.start();
                            // The action bar stays hidden while the panel covers the screen; every
                            // closing path calls ab.show again.
                            ab.hide();
                            cur.moveToFirst();
                            // index is the 1-based position of each favourite, passed into its
                            // RowItemList.
                            int index = 0;
                            do {
                                index++;
                                String id = cur.getString(cur.getColumnIndex("_id"));
                                String name = cur.getString(cur.getColumnIndex("name"));
                                String num = cur.getString(cur.getColumnIndex("num"));
                                String mail = cur.getString(cur.getColumnIndex("email"));
                                String image = cur.getString(cur.getColumnIndex("image"));
                                String address = cur.getString(cur.getColumnIndex("address"));
                                String rate = cur.getString(cur.getColumnIndex("rate"));
                                String desc = cur.getString(cur.getColumnIndex("desc"));
                                String verify = cur.getString(cur.getColumnIndex("verify"));
                                // The favourites table has no column for three of the RowItemList
                                // fields, so two get empty strings and the last flag gets false.
                                favItem = new RowItemList(name, num, mail, image, id, rate, address, "", desc, index, "", "", verify, false);
                                favItems.add(favItem);
                            }
                            while (cur.moveToNext());
                            CustomBaseAdapterFavorite ca = new CustomBaseAdapterFavorite(SubCategory.this, favItems);
                            listFav.setAdapter(ca);

                        } else {
                            message();
                        }
                        // The cursor is closed on both branches, after its rows have been copied
                        // into favItems.
                        cur.close();
                    } else {
                        fab_show = false;
                        ab.show();
                        fab.setImageResource(R.drawable.ic_favorite_off);
                        int[] myViewLocation = new int[2];
                        myView.getLocationInWindow(myViewLocation);
                        // Closing sets up the same reveal and then makes the panel INVISIBLE
                        // straight after start(), so the panel is hidden from that point on.
                        float finalRadius = CircularAnimationUtils.hypo(screenHeight - myViewLocation[1], screenWidth - myViewLocation[0]);
                        int[] center = CircularAnimationUtils.getCenter(fab, (View) myView.getParent());
                        Animator circularAnimator
                                = CircularAnimationUtils.createCircularReveal(myView, center[0], center[1], 0f, finalRadius);
                        ObjectAnimator revealAnim = (ObjectAnimator) circularAnimator;
                        revealAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                        revealAnim.setDuration(1000);
                        revealAnim.start();
                        myView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The cat and text extras are read only on the "Super" path; cat sets what both the
            // fetch and the cache query ask for.
            connectivity = new Connectivity();
            String type = intent.getStringExtra("text");
            cat = intent.getStringExtra("cat");
            if (cat.equals("-1"))
                cat = "all";
            fab.setImageResource(R.drawable.ic_favorite_off);
            ab = getSupportActionBar();
            // The toolbar title is the "text" extra from the caller.
            ab.setTitle(type);
            // GetDrawer assigns lin_category, which Get_Offline_SuperData adds rows to, so it must
            // run first.
            GetDrawer(toolbar);
            Get_Offline_SuperData();
            // grid must exist before Get_Offline_Data below sets its adapter.
            grid = (RecyclerView) findViewById(R.id.gridviewsub);
            grid.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            grid.setLayoutManager(layoutManager);
            myView = findViewById(R.id.linear);
            listFav = (ListView) findViewById(R.id.list_fav);
            // With the network up and no saved state, the rows are fetched again. After a
            // recreation such as a rotation, the local table is used even when online, which
            // avoids a second request. Offline, the table is the only source.
            if (connectivity.isNetworkAvailable(getApplicationContext())) {
                if (savedInstanceState == null)
                    new GetCategory(cat).execute();
                else
                    Get_Offline_Data(cat);
            } else {
                Get_Offline_Data(cat);
            }
            // The favourites database opened here serves the fab handler, onResume and message,
            // and onDestroy closes it.
            db = new DBclass(getApplication());
            db.open();
            Display display = getWindowManager().getDefaultDisplay();
            // Display.getSize arrives in API 13; older devices use the deprecated getWidth and
            // getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
        }
    }

    /**
     * Called once from onCreate. It sets up the drawer toggle, the profile header, the credit
     * count, the ad rows and every drawer action.
     */
    public void GetDrawer(Toolbar toolbar) {

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The hamburger icon is replaced by a back icon. Tapping it closes the end drawer when
        // that drawer is open and finishes the screen otherwise.
        toggle.setDrawerIndicatorEnabled(false);
        Drawable myIcon = getResources().getDrawable(R.drawable.back);
        toggle.setHomeAsUpIndicator(myIcon);
        drawer.setDrawerListener(toggle);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    finish();
                }
            }
        });
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        String image, personName;
        // The profile image source depends on Login_Type: for "google" it is the stored
        // person_Image, and for any other value it is a graph picture URL built from the stored
        // Login_email.
        if (preferences.getString("Login_Type", "").equals("google")) {
            image = preferences.getString("person_Image", null);
        } else {
            String login_email = preferences.getString("Login_email", null);
            image = "https://graph.facebook.com/" + login_email + "/picture?type=large";
        }
        personName = preferences.getString("person_name", null);
        profile_pic = (CircleImageView) findViewById(R.id.img_profile);
        lin_category = (LinearLayout) findViewById(R.id.lin_cate);
        lin_contact = (LinearLayout) findViewById(R.id.lin_contact);
        lin_Ads = (LinearLayout) findViewById(R.id.linAds);
        Picasso.with(this).load(image).into(profile_pic);
        character = (TextView) findViewById(R.id.img_shadow_layer);
        View backColor = findViewById(R.id.backColor);
        // The backdrop behind the initial gets its colour from the MATERIAL generator, which is
        // given the initial's TextView.
        backColor.setBackgroundColor(mColorGenerator.getColor(character));
        // The initial is the first character of the stored name after upper-casing, so "ann" shows
        // "A". When no name is stored, the view keeps its layout text.
        if (personName != null) {
            Character chara = personName.toUpperCase().charAt(0);
            character.setText(chara.toString());
        }
        // The ad rows are built now from UtilsClass.AllAds, and onResume builds them again.
        addAds();
        LinearLayout lin_credit = (LinearLayout) findViewById(R.id.lin_credit);
        lin_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsClass.ShowCredit(SubCategory.this);
            }
        });
        TextView tv_name = (TextView) findViewById(R.id.txt_username);
        tv_name.setText(personName);
        txt_credit_count = (TextView) findViewById(R.id.txt_credit_count);
        txt_credit_count.setText(preferences.getString("credits", "0"));
        ImageView img_info = (ImageView) findViewById(R.id.img_info);
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsClass.ShowCredit(SubCategory.this);
            }
        });

        LinearLayout lin_man = (LinearLayout) findViewById(R.id.lin_man);
        LinearLayout lin_ads = (LinearLayout) findViewById(R.id.lin_ads);
        lin_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the Ads screen and adding a contact wait until UtilsClass.AllCats has
                // entries; until then a tap only shows a "Processing Wait" toast.
                if (UtilsClass.AllCats.size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), Ads.class);
                    startActivity(intent);
                } else
                    Toast.makeText(getApplicationContext(), "Processing Wait", Toast.LENGTH_SHORT).show();
            }
        });
        lin_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsClass.AllCats.size() > 0) {
                    Intent launchIntent = new Intent(getApplicationContext(), AddContacts.class);
                    launchIntent.putExtra("edit", false);
                    // Sets the static AddContact flag before launching. Request code 100 is the
                    // one onActivityResult handles.
                    AddContacts.AddContact = true;
                    startActivityForResult(launchIntent, 100);
                } else
                    Toast.makeText(getApplicationContext(), "Processing Wait", Toast.LENGTH_SHORT).show();
            }
        });
        View touch_aboutUs = findViewById(R.id.touch_aboutUs);
        View touch_contactUs = findViewById(R.id.touch_contactUs);
        View touch_shareApp = findViewById(R.id.touch_shareApp);
        View touch_Help = findViewById(R.id.touch_Help);

        touch_aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(SubCategory.this, AboutUs.class);
                // The About, Contact and Help rows all open AboutUs and differ only in the page
                // index passed as "link": 1, 3 and 2.
                launchIntent.putExtra("link", UtilsClass.getPage(1));
                startActivity(launchIntent);
            }
        });
        touch_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(SubCategory.this, AboutUs.class);
                launchIntent.putExtra("link", UtilsClass.getPage(3));
                startActivity(launchIntent);
            }
        });
        touch_shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the share to analytics, then builds a referral code of an 8-character
                // random string, the stored user_id and another 8-character random string, joined
                // by dots. For example, user_id "42" gives "<8 chars>.42.<8 chars>".
                GoogleAnalytics.tracking("Share", "App Shared", getApplication());
                Intent i = new Intent();
                String user_Id = PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getString(
                        "user_id", "");
                String currentTrackMessage = "Download and get all important contacts of veraval on My Vrl + app\nDownload: https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&referral=" + UtilsClass.getRandomString(8) + "."
                        + user_Id + "." + UtilsClass.getRandomString(8);

                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, currentTrackMessage);
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });
        touch_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(SubCategory.this, AboutUs.class);
                launchIntent.putExtra("link", UtilsClass.getPage(2));
                startActivity(launchIntent);
            }
        });
        ImageView img_notification = (ImageView) findViewById(R.id.img_notification);
        SwitchCompat not = (SwitchCompat) findViewById(R.id.switch_notification);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        // Notifications count as on when the preference has never been written. The switch writes
        // the new state back with apply(), which does not block the UI thread.
        boolean not_set = prefs.getBoolean("notification", true);
        not.setChecked(not_set);
        not.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notification", true);
                    editor.apply();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notification", false);
                    editor.apply();
                }
            }
        });
        img_notification.setColorFilter(getResources().getColor(R.color.colorPrimary));
        View logout = findViewById(R.id.touch_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signs out with the provider recorded in Login_Type, stores login=false and
                // finishes. The Google sign-out runs only when this screen's client reports
                // connected.
                Category category = new Category();
                if (PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getString("Login_Type", "").equals("google")) {
                    if (mGoogleApiClient.isConnected()) {
                        Plus.AccountApi.clearDefaultAccount(category.mGoogleApiClient);
                        category.mGoogleApiClient.disconnect();
                        category.mGoogleApiClient.connect();
                    }
                } else {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    if (LoginManager.getInstance() != null)
                        LoginManager.getInstance().logOut();
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SubCategory.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("login", false);
                editor.apply();
                finish();
            }
        });
    }

    /**
     * Rebuilds the ad rows of the drawer from UtilsClass.AllAds, clearing them first so the calls
     * from GetDrawer and onResume do not stack duplicates. It does nothing while lin_Ads or AllAds
     * is null.
     */
    public void addAds() {
        if (lin_Ads != null && UtilsClass.AllAds != null) {
            lin_Ads.removeAllViews();
            for (int q = 0; q < UtilsClass.AllAds.size(); q++) {
                View hiddenInfo1 = getLayoutInflater().inflate(R.layout.linads, lin_Ads, false);
                TextView text1 = (TextView) hiddenInfo1.findViewById(R.id.txt_ads);
                ImageButton close = (ImageButton) hiddenInfo1.findViewById(R.id.btnCancle);
                View touch_click = hiddenInfo1.findViewById(R.id.touch_click);

                text1.setText(UtilsClass.AllAds.get(q).getAds_name());

                // Each row's views carry their AdsPackageRowItem as a tag, so the shared handlers
                // read the ad from the tapped view.
                close.setTag(UtilsClass.AllAds.get(q));
                touch_click.setTag(UtilsClass.AllAds.get(q));
                touch_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AdsPackageRowItem item = (AdsPackageRowItem) v.getTag();
                        drawer.closeDrawer(GravityCompat.END);
                        // Tapping an ad closes the drawer and loads that ad's slots and renewal
                        // cost through GetAdsInfo.
                        new GetAdsInfo(item.getAds_name()).execute();

                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AdsPackageRowItem item = (AdsPackageRowItem) v.getTag();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(SubCategory.this);
                        builder1.setTitle("Remove Ads");
                        builder1.setMessage("Do you want to remove this ads?\n If you delete once you can't undo.");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // The confirmed removal passes the ad name and the tapped
                                        // close button to RemoveAds.
                                        new UtilsClass.RemoveAds(SubCategory.this, item.getAds_name(), v).execute();
                                    }
                                });

                        builder1.setNegativeButton(
                                "NO",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                });
                lin_Ads.addView(hiddenInfo1);
            }
        }
    }

    /**
     * Fetches when the network is up. Otherwise it shows a dialog whose "Try again" calls
     * nointernet again, so the dialog returns until the network is back or the user picks "Back",
     * which finishes the screen.
     */
    public void nointernet() {
        if (connectivity.isNetworkAvailable(getApplicationContext())) {
            new GetCategory(cat).execute();
        } else {
            android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
            builder1.setTitle("Connection Lost");
            builder1.setMessage("Unable to connect to the server. Please check your Internet connection and try again.");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Try again",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            nointernet();
                        }
                    });
            builder1.setNegativeButton(
                    "Back",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            android.support.v7.app.AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    /**
     * On every resume the ad rows are rebuilt first. If Category has a pending tab switch, the
     * screen closes and passes that index on; otherwise it checks login, refreshes the open
     * favourites panel, the drawer contacts and the notification badges.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addAds();
        // Category.getTab stays true after Close, so each SubCategory screen that resumes while it
        // is set closes too and carries the same tab index along.
        if (Category.getTab) {
            Close(Category.getTabIndex);
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext());
            boolean login = preferences.getBoolean("login", false);
            // A stored login of false, as written by the logout handler, finishes this screen on
            // resume.
            if (!login) {
                finish();
            } else {
                // The panel's rows are read again from the favourites table. If the table has
                // become empty, the panel closes with the same steps the fab uses.
                if (fab_show) {
                    Cursor cur = db.getAllTitles();
                    favItems = new ArrayList<>();
                    if (cur.getCount() > 0) {
                        ab.hide();
                        cur.moveToFirst();
                        int index = 0;
                        do {
                            index++;
                            String id = cur.getString(cur.getColumnIndex("_id"));
                            String name = cur.getString(cur.getColumnIndex("name"));
                            String num = cur.getString(cur.getColumnIndex("num"));
                            String mail = cur.getString(cur.getColumnIndex("email"));
                            String image = cur.getString(cur.getColumnIndex("image"));
                            String address = cur.getString(cur.getColumnIndex("address"));
                            String rate = cur.getString(cur.getColumnIndex("rate"));
                            String desc = cur.getString(cur.getColumnIndex("desc"));
                            String verify = cur.getString(cur.getColumnIndex("verify"));
                            favItem = new RowItemList(name, num, mail, image, id, rate, address, "", desc, index, "", "", verify, false);
                            favItems.add(favItem);
                        }
                        while (cur.moveToNext());
                        CustomBaseAdapterFavorite ca = new CustomBaseAdapterFavorite(this, favItems);
                        listFav.setAdapter(ca);

                    } else {
                        fab_show = false;
                        ab.show();
                        fab.setImageResource(R.drawable.ic_favorite_off);
                        int[] myViewLocation = new int[2];
                        myView.getLocationInWindow(myViewLocation);
                        float finalRadius = CircularAnimationUtils.hypo(screenHeight - myViewLocation[1], screenWidth - myViewLocation[0]);
                        int[] center = CircularAnimationUtils.getCenter(fab, (View) myView.getParent());
                        Animator circularAnimator
                                = CircularAnimationUtils.createCircularReveal(myView, center[0], center[1], 0f, finalRadius);
                        ObjectAnimator revealAnim = (ObjectAnimator) circularAnimator;
                        revealAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                        revealAnim.setDuration(1000);
                        revealAnim.start();
                        myView.setVisibility(View.INVISIBLE);
                    }
                    cur.close();
                }
            }
            AddNumber();
            GeneratePopup();
        }
    }

    /**
     * Counts the ids in Category.strint that have no row in NotificationDB, then shows that count
     * on every badge that exists: view_list's, this screen's and Category's. For example, 0 hides
     * the badges, 3 shows "3" and 12 shows "9+".
     */
    public void GeneratePopup() {
        int countread = 0;
        // This local NotificationDB hides the favourites db field for the rest of the method.
        NotificationDB db = new NotificationDB(getApplicationContext());
        db.open();
        if (Category.strint != null)
            for (int i = 0; i < Category.strint.size(); i++) {
                Cursor c = db.getColsById(Category.strint.get(i));
                // A null cursor is not counted, and a null Category.strint leaves the count at 0.
                if (c != null && c.getCount() < 1) {
                    countread = countread + 1;
                }
                if (c != null)
                    c.close();
            }
        db.close();
        if (view_list.control != null) {
            if (countread > 0) {
                view_list.control.setVisibility(View.VISIBLE);
                if (countread > 9)
                    view_list.notText.setText("9+");
                else
                    view_list.notText.setText(String.format(Locale.ENGLISH, "%d", countread));
            } else
                view_list.control.setVisibility(View.INVISIBLE);

        }
        if (SubCategory.control != null) {
            if (countread > 0) {
                SubCategory.control.setVisibility(View.VISIBLE);
                if (countread > 9)
                    SubCategory.notText.setText("9+");
                else
                    SubCategory.notText.setText(String.format(Locale.ENGLISH, "%d", countread));
            } else
                SubCategory.control.setVisibility(View.INVISIBLE);
        }
        if (Category.control != null) {
            if (countread > 0) {
                Category.control.setVisibility(View.VISIBLE);
                if (countread > 9)
                    Category.notText.setText("9+");
                else
                    Category.notText.setText(String.format(Locale.ENGLISH, "%d", countread));
            } else
                Category.control.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The favourites dialog. Reached from the fab, fab_show is still false, so "OK" only dismisses
     * it. The panel is closed here only when fab_show is true.
     */
    public void message() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        builder1.setMessage("No Favorite Contact Found");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (fab_show) {
                            fab_show = false;
                            ab.show();
                            fab.setImageResource(R.drawable.ic_favorite_off);
                            int[] myViewLocation = new int[2];
                            myView.getLocationInWindow(myViewLocation);
                            float finalRadius = CircularAnimationUtils.hypo(screenHeight - myViewLocation[1], screenWidth - myViewLocation[0]);
                            int[] center = CircularAnimationUtils.getCenter(fab, (View) myView.getParent());
                            Animator circularAnimator
                                    = CircularAnimationUtils.createCircularReveal(myView, center[0], center[1], 0f, finalRadius);
                            ObjectAnimator revealAnim = (ObjectAnimator) circularAnimator;
                            revealAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            revealAnim.setDuration(1000);
                            revealAnim.start();
                            myView.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                        }
                    }
                });

        android.support.v7.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Keeps the list passed in without copying it, so later changes to that list show up in the
     * search's full list.
     */
    public void setList(List<RowItemSubcat> List) {
        rowItemsBackup = List;
    }

    /**
     * Returns the _id of the first category-table row whose name equals text exactly, or "" when
     * no row matches or the table is empty.
     */
    public String find_item_ID(String text) {
        CategoryList db = new CategoryList(getApplicationContext());
        String cat_id = "";
        db.open();
        Cursor cur = db.getAllTitles();
        int count = cur.getCount();
        if (count > 0) {
            cur.moveToFirst();
            do {
                String id = cur.getString(cur.getColumnIndex("_id"));
                String name = cur.getString(cur.getColumnIndex("name"));
                if (name.equals(text)) {
                    cat_id = id;
                    break;
                }
            } while (cur.moveToNext());
        }
        db.close();
        return cat_id;
    }

    /**
     * Back closes the drawer first, then the favourites panel, and only after that leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (fab_show) {
            ab.show();
            fab_show = false;
            fab.setImageResource(R.drawable.ic_favorite_off);
            int[] myViewLocation = new int[2];
            myView.getLocationInWindow(myViewLocation);
            float finalRadius = CircularAnimationUtils.hypo(screenHeight - myViewLocation[1], screenWidth - myViewLocation[0]);
            int[] center = CircularAnimationUtils.getCenter(fab, (View) myView.getParent());
            Animator circularAnimator
                    = CircularAnimationUtils.createCircularReveal(myView, center[0], center[1], 0f, finalRadius);
            ObjectAnimator revealAnim = (ObjectAnimator) circularAnimator;
            revealAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnim.setDuration(1000);
            revealAnim.start();
            myView.setVisibility(View.INVISIBLE);
        } else
            super.onBackPressed();
    }

    /**
     * Sets up the search and the notification badge each time the menu is built. The SearchView
     * handlers copy between rowItemsFull and rowItems.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_category, menu);
        item = menu.findItem(R.id.action_search_category);
        if (tabindex == 1) {
            item.setVisible(false);
            fab.setVisibility(View.INVISIBLE);
        } else {
            item.setVisible(true);
            fab.setVisibility(View.VISIBLE);
        }
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = true;
                fab.setVisibility(View.INVISIBLE);
                // rowItemsFull is the same object as rowItemsBackup, while rowItems is a new copy
                // given to the adapter. Changes to the adapter's list therefore leave the full
                // list as it was.
                rowItemsFull = rowItemsBackup;
                rowItems = new ArrayList<>();
                for (int i = 0; i < rowItemsFull.size(); i++)
                    rowItems.add(rowItemsFull.get(i));

                adapter = new CustomBaseAdapterSubcat(getApplicationContext(),
                        rowItems);
                grid.setAdapter(adapter);
                // An empty query matches every name, because every string contains "", so the "no
                // items" label shows only when the list itself is empty.
                final List<RowItemSubcat> filteredModelList = filter(rowItems, "");
                if (filteredModelList.size() > 0)
                    no_item.setVisibility(View.GONE);
                else
                    no_item.setVisibility(View.VISIBLE);
                adapter.animateTo(filteredModelList);

            }
        });
        // Closing the search rebuilds the adapter from a fresh copy of the full list and shows the
        // fab again. Returning false lets the SearchView finish its normal collapse.
        searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                fab.setVisibility(View.VISIBLE);
                open = false;
                rowItems = new ArrayList<RowItemSubcat>();
                for (int i = 0; i < rowItemsFull.size(); i++)
                    rowItems.add(rowItemsFull.get(i));
                adapter = new CustomBaseAdapterSubcat(getApplicationContext(),
                        rowItems);
                grid.setAdapter(adapter);
                return false;
            }
        });
        MenuItem item1 = menu.findItem(R.id.action_noti);
        // The notification item's action view holds the badge. It starts hidden and shows the size
        // of Category.str here, for example "4" or "9+" above 9, until GeneratePopup replaces it
        // with the unread count.
        RelativeLayout rootView = (RelativeLayout) item1.getActionView();
        rootviews = rootView;
        control = (RelativeLayout) rootView.findViewById(R.id.rel_not);
        control.setVisibility(View.INVISIBLE);
        notText = (TextView) rootView.findViewById(R.id.txt_not);
        if (Category.str.size() > 0) {
            SubCategory.control.setVisibility(View.VISIBLE);
            if (Category.str.size() > 9)
                SubCategory.notText.setText("9+");
            else
                SubCategory.notText.setText(String.format(Locale.ENGLISH, "%d", Category.str.size()));

        }
        // Tapping the badge opens the notification screen with notflag "innot".
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(SubCategory.this, get_notification.class);
                launchIntent.putExtra("notflag", "innot");
                startActivity(launchIntent);
            }
        });
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke starts again from the full list in rowItemsFull, so filtering is not
        // cumulative and deleting characters brings rows back.
        rowItems = new ArrayList<RowItemSubcat>();
        for (int i = 0; i < rowItemsFull.size(); i++)
            rowItems.add(rowItemsFull.get(i));
        final List<RowItemSubcat> filteredModelList = filter(rowItems, query);
        if (filteredModelList.size() > 0)
            no_item.setVisibility(View.GONE);
        else
            no_item.setVisibility(View.VISIBLE);
        // The adapter kept from the last setAdapter animates from its current rows to the filtered
        // ones.
        adapter.animateTo(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; the filtering
        // has already happened on each keystroke in onQueryTextChange.
        return false;
    }

    /**
     * Keeps, in their original order, the models whose lower-cased name contains the lower-cased
     * query. For example, "cof" keeps "Coffee Shops" and drops "Banks".
     */
    private List<RowItemSubcat> filter(List<RowItemSubcat> models, String query) {
        query = query.toLowerCase();
        final List<RowItemSubcat> filteredModelList = new ArrayList<>();
        String text;
        for (RowItemSubcat model : models) {
            text = model.getname().toLowerCase();
            if (text.contains(query))
                filteredModelList.add(model);
        }
        return filteredModelList;
    }

    /**
     * The action_more item toggles the end drawer. Every item, this one included, is then passed
     * on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_more:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);

                } else {
                    drawer.openDrawer(GravityCompat.END);

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Deletes stored subcategory rows of this screen's category whose name does not exactly match
     * any entry of name; other categories' rows stay. An empty cursor returns at once.
     */
    public void update_localdb(String name[]) {
        SubCategoryList db = new SubCategoryList(getApplicationContext());
        db.open();
        // As in Get_Offline_Data, "all" queries the table with -1 and any other value must parse
        // as an integer.
        Cursor cur = db.getColsById(cat.equals("all") ? -1 : Integer.parseInt(cat));
        if (!cur.moveToFirst()) {
            cur.close();
            db.close();
            return;
        }
        do {
            String id = cur.getString(cur.getColumnIndex("_id"));
            String namedb = cur.getString(cur.getColumnIndex("name"));
            int flag = 0;
            // A stored name is kept if it equals any fetched name, compared case-sensitively; the
            // check runs over every fetched name for each stored row.
            for (int i = 0; i < name.length; i++)
                if (name[i].equals(namedb))
                    flag = 1;
            if (flag == 0) {
                int ids;
                // The stored _id is a string, so "-1" and numeric ids are both turned into the int
                // that deleteUserData takes.
                if (id.equals("-1"))
                    ids = -1;
                else
                    ids = Integer.parseInt(id);
                db.deleteUserData(ids);
            }
        }
        while (cur.moveToNext());
        cur.close();
        db.close();
    }

    /**
     * Reads the local category table and sorts its names case-insensitively, moving the ids and
     * images with them. It then adds one drawer row per entry of Category.gettabs. Those rows are
     * added only when the category table has at least one row.
     */
    public void Get_Offline_SuperData() {
        CategoryList db = new CategoryList(getApplicationContext());
        db.open();
        Cursor cur = db.getAllTitles();
        int count = cur.getCount();
        if (count > 0) {
            String items[] = new String[count];
            String items_ID[] = new String[count];
            String items_image[] = new String[count];
            cur.moveToFirst();
            int j = 0;
            do {
                String id = cur.getString(cur.getColumnIndex("_id"));
                String name = cur.getString(cur.getColumnIndex("name"));
                String image = cur.getString(cur.getColumnIndex("image"));
                items[j] = name;
                items_ID[j] = id;
                items_image[j] = image;
                j++;
            }
            while (cur.moveToNext());
            for (int i = 0; i < items.length; i++) {
                for (j = i + 1; j < items.length; j++) {
                    // An exchange sort: each later name that compares smaller is swapped forward,
                    // with its id and image moved in step. For example, "banks", "ATM" becomes
                    // "ATM", "banks".
                    if (items[i].compareToIgnoreCase(items[j]) > 0) {
                        String temp = items[i];
                        items[i] = items[j];
                        items[j] = temp;

                        temp = items_ID[i];
                        items_ID[i] = items_ID[j];
                        items_ID[j] = temp;
                        temp = items_image[i];
                        items_image[i] = items_image[j];
                        items_image[j] = temp;
                    }
                }
            }

            for (int m = 0; m < Category.gettabs.size(); m++) {
                View hiddenInfo = getLayoutInflater().inflate(R.layout.drawer_layout_category, lin_category, false);
                TextView text = (TextView) hiddenInfo.findViewById(R.id.txt_number);
                text.setText(Category.gettabs.get(m).getName());
                lin_category.addView(hiddenInfo);
                // The tag is the tab's position, which the click handler parses back to an int for
                // Close.
                hiddenInfo.setTag(Category.gettabs.get(m).getPosition());
                hiddenInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Close(Integer.parseInt(v.getTag().toString()));
                    }
                });
            }
        }
        db.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        control = null;
        notText = null;
        rootviews = null;
        // The drawer and credit view are released only when they are this screen's.
        if (drawer == findViewById(R.id.drawer_layout))
            drawer = null;
        if (txt_credit_count == findViewById(R.id.txt_credit_count))
            txt_credit_count = null;
        if (db != null)
            db.close();
    }

    /**
     * Stores the tab index in Category's static fields and calls Change on a new Category object
     * before finishing. Other SubCategory screens see getTab on resume and close as well.
     */
    public void Close(int v) {
        Category.getTab = true;
        Category.getTabIndex = v;
        Category c = new Category();
        c.Change();
        finish();
    }

    /**
     * Writes each fetched row under super_id. When insertmaster returns -1, the row is rewritten
     * with updateRow. When it returns a positive id, nothing more is done. An SQLException leaves
     * num at -5, so that row is skipped.
     */
    public void Set_Offline_Data(String IDs[], String super_id, String items[], String image_Link[]) {
        SubCategoryList db = new SubCategoryList(getApplicationContext());
        db.open();
        for (int i = 0; i < items.length; i++) {
            long num = -5;
            try {
                num = db.insertmaster(IDs[i], super_id, items[i], image_Link[i]);
            } catch (SQLException sqlE) {
            }
            if (num > 0) {
            } else if (num == -1) {
                db.updateRow(IDs[i], super_id, items[i], image_Link[i]);
            }
        }
        db.close();
    }

    public void Get_Offline_Data(String cat) {
        if (cat.equals("all"))
            cat = "-1";

        SubCategoryList db = new SubCategoryList(getApplicationContext());
        db.open();
        // cat must be "all" or an integer string here, because anything else makes parseInt throw.
        Cursor cur = db.getColsById(Integer.parseInt(cat));
        int count = cur.getCount();
        if (count > 0) {
            String items[] = new String[count];
            String items_ID[] = new String[count];
            String items_image[] = new String[count];
            cur.moveToFirst();
            // rowItems starts empty on each call, while rowItemsList keeps what it already holds
            // and this call appends to it.
            rowItems = new ArrayList<>();
            int j = 0;
            do {
                String id = cur.getString(cur.getColumnIndex("_id"));
                String name = cur.getString(cur.getColumnIndex("name"));
                String image = cur.getString(cur.getColumnIndex("image"));
                items[j] = name;
                items_ID[j] = id;
                items_image[j] = image;
                j++;
            }
            while (cur.moveToNext());
            for (int i = 0; i < items.length; i++) {
                for (j = i + 1; j < items.length; j++) {
                    if (items[i].compareToIgnoreCase(items[j]) > 0) {
                        String temp = items[i];
                        items[i] = items[j];
                        items[j] = temp;

                        temp = items_ID[i];
                        items_ID[i] = items_ID[j];
                        items_ID[j] = temp;
                        temp = items_image[i];
                        items_image[i] = items_image[j];
                        items_image[j] = temp;
                    }
                }
            }

            for (int i = 0; i < count; i++) {

                // Rows whose id is "-1" go first and the others follow, each group in sorted name
                // order. For example, (-1, "Zoo"), (3, "ATM"), (5, "Banks") gives Zoo, ATM, Banks.
                if (items_ID[i].equals("-1")) {
                    sub_items = new RowItemSubcat(items_ID[i], items[i], items_image[i]);
                    rowItems.add(sub_items);
                    rowItemsList.add(sub_items);
                }
            }

            for (int i = 0; i < count; i++) {
                if (!items_ID[i].equals("-1")) {
                    sub_items = new RowItemSubcat(items_ID[i], items[i], items_image[i]);
                    rowItems.add(sub_items);
                    rowItemsList.add(sub_items);
                }

            }
            // The search filters this full list, as after a fetch.
            setList(rowItemsList);
            adapter = new CustomBaseAdapterSubcat(getApplicationContext(),
                    rowItems);
            grid.setAdapter(adapter);

        } else {
            // With no cached rows, Try again fetches from the server once the network is back,
            // and otherwise re-reads the local table.
            final String scat = cat;
            android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
            builder1.setTitle("Connection Lost");
            builder1.setMessage("Unable to connect to the server. Please check your Internet connection and try again.");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Try again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (connectivity.isNetworkAvailable(getApplicationContext()))
                                new GetCategory(SubCategory.this.cat).execute();
                            else
                                Get_Offline_Data(scat);
                        }
                    });
            builder1.setNegativeButton(
                    "Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            android.support.v7.app.AlertDialog alert11 = builder1.create();
            alert11.show();
        }
        db.close();
    }


    /**
     * Looks for a cached category image. The name is cut at its last dot and ".0" is appended, so
     * "banks.png" looks for "banks.0" and a name with no dot looks for ".0". The method returns
     * that file's absolute path in the app's external category folder, or null when the file is
     * missing.
     */
    public String save_image(String name)

    {
        String extension = null;
        int dot = 0;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == ('.')) {
                dot = i;
            }
        }
        extension = name.substring(0, dot);
        extension = extension + ".0";
        File file = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName() + "/category/");
        // mkdir creates only the last directory, so the folder is made only when the
        // Android/data/<package> path already exists.
        if (!file.exists())
            file.mkdir();

        File file1 = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName() + "/category/" + extension);
        if (file1.exists())

            return file1.getAbsolutePath();
        else
            return null;
    }


    /**
     * Fetches the subcategories of one category. onPreExecute shows a progress dialog that cannot
     * be cancelled, doInBackground posts the request and parses it, and onPostExecute on the UI
     * thread sorts the rows, rebuilds the grid, then writes and prunes the local table.
     */
    class GetCategory extends AsyncTask<String, Integer, String> {
        String success;
        String message;
        boolean pos = false;
        /**
         * This cat is the value passed to the constructor and hides the activity's field inside
         * the task. It is also the super_id under which Set_Offline_Data stores the rows.
         */
        String cat;
        String user_Id;
        String items_image[];
        String items_ID[];
        String items[];

        public GetCategory(String cat) {
            this.cat = cat;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SubCategory.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            user_Id = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getString(
                    "user_id", "");
        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<NameValuePair>();
            // The request carries only super_cat_id, and "all" is sent as is.
            params.add(new BasicNameValuePair("super_cat_id", cat));
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);
            if (json != null) {
                try {
                    success = json.getString(TAG_SUCCESS);
                    message = json.getString(TAG_MESSAGE);
                    if (success.equals("success")) {
                        data = json.getJSONArray(TAG_DATA);
                        {
                            // pos tells onPostExecute to rebuild the grid. It stays false for a
                            // null response, for a result other than "success", or for any JSON
                            // error while the rows are read.
                            items = null;
                            items_ID = null;
                            items_image = null;
                            items_image = new String[data.length()];
                            items_ID = new String[data.length()];
                            items = new String[data.length()];
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject c = data.getJSONObject(j);
                                String Name = c.getString(TAG_NAME);
                                String Image = c.getString(TAG_IMAGE);
                                String id = c.getString(TAG_ID);
                                items[j] = Name;
                                items_ID[j] = id;
                                items_image[j] = Image;
                            }
                            pos = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            if (pos) {
                // The same case-insensitive exchange sort as in the offline path, keeping the ids
                // and images in step with the names.
                for (int i = 0; i < items.length; i++) {
                    for (int j = i + 1; j < items.length; j++) {
                        if (items[i].compareToIgnoreCase(items[j]) > 0) {
                            String temp = items[i];
                            items[i] = items[j];
                            items[j] = temp;

                            temp = items_ID[i];
                            items_ID[i] = items_ID[j];
                            items_ID[j] = temp;
                            temp = items_image[i];
                            items_image[i] = items_image[j];
                            items_image[j] = temp;
                        }
                    }
                }


                rowItems = new ArrayList<>();
                rowItemsList = new ArrayList<>();

                    for (int i = 0; i < items.length; i++) {
                        // Only names longer than one character reach the grid. The arrays passed
                        // to Set_Offline_Data and update_localdb still hold every fetched row.
                        if ((items[i].length() > 1)) {
                            sub_items = new RowItemSubcat(items_ID[i], items[i], items_image[i]);
                            rowItems.add(sub_items);
                            rowItemsList.add(sub_items);
                        }
                    }


                setList(rowItemsList);
                adapter = new CustomBaseAdapterSubcat(getApplicationContext(),
                        rowItems);
                // The spacing decoration is added only on Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    RecyclerView.ItemDecoration itemDecoration =   new GridSpacingItemDecoration(
                                    getResources().getDimensionPixelSize(R.dimen.fragment_recipe_list_recycler_item_padding));
                    grid.addItemDecoration(itemDecoration);
                }
                grid.setAdapter(adapter);
                // The fetched rows are cached before update_localdb removes any stored row of this
                // category whose name was not in the response. AddNumber then refreshes the
                // credits and the own-contact rows.
                Set_Offline_Data(items_ID, cat, items, items_image);
                update_localdb(items);
                AddNumber();
            } else {
                // A failure dialog appears only when both result and message were read. A null
                // response or a JSON error before message leaves the grid as it was, and only the
                // progress dialog is dismissed.
                if (success != null && message != null) {
                    android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(SubCategory.this);
                    builder1.setTitle(success);
                    builder1.setMessage(message);
                    builder1.setCancelable(false);
                    builder1.setNegativeButton(
                            "Back",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    android.support.v7.app.AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
            pDialog.dismiss();
        }
    }

    /**
     * Handles request code 100 from the add and edit contact screens. On RESULT_OK the "result"
     * extra must be JSON with a "contacts" array, which replaces Category.OwnNumber. If parsing
     * fails after the list is replaced, the list keeps the contacts read so far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String result = datas.getStringExtra("result");
                try {
                    JSONObject jobj = new JSONObject(result);
                    JSONArray data = jobj.getJSONArray("contacts");

                    Category.OwnNumber = new ArrayList<>();
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject c = data.getJSONObject(j);
                        Category.OwnNumber.add(new rowOwnContact(c.getInt("contact_id"), c.getInt("city_id"), c.getInt("cat_id"), c.getInt("user_id"), c.getString("contact_email"), c.getString("contact_num"), c.getString("contact_image"), c.getString("contact_desc"), c.getString("contact_name"),
                                c.getString("contact_ratings"), c.getString("contact_location")));

                    }
                    AddNumber();
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
            }
        }
    }

    public void AddNumber() {
        if (txt_credit_count != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext());
            txt_credit_count.setText(preferences.getString("credits", "0"));
        }
        // AddNumber runs from onResume, after a fetch and after an activity result. Clearing
        // first keeps those calls from stacking duplicate rows, and an empty list leaves none.
        lin_contact.removeAllViews();
        // One drawer row per own contact, showing its number and name.
        if (Category.OwnNumber.size() > 0) {
            for (int i = 0; i < Category.OwnNumber.size(); i++) {
                View hiddenInfo = getLayoutInflater().inflate(R.layout.drawer_layout_number, lin_contact, false);
                ImageButton img_icon = (ImageButton) hiddenInfo.findViewById(R.id.img_edit);
                // The tag is the contact's index, so the edit handler reads the entry that is at
                // that index in Category.OwnNumber at tap time and sends its fields to AddContacts
                // for editing under request 100.
                img_icon.setTag(i);
                img_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rowOwnContact item = Category.OwnNumber.get(Integer.parseInt(v.getTag().toString()));
                        Intent launchIntent = new Intent(SubCategory.this, AddContacts.class);
                        launchIntent.putExtra("edit", true);
                        launchIntent.putExtra("contact_id", item.getContact_id());
                        launchIntent.putExtra("image", item.getContact_image());
                        launchIntent.putExtra("name", item.getContact_name());
                        launchIntent.putExtra("number", item.getContact_num());
                        launchIntent.putExtra("email", item.getContact_email());
                        launchIntent.putExtra("address", item.getContact_location());
                        launchIntent.putExtra("city_id", item.getCity_id());
                        launchIntent.putExtra("cat_id", item.getCat_id());
                        launchIntent.putExtra("description", item.getContact_desc());
                        startActivityForResult(launchIntent, 100);
                    }
                });
                TextView text = (TextView) hiddenInfo.findViewById(R.id.txt_number);
                text.setText(Category.OwnNumber.get(i).getContact_num());
                TextView textn = (TextView) hiddenInfo.findViewById(R.id.txt_Name);
                textn.setText(Category.OwnNumber.get(i).getContact_name());
                lin_contact.addView(hiddenInfo);
            }

        }
    }

    /**
     * Loads the slots of one ad. It posts user_id and ad_name, reads the "ads" array and
     * total_credits, and on success opens a dialog that shows each slot's expiry and, when no slot
     * is active, the renewal cost set against the stored credits.
     */
    class GetAdsInfo extends AsyncTask<String, Integer, String> {

        ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        List<NameValuePair> params;
        String user_Id;
        String version, url_create_product;
        /**
         * These constants hide the outer ones of the same names, which hold the same values.
         */
        private static final String TAG_SUCCESS = "result";
        private static final String TAG_MESSAGE = "message";
        boolean pos = false;
        String contest = "", clink = "", credits = "";
        List<AdsRowItem> listAds;
        int total = 0;
        String ad_name;


        public GetAdsInfo(String ad_name) {
            this.ad_name = ad_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url_create_product = UtilsClass.getNineteen();
            pDialog = new ProgressDialog(SubCategory.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            user_Id = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getString(
                    "user_id", "");

        }

        @Override
        protected String doInBackground(String... args) {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            params.add(new BasicNameValuePair("ad_name", ad_name));
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);
            if (json != null) {
                try {
                    String success = json.getString(TAG_SUCCESS);
                    if (success.equals("success")) {
                        JSONArray ads = json.getJSONArray("ads");
                        // total_credits arrives as a string and is parsed to an int for the cost
                        // shown in the dialog.
                        total = Integer.parseInt(json.getString("total_credits"));
                        listAds = new ArrayList<>();
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject adObj = ads.getJSONObject(i);
                            listAds.add(new AdsRowItem(adObj.getString("ads_cat_name"),
                                    adObj.getString("ads_id"), adObj.getString("cat_id"),
                                    adObj.getString("ads_cat_id"), adObj.getString("ads_img"),
                                    adObj.getString("ads_name"), adObj.getString("ads_url"),
                                    adObj.getString("ads_expire_date"), adObj.getString("ads_expire_flag")));
                        }
                        pos = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // The progress dialog closes before the result is checked, so a failed request closes
            // it without any other feedback.
            pDialog.cancel();
            if (pos) {
                final Dialog dialog = new Dialog(SubCategory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_ads_renew);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                // The title, image and renewal request all use the first ad of the response.
                txt_title.setText(listAds.get(0).getAds_name());
                final RelativeLayout relTop = (RelativeLayout) dialog.findViewById(R.id.relTop);
                final RelativeLayout relMiddle = (RelativeLayout) dialog.findViewById(R.id.relMiddle);
                final RelativeLayout relBottom = (RelativeLayout) dialog.findViewById(R.id.relBottom);

                ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
                final Button btn_process = (Button) dialog.findViewById(R.id.btn_process);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                final ImageView img = (ImageView) dialog.findViewById(R.id.adsImage);
                img.setVisibility(View.GONE);
                final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progress);
                progress.setVisibility(View.VISIBLE);
                // GIF paths go to Glide as given. Other images go to Picasso with the
                // UtilsClass.getAdsimage() prefix, and its target shows the bitmap and hides the
                // spinner only when loading succeeds.
                if (listAds.get(0).getAds_img().endsWith("gif")) {
                    Glide
                            .with(getApplication())
                            .load(listAds.get(0).getAds_img())
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .crossFade()
                            .into(img);
                } else {
                    Picasso.with(getApplicationContext()).load(UtilsClass.getAdsimage() + listAds.get(0).getAds_img()).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            img.setImageBitmap(bitmap);
                            img.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    });
                }
                TextView txt_amount_top = (TextView) dialog.findViewById(R.id.txt_amount_top);
                TextView txt_amount_middle = (TextView) dialog.findViewById(R.id.txt_amount_middle);
                TextView txt_amount_bottom = (TextView) dialog.findViewById(R.id.txt_amount_bottom);
                relTop.setVisibility(View.GONE);
                relMiddle.setVisibility(View.GONE);
                relBottom.setVisibility(View.GONE);

                // Each entry whose category is "Top", "Mid" or "Bottom" reveals its section. An
                // active entry shows days remaining from DateDifference against today's date, and
                // any other flag shows "Expired" in red. For example, "3" gives "3 days remain".
                for (int i = 0; i < listAds.size(); i++) {
                    AdsRowItem item = listAds.get(i);
                    if (item.getAds_cat_name().equals("Top")) {
                        relTop.setVisibility(View.VISIBLE);
                        if (item.getAds_expire_flag().equals("active")) {
                            // Today's date is formatted as yyyy-MM-dd for DateDifference to
                            // compare with the stored expiry date.
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                            String day = UtilsClass.DateDifference(item.getAds_expire_date(), timeStamp);
                            // DateDifference must return an integer string. A value of 0 or less
                            // means the ad expires today.
                            if (Integer.parseInt(day) > 0) {
                                txt_amount_top.setText(String.format(Locale.ENGLISH, "%s days remain", day));
                            } else {
                                txt_amount_top.setText("Will expire at tonight 11:59 pm.");
                            }

                        } else {
                            txt_amount_top.setText("Expired");
                            txt_amount_top.setTextColor(getResources().getColor(R.color.red_400));
                        }
                    }
                    if (item.getAds_cat_name().equals("Mid")) {
                        relMiddle.setVisibility(View.VISIBLE);
                        if (item.getAds_expire_flag().equals("active")) {
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                            String day = UtilsClass.DateDifference(item.getAds_expire_date(), timeStamp);
                            if (Integer.parseInt(day) > 0) {
                                txt_amount_middle.setText(String.format(Locale.ENGLISH, "%s days remain", day));
                            } else {
                                txt_amount_middle.setText("Will expire at tonight 11:59 pm.");
                            }

                        } else {
                            txt_amount_middle.setText("Expired");
                            txt_amount_middle.setTextColor(getResources().getColor(R.color.red_400));
                        }
                    }
                    if (item.getAds_cat_name().equals("Bottom")) {
                        relBottom.setVisibility(View.VISIBLE);
                        if (item.getAds_expire_flag().equals("active")) {
                            String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                            String day = UtilsClass.DateDifference(item.getAds_expire_date(), timeStamp);
                            if (Integer.parseInt(day) > 0) {
                                txt_amount_bottom.setText(String.format(Locale.ENGLISH, "%s days remain", day));
                            } else {
                                txt_amount_bottom.setText("Will expire at tonight 11:59 pm.");
                            }

                        } else {
                            txt_amount_bottom.setText("Expired");
                            txt_amount_bottom.setTextColor(getResources().getColor(R.color.red_400));
                        }
                    }
                }
                // renew becomes 1 when at least one entry is active, and only when every entry has
                // expired does the renewal card appear.
                int renew = 0;
                for (int q = 0; q < listAds.size(); q++) {
                    if (listAds.get(q).getAds_expire_flag().equals("active")) {
                        renew = 1;
                    }
                }
                final CardView card_renew = (CardView) dialog.findViewById(R.id.card_renew);
                if (renew == 0) {
                    btn_process.setVisibility(View.VISIBLE);
                    card_renew.setVisibility(View.VISIBLE);
                    TextView txt_amount_total = (TextView) dialog.findViewById(R.id.txt_amount_total);
                    TextView txt_amount_available = (TextView) dialog.findViewById(R.id.txt_amount_available);
                    TextView txt_amount_remain = (TextView) dialog.findViewById(R.id.txt_amount_remain);
                    txt_amount_total.setText(String.format(Locale.ENGLISH, "%d", total));
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    // Credits are stored as a string preference; a missing key counts as 0.
                    int available = Integer.parseInt(preferences.getString("credits", "0"));
                    txt_amount_available.setText(String.format(Locale.ENGLISH, "%d", available));
                    // For example, with 100 credits and a cost of 80, the button is enabled and 20
                    // remain in green. With 50 credits and a cost of 80, the difference is -30,
                    // the button is greyed and disabled, and it reads "30 Insufficient Credit".
                    int diff = available - total;
                    if (diff >= 0) {
                        btn_process.setVisibility(View.VISIBLE);
                        btn_process.setEnabled(true);
                        txt_amount_remain.setText(String.format(Locale.ENGLISH, "%d", diff));
                        txt_amount_remain.setTextColor(getResources().getColor(R.color.green_800));
                    } else {
                        btn_process.setVisibility(View.VISIBLE);
                        btn_process.setEnabled(false);
                        btn_process.setBackgroundColor(getResources().getColor(R.color.grey_700));
                        txt_amount_remain.setText(String.format(Locale.ENGLISH, "%d", diff));
                        txt_amount_remain.setTextColor(getResources().getColor(R.color.grey_700));
                        btn_process.setText(String.format(Locale.ENGLISH, "%d Insufficient Credit", -diff));
                    }
                } else {
                    btn_process.setVisibility(View.GONE);
                    card_renew.setVisibility(View.GONE);
                }
                btn_process.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Renewal is sent for the first ad's name, and the dialog is passed along
                        // with it.
                        new UtilsClass.EditAds(SubCategory.this, listAds.get(0).getAds_name(), dialog).execute();
                    }
                });
                dialog.show();
                // The window is set to wrap its content after show(), once the dialog window is on
                // screen.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
