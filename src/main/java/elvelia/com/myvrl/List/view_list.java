/*
 * Shows one category's contacts as a paged RecyclerView list loaded from a server, with ad rows
 * mixed in. It also offers server search, a city picker and an end-side drawer of categories, the
 * user's own contacts, ads, credits and app links. onCreate builds the toolbar and drawer, then
 * msg() starts GetContact, whose rows reach set() on the main thread; set() fills rowItems and
 * rowItemLists, and ContactAdapter asks for further pages through onReload. Search builds its own
 * result list, and clearing the query shows rowItemLists again. The static counters count,
 * ads_count, item_count and val carry ad placement and paging state between these calls.
 */
package elvelia.com.myvrl.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.konifar.fab_transformation.FabTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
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

import elvelia.com.myvrl.Adapter.ContactAdapter;
import elvelia.com.myvrl.Adapter.RowItemList;
import elvelia.com.myvrl.Add_Contact.AddContacts;
import elvelia.com.myvrl.Analytics.GoogleAnalytics;
import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.Categories.SubCategory;
import elvelia.com.myvrl.Categories.rowOwnContact;
import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.Connection.Connectivity;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.Create_MyVrl_Ads.Ads;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsPackageRowItem;
import elvelia.com.myvrl.Create_MyVrl_Ads.AdsRowItem;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.LocationTracker;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.get_notification;
import elvelia.com.myvrl.model.AdsItem;

public class view_list extends AppCompatActivity implements SearchView.OnQueryTextListener, ContactAdapter.AdapterCallback {

    /**
     * Keys read from the contact and search responses; TAG_SUCCESS names the field whose value
     * must equal "success" before anything else in the reply is used.
     */
    private static final String TAG_SUCCESS = "result";
    private static final String TAG_DATA = "data";
    private static final String TAG_ADS = "ads";
    private static final String TAG_NAME = "contact_name";
    private static final String TAG_NUMBER = "contact_num";
    private static final String TAG_IMAGE = "contact_image";
    private static final String TAG_EMAIL = "contact_email";
    private static final String TAG_ID = "contact_id";
    private static final String TAG_RATING = "contact_ratings";
    private static final String TAG_LOCATION = "contact_location";
    private static final String TAG_DESC = "contact_desc";
    private static final String TAG_VERIFY = "verify_flag";
    private static final String TAG_RATE = "user_rate";
    private static final String TAG_RANK = "priority_flag";
    /**
     * count is the number of contacts placed since the last ad row, and ads_count is the index of
     * the next entry in list_ads to place. Both are static, so they outlive the activity and are
     * reset in onCreate, on a city change and before each search.
     */
    static int count = 0, ads_count = 0;
    /**
     * Running position number given to every RowItemList, ad rows included; it is reset together
     * with count and ads_count.
     */
    static int item_count = 0;
    /**
     * True while the search view drives the list; onReload fetches no further page while it is
     * set.
     */
    public static boolean search = false;
    /**
     * val is the offset sent as "start" for the next page: it is 1 on a fresh load and grows by 10
     * per onReload (1, 11, 21...). totalListSize is set to the server's total_count minus one on
     * each successful page.
     */
    public static int val = 1,totalListSize;
    /**
     * Static, so GeneratePopup can reach this screen's notification badge the same way it reaches
     * the Category and SubCategory badges; they are assigned in onCreateOptionsMenu.
     */
    public static RelativeLayout rootviews, control;
    public static TextView notText;
    public static TextView txt_credit_count;
    ProgressDialog pDialog;
    ContactAdapter adapter;
    /**
     * rowItems is the list the main adapter shows; rowItemLists keeps every loaded row so the full
     * list can be shown again after a search. set() appends each new row to both.
     */
    List<RowItemList> rowItems = new ArrayList<>();
    /**
     * Ads parsed from a fresh page load, used in order by set() and Search through ads_count.
     */
    List<AdsItem> list_ads = new ArrayList<>();
    /**
     * Rows built by the last search, shown while search mode is active.
     */
    List<RowItemList> list_search = new ArrayList<>();
    List<RowItemList> rowItemLists = new ArrayList<>();
    RecyclerView recyclerView;
    RowItemList item;
    View toolbarFooter;
    ProgressBar progressBar3;
    TextView txt_city;
    TextView no_item;
    FloatingActionButton fabToolbar;
    String user_Id;
    String typeAction, cityID, cat;
    List<NameValuePair> params;
    JSONParser jsonParser = new JSONParser();
    /**
     * Contact endpoint from UtilsClass.getFourth(); GetContact and Search each keep their own copy
     * rather than using this one.
     */
    String url_create_product = UtilsClass.getFourth();
    JSONArray data = null;
    /**
     * Written by GetContact on its background thread with the raw "ads" array of each successful
     * page.
     */
    JSONArray ads = null;
    LinearLayoutManager mLayoutManager;
    DrawerLayout drawer;
    LinearLayout lin_category, lin_contact,lin_Ads;
    CircleImageView profile_pic;
    Connectivity connectivity = new Connectivity();
    /**
     * True means the next row from set() builds a new layout manager and adapter, and GetContact
     * parses ads and shows the spinner; set() clears it after the first row.
     */
    boolean tmpflag = true;
    /**
     * Becomes true when the first non-ad row of a fresh load is relabelled "Top"; while it is true
     * no further row gets that label.
     */
    boolean Topper = false;
    /**
     * Set for the length of a fab transform, so scroll events during the animation do not start a
     * second one.
     */
    private boolean isTransforming;
    CardView card;
    TextView character;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Last query passed to Search, from either typing or submitting.
     */
    String lastSearch = "";
    /**
     * Supplies the background colour of the drawer header in GetDrawer.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    @Override
    public void onBackPressed() {

        // Back first closes the end drawer. Otherwise, if the fab is hidden because the footer
        // toolbar is expanded, it collapses the footer back into the fab; only when the fab
        // already shows does the screen finish.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if (fabToolbar.getVisibility() != View.VISIBLE)
                FabTransformation.with(fabToolbar).transformFrom(toolbarFooter);
            else
                finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button behaves like Back, except that it does not check the drawer.
            case android.R.id.home:
                if (fabToolbar.getVisibility() != View.VISIBLE)
                    FabTransformation.with(fabToolbar).transformFrom(toolbarFooter);
                else
                    finish();
                break;
            // The overflow action toggles the end-side drawer.
            case R.id.action_more:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the local category table. When it has at least one row, it adds one drawer entry per
     * Category.gettabs tab, so an empty local table leaves the category section empty.
     */
    public void Get_Offline_SuperData() {

        CategoryList db = new CategoryList(getApplicationContext());
        db.open();
        final Cursor cur = db.getAllTitles();
        int count = cur.getCount();
        if (count > 0) {
            String[] items_image = new String[count];
            String[] items_ID = new String[count];
            String[] items = new String[count];
            String temp, id, name, image;
            int i, j;
            // The cursor has at least one row here, so moving to the first row always succeeds and
            // the do-while reads every row exactly once.
            cur.moveToFirst();
            j = 0;
            do {
                id = cur.getString(cur.getColumnIndex("_id"));
                name = cur.getString(cur.getColumnIndex("name"));
                image = cur.getString(cur.getColumnIndex("image"));
                items[j] = name;
                items_ID[j] = id;
                items_image[j] = image;
                j++;
            } while (cur.moveToNext());

            for (i = 0; i < items.length; i++) {
                for (j = i + 1; j < items.length; j++) {
                    if (items[i].compareToIgnoreCase(items[j]) > 0) {
                        temp = items[i];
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


            // Each tab row is tagged with the tab's position; a tap parses that tag back to an int
            // and hands it to Close.
            for (i = 0; i < Category.gettabs.size(); i++) {
                final View hiddenInfo = getLayoutInflater().inflate(R.layout.drawer_layout_category, lin_category, false);
                TextView text = (TextView) hiddenInfo.findViewById(R.id.txt_number);
                text.setText(Category.gettabs.get(i).getName());
                lin_category.addView(hiddenInfo);
                hiddenInfo.setTag(Category.gettabs.get(i).getPosition());
                hiddenInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Close(Integer.parseInt(v.getTag().toString()));
                    }
                });
            }

        }
        // Cursor and database are closed whether or not any rows were found.
        cur.close();
        db.close();

    }

    /**
     * Stores the chosen tab position in Category's static fields, then finishes this screen.
     */
    public void Close(int v) {
        Category.getTab = true;
        Category.getTabIndex = v;
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_list, menu);
        // The search action's view sends text changes and submits to this activity's listener
        // methods.
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        // Closing the search view leaves search mode and shows the full loaded list again on a
        // fresh layout manager.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                recyclerView.setVisibility(View.VISIBLE);
                // Clearing search lets onReload fetch pages again.
                search = false;
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // A copy, so that set() adds each later row to each list once.
                rowItems = new ArrayList<>(rowItemLists);
                // The same list_ads object is handed to every adapter this screen creates.
                adapter = new ContactAdapter(view_list.this, rowItems, view_list.this, list_ads);
                no_item.setVisibility(View.GONE);
                recyclerView.setAdapter(adapter);
                return false;
            }
        });

        // The notification action uses a custom view whose badge and count are kept in the static
        // rootviews, control and notText fields.
        MenuItem items = menu.findItem(R.id.action_noti);
        RelativeLayout rootView = (RelativeLayout) items.getActionView();
        rootviews = rootView;
        control = (RelativeLayout) rootView.findViewById(R.id.rel_not);
        // The badge stays hidden unless Category.str has entries.
        control.setVisibility(View.INVISIBLE);
        notText = (TextView) rootView.findViewById(R.id.txt_not);
        if (Category.str.size() > 0) {
            control.setVisibility(View.VISIBLE);

            // The count is capped for display: 12 pending entries show "9+", while 4 show "4".
            if (Category.str.size() > 9) {
                notText.setText("9+");
            } else {
                notText.setText(String.format(Locale.ENGLISH, "%d", Category.str.size()));
            }

        }

        // Tapping the notification icon opens get_notification with the extra notflag set to
        // "innot".
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent launchIntent = new Intent(view_list.this, get_notification.class);
                launchIntent.putExtra("notflag", "innot");
                startActivity(launchIntent);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_drawer);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // user_Id defaults to an empty string and is sent as "user_id" in every contact and search
        // request.
        user_Id = prefs.getString("user_id", "");
        // Status bar colouring needs API 21 (Lollipop) or later, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.purple_900));
        }
        Intent intent = getIntent();
        // The "text" extra is the toolbar title and is also stored in every row as typeAction;
        // "cat" is the category id sent to the server.
        typeAction = intent.getStringExtra("text");
        cat = intent.getStringExtra("cat");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        Drawable myIcon = getResources().getDrawable(R.drawable.back);
        ab.setHomeAsUpIndicator(myIcon);
        ab.setTitle(typeAction);
        // These statics persist across activity instances, so a new screen starts again from
        // offset 1 with no ads placed.
        val = 1;
        count = 0;
        item_count = 0;
        ads_count = 0;
        search = false;
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        card = (CardView) findViewById(R.id.card);
        card.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Any scroll collapses an expanded footer back into the fab. fabToolbar and toolbarFooter
        // are assigned further down, but the listener reads them only when a scroll actually
        // happens.
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (fabToolbar.getVisibility() != View.VISIBLE && !isTransforming) {
                    FabTransformation.with(fabToolbar)
                            .setListener(new FabTransformation.OnTransformListener() {
                                @Override
                                public void onStartTransform() {
                                    isTransforming = true;
                                }

                                @Override
                                public void onEndTransform() {
                                    isTransforming = false;
                                }
                            })
                            .transformFrom(toolbarFooter);
                }
            }
        });
        // The pin icon, the city label and the location bar all open the same city picker.
        ImageView pin = (ImageView) findViewById(R.id.locations);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });

        fabToolbar = (FloatingActionButton) findViewById(R.id.fab);
        toolbarFooter = findViewById(R.id.toolbar_footer);
        // Tapping the fab expands it into the footer toolbar; onBackPressed and scrolling reverse
        // this.
        fabToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabToolbar.getVisibility() == View.VISIBLE) {
                    FabTransformation.with(fabToolbar)
                            .transformTo(toolbarFooter);
                }
            }
        });
        no_item = (TextView) findViewById(R.id.txt_no);
        txt_city = (TextView) findViewById(R.id.location);
        txt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });
        RelativeLayout relloca = (RelativeLayout) findViewById(R.id.relLocation);
        relloca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowDialog();
            }
        });

        // The device position is turned into a locality name; getLocationName returns "Not Found"
        // when no locality is available.
        LocationTracker loca = new LocationTracker(getApplicationContext());
        String city = getLocationName(loca.getLatitude(), loca.getLongitude());
        // The device city is matched against UtilsClass.cities ignoring case. When several entries
        // match, the last one wins.
        for (int i = 0; i < UtilsClass.cities.size(); i++) {
            if (city.toLowerCase().equals(UtilsClass.cities.get(i).getName().toLowerCase())) {
                cityID = UtilsClass.cities.get(i).getId();
            }
        }
        // This label matches the "all" city id that msg() sets.
        txt_city.setText("All Contacts");
        // When online, msg() sets cityID to "all" and loads with it, replacing any match found by
        // the loop above.
        msg();
        // onCreate connects this client, and the logout handler checks whether it is connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mGoogleApiClient.connect();
        // GetDrawer must run before Get_Offline_SuperData and addAds, since it assigns drawer,
        // lin_category and lin_Ads.
        GetDrawer(toolbar);
        Get_Offline_SuperData();
        // Run once here and again in onResume; addAds removes old rows first, so the two calls do
        // not stack.
        addAds();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is recomputed on every return to this screen, for example after
        // notifications were read elsewhere.
        GeneratePopup();
        addAds();
        // txt_credit_count is static and only assigned in GetDrawer, hence the null check; the
        // stored "credits" value defaults to "0".
        if(txt_credit_count !=null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            txt_credit_count.setText(prefs.getString("credits", "0"));
        }

    }

    /**
     * Counts ids in Category.strint that have no row in NotificationDB and shows that number on
     * this screen's badge and on the Category and SubCategory badges. Example: 5 ids, 2 of them
     * found in the database, gives 3.
     */
    public void GeneratePopup(){
        int countread = 0;
        NotificationDB db = new NotificationDB(getApplicationContext());
        db.open();
        if (Category.strint != null) {
            for (int i = 0; i < Category.strint.size(); i++) {
                Cursor c = db.getColsById(Category.strint.get(i));
                // A null cursor is not counted; only a cursor with zero rows marks the id as
                // unread.
                if (c != null && c.getCount() < 1) {
                    countread++;
                }
                if (c != null)
                    c.close();
            }
        }
        db.close();
        // Each badge is updated only if its static view exists, so screens whose menu was never
        // created are skipped.
        if (control != null) {
            if (countread > 0) {
                control.setVisibility(View.VISIBLE);

                if (countread > 9) {
                    notText.setText("9+");
                } else {
                    notText.setText(String.format(Locale.ENGLISH, "%d", countread));
                }


            } else {
                control.setVisibility(View.INVISIBLE);
            }
        }

        if (SubCategory.control != null) {
            if (countread > 0) {
                SubCategory.control.setVisibility(View.VISIBLE);

                if (countread > 9) {
                    SubCategory.notText.setText("9+");
                } else {
                    SubCategory.notText.setText(String.format(Locale.ENGLISH, "%d", countread));
                }


            } else {
                SubCategory.control.setVisibility(View.INVISIBLE);
            }
        }

        if (Category.control != null) {
            if (countread > 0) {
                Category.control.setVisibility(View.VISIBLE);

                if (countread > 9) {
                    Category.notText.setText("9+");
                } else {
                    Category.notText.setText(String.format(Locale.ENGLISH, "%d", countread));
                }

            } else {
                Category.control.setVisibility(View.INVISIBLE);
            }
        }
    }
    public void addAds(){

        // Needs lin_Ads from GetDrawer and a loaded UtilsClass.AllAds. The container is emptied
        // first, so every call rebuilds one row per ad package.
        if(lin_Ads != null && UtilsClass.AllAds != null) {
            lin_Ads.removeAllViews();
            for (int i = 0; i < UtilsClass.AllAds.size(); i++) {
                final View hiddenInfo = getLayoutInflater().inflate(R.layout.linads, lin_Ads, false);
                TextView text = (TextView) hiddenInfo.findViewById(R.id.txt_ads);
                ImageButton close = (ImageButton) hiddenInfo.findViewById(R.id.btnCancle);
                View touch_click = hiddenInfo.findViewById(R.id.touch_click);
                text.setText(UtilsClass.AllAds.get(i).getAds_name());
                // Both the row body and its close button carry the same AdsPackageRowItem, which
                // the click handlers read back from the view tag.
                close.setTag(UtilsClass.AllAds.get(i));
                touch_click.setTag(UtilsClass.AllAds.get(i));
                touch_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsPackageRowItem item = (AdsPackageRowItem) v.getTag();
                        // Tapping the row closes the drawer and fetches the ad details by name in
                        // GetAdsInfo, which then shows the renewal dialog.
                        drawer.closeDrawer(GravityCompat.END);
                        new GetAdsInfo(item.getAds_name()).execute();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final AdsPackageRowItem item = (AdsPackageRowItem) v.getTag();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(view_list.this);
                        builder1.setTitle("Remove Ads");
                        builder1.setMessage("Do you want to remove this ads?\n If you delete once you can't undo.");
                        // The removal dialog cannot be dismissed by tapping outside it, so the
                        // user must answer YES or NO.
                        builder1.setCancelable(false);
                        builder1.setPositiveButton(
                                "YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        // RemoveAds gets the ad name and the tapped close button.
                                        new UtilsClass.RemoveAds(view_list.this,item.getAds_name(),v).execute();
                                    }


                                });

                        builder1.setNegativeButton(
                                "NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }


                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                });
                lin_Ads.addView(hiddenInfo);
            }
        }
    }

    /**
     * Sets up the end-side drawer: the back arrow, profile header, credits, menu entries,
     * notification switch, logout and the user's own contacts. It also assigns drawer,
     * lin_category, lin_contact and lin_Ads, which later methods expect to be set.
     */
    public void GetDrawer(Toolbar toolbar) {

        // drawer must be assigned before Get_Offline_SuperData, addAds and the back and menu
        // handlers use it.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The hamburger icon is turned off and the back arrow is shown instead, so the navigation
        // icon is handled by the click listener below rather than by the toggle.
        toggle.setDrawerIndicatorEnabled(false);
        Drawable myIcon = getResources().getDrawable(R.drawable.back);
        toggle.setHomeAsUpIndicator(myIcon);
        drawer.setDrawerListener(toggle);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow closes the drawer if it is open; otherwise it leaves the
                // screen.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    // handle toggle click here
                    finish();
                }

            }
        });


        // Applies the indicator settings made above to the toolbar.
        toggle.syncState();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String loggedin = preferences.getString("Login_Type", "");
        String profile_image;
        // A "google" login uses the stored person_Image. Any other or missing Login_Type builds a
        // Facebook Graph picture address from Login_email.
        if (loggedin.equals("google")) {
            profile_image = preferences.getString("person_Image", null);
        } else {
            String login_email = preferences.getString("Login_email", null);
            profile_image = "https://graph.facebook.com/" + login_email + "/picture?type=large";
        }
        String personName = preferences.getString("person_name", null);
        profile_pic = (CircleImageView) findViewById(R.id.img_profile);
        lin_category = (LinearLayout) findViewById(R.id.lin_cate);
        lin_contact = (LinearLayout) findViewById(R.id.lin_contact);
        lin_Ads = (LinearLayout) findViewById(R.id.linAds);
        Picasso.with(this).load(profile_image).into(profile_pic);
        character = (TextView) findViewById(R.id.img_shadow_layer);
        View backColor = findViewById(R.id.backColor);
        // The header background colour comes from mColorGenerator for the initials view.
        backColor.setBackgroundColor(mColorGenerator.getColor(character));
        // The initials view shows the upper-cased first letter of person_name; when no name is
        // stored it keeps its layout text.
        if (personName != null) {
            Character chara = personName.toUpperCase().charAt(0);
            character.setText(chara.toString());
        }
        ImageView img_info = (ImageView) findViewById(R.id.img_info);
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsClass.ShowCredit(view_list.this);
            }
        });
        TextView tv_name = (TextView) findViewById(R.id.txt_username);
        tv_name.setText(personName);

        // Assigned here into a static field so onResume can refresh the credit count later.
        txt_credit_count = (TextView) findViewById(R.id.txt_credit_count);
        txt_credit_count.setText(preferences.getString("credits","0"));

        LinearLayout lin_credit = (LinearLayout) findViewById(R.id.lin_credit);
        lin_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LinearLayout lin_man = (LinearLayout) findViewById(R.id.lin_man);
        LinearLayout lin_ads = (LinearLayout) findViewById(R.id.lin_ads);

        lin_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The Ads screen opens only after UtilsClass.AllCats has entries; before that the
                // user gets a "Processing Wait" toast.
                if (UtilsClass.AllCats.size() > 0) {
                    Intent launchIntent = new Intent(getApplicationContext(), Ads.class);
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Processing Wait", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lin_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UtilsClass.AllCats.size() > 0) {
                    Intent launchIntent = new Intent(getApplicationContext(), AddContacts.class);
                    launchIntent.putExtra("edit", false);
                    // The static AddContact flag is set before launching. Request code 100 makes
                    // onActivityResult rebuild the own-contacts list from the result.
                    AddContacts.AddContact = true;
                    startActivityForResult(launchIntent, 100);
                } else {
                    Toast.makeText(getApplicationContext(), "Processing Wait", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View touch_aboutUs = findViewById(R.id.touch_aboutUs);
        View touch_contactUs = findViewById(R.id.touch_contactUs);
        View touch_shareApp = findViewById(R.id.touch_shareApp);
        View touch_Help = findViewById(R.id.touch_Help);

        touch_aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The About, Contact and Help rows all open AboutUs, passing a different
                // UtilsClass.getPage value as the "link" extra.
                Intent launchIntent = new Intent(view_list.this, AboutUs.class);
                launchIntent.putExtra("link", UtilsClass.getPage(1));
                startActivity(launchIntent);
            }
        });

        touch_contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent launchIntent = new Intent(view_list.this, AboutUs.class);
                launchIntent.putExtra("link", UtilsClass.getPage(3));
                startActivity(launchIntent);
            }
        });
        touch_shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing is recorded through the app's GoogleAnalytics helper before the chooser
                // opens.
                GoogleAnalytics.tracking("Share", "App Shared", view_list.this.getApplication());
                Intent shareIntent = new Intent();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String user_Id = prefs.getString("user_id", "");

                // The referral value joins three parts with dots: eight random characters, the
                // user id and eight more random characters, for example "abcdefgh.42.ijklmnop" for
                // user 42.
                String currentTrackMessage = "Download and get all important contacts of veraval on My Vrl + app" + "\n" + "Download: https://play.google.com/store/apps/details?id=" + getPackageName() + "&referral=" + UtilsClass.getRandomString(8) + "." + user_Id + "." + UtilsClass.getRandomString(8);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, currentTrackMessage);
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            }
        });


        touch_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent launchIntent = new Intent(view_list.this, AboutUs.class);
                launchIntent.putExtra("link", UtilsClass.getPage(2));
                startActivity(launchIntent);
            }
        });

        ImageView img_notification = (ImageView) findViewById(R.id.img_notification);
        SwitchCompat not = (SwitchCompat) findViewById(R.id.switch_notification);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The notification switch starts from the stored "notification" preference, which is on
        // when the value was never set; each toggle writes the new state back asynchronously with
        // apply().
        boolean noti = prefs.getBoolean("notification", true);
        not.setChecked(noti);
        not.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notification", true);
                    editor.apply();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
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

                // For Google logins the account is cleared only when this screen's client is
                // connected. Other logins initialise the Facebook SDK before asking LoginManager
                // to log out.
                Category category = new Category();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String loggedin = preferences.getString("Login_Type", "");
                if (loggedin.equals("google")) {
                    if (mGoogleApiClient.isConnected()) {
                        Plus.AccountApi.clearDefaultAccount(category.mGoogleApiClient);
                        category.mGoogleApiClient.disconnect();
                        category.mGoogleApiClient.connect();
                    }
                } else {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    if (LoginManager.getInstance() != null) {
                        LoginManager.getInstance().logOut();
                    }

                }


                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view_list.this);
                SharedPreferences.Editor editor = prefs.edit();
                // The "login" preference is set to false before the screen finishes.
                editor.putBoolean("login", false);
                editor.apply();
                finish();
            }
        });

        // One drawer row per own contact. Each edit button is tagged with its index, and
        // Category.OwnNumber is read at that index when the button is tapped, not when the row is
        // built.
        if (Category.OwnNumber.size() > 0) {
            lin_contact.removeAllViews();
            for (int i = 0; i < Category.OwnNumber.size(); i++) {
                final View hiddenInfo = getLayoutInflater().inflate(R.layout.drawer_layout_number, lin_contact, false);
                ImageButton img_icon = (ImageButton) hiddenInfo.findViewById(R.id.img_edit);
                img_icon.setTag(i);
                img_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped contact's fields go to AddContacts in edit mode; request code
                        // 100 brings the updated list back to onActivityResult.
                        rowOwnContact item = Category.OwnNumber.get(Integer.parseInt(v.getTag().toString()));
                        Intent launchIntent = new Intent(view_list.this, AddContacts.class);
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
     * Asks the platform Geocoder for up to 10 addresses. The last address with a non-empty
     * locality decides the result; for example, a null locality followed by "Veraval" gives
     * "Veraval".
     */
    public String getLocationName(double latitude, double longitude) {
        String cityName = "Not Found";
        Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 10);

            for (Address adrs : addresses) {
                if (adrs != null) {

                    String city = adrs.getLocality();
                    if (city != null && !city.equals("")) {
                        cityName = city;
                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityName;
    }


    /**
     * When online, the first page for all cities starts on the thread-pool executor. When offline,
     * a dialog that cannot be cancelled offers "Try again", which calls msg() again to re-check,
     * or "Back", which finishes the screen.
     */
    public void msg() {
        if (connectivity.isNetworkAvailable(getApplicationContext())) {
            cityID = "all";
            new GetContact(val, cityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Connection Lost");
            builder1.setMessage("Unable to connect to the server. Please check your Internet connection and try again.");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Try again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            msg();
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

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * ContactAdapter calls this to ask for more rows. Outside search it moves the offset on by 10
     * (1 becomes 11), and clearing tmpflag makes set() append to the existing adapter without
     * GetContact parsing ads again.
     */
    @Override
    public void onReload(int pos) {

        if (!search) {
            val += 10;
            new GetContact(val, cityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            tmpflag = false;
        }

    }


    /**
     * Builds a single-choice list of UtilsClass.cities names with the current cityID preselected;
     * the last matching entry wins, and item 0 is preselected when none matches.
     */
    public void ShowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose City");
        int pos = 0;
        for (int i = 0; i < UtilsClass.cities.size(); i++) {
            if (UtilsClass.cities.get(i).getId().equals(cityID)) {
                pos = i;
            }
        }
        String[] str = new String[UtilsClass.cities.size()];
        for (int i = 0; i < UtilsClass.cities.size(); i++) {
            str[i] = UtilsClass.cities.get(i).getName();
        }

        // The chosen index selects both the new cityID and the label text from UtilsClass.cities.
        builder.setSingleChoiceItems(str, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a city starts the list over. Offsets, counters and both row lists are
                // reset, and a fresh adapter is attached. tmpflag is set, so the first row
                // rebuilds the adapter and ads are read again into the emptied ad list.
                dialog.cancel();
                val = 1;
                cityID = UtilsClass.cities.get(which).getId();
                val = 1;
                count = 0;
                item_count = 0;
                ads_count = 0;
                search = false;
                rowItemLists = new ArrayList<>();
                rowItems = new ArrayList<>();
                rowItems.clear();
                rowItems.clear();
                // The fresh load reads the ads again.
                list_ads.clear();
                txt_city.setText(UtilsClass.cities.get(which).getName());

                adapter = new ContactAdapter(view_list.this, rowItems, view_list.this, list_ads);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                tmpflag = true;
                new GetContact(val, cityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        builder.show();
        // The fab is hidden while the picker is shown.
        fabToolbar.hide();
    }

    /**
     * Appends one contact row, and possibly one ad row before it, on the main thread. GetContact
     * already calls it from the UI thread, and the extra post keeps rows in arrival order because
     * the main looper runs posts first in, first out.
     */
    public void set(final String name, final String num, final String image, final String email, final String ID, final String Rating, final String location, final String user_rate, final String desc, final int i, final String rank, final String verify, final boolean top) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // An ad row is inserted once "count" contacts reach the ad's distance
                if (!list_ads.isEmpty() && ads_count < list_ads.size()) {
                    // The next unplaced ad is placed when count, the contacts since the last ad,
                    // equals its distance. A "deactive" ad still uses up its slot and resets
                    // count, but adds no row.
                    AdsItem itemads = list_ads.get(ads_count);
                    if (Integer.parseInt(itemads.getAdsdistance()) == count) {
                        if (!itemads.getAdsflag().equals("deactive")) {
                            ++item_count;
                            // Ad rows use the name "ads"; the ad image and link sit in the
                            // positions that hold the number and image of a contact row.
                            item = new RowItemList("ads", itemads.getImage(), "", itemads.getAdslink(), ID, Rating, location, "", desc, item_count, typeAction, rank, verify, top);
                            rowItems.add(item);
                            rowItemLists.add(item);
                        }
                        count = 0;
                        ads_count++;
                    } else if (i == 0) {
                        if (val < 10) {
                            if (!itemads.getAdsflag().equals("deactive")) {
                                ++item_count;
                                // Example with two ads of distance "3": on the first page, row 0
                                // gets ad A on top (distance 3 is not 0, but i == 0). Rows 0 to 2
                                // bring count to 3, so row 3 gets ad B above it.
                                item = new RowItemList("ads", itemads.getImage(), "", itemads.getAdslink(), ID, Rating, location, "", desc, item_count, typeAction, rank, verify, top);
                                rowItems.add(item);
                                rowItemLists.add(item);
                            }
                            ads_count++;
                        }
                    }
                }
                // The contact itself is always added after any ad, and count then counts it
                // towards the next ad's distance.
                ++item_count;
                item = new RowItemList(name, num, email, image, ID, Rating, location, user_rate, desc, item_count, typeAction, rank, verify, top);
                rowItems.add(item);
                rowItemLists.add(item);
                count++;
                // After the first row, later rows only notify the adapter. The first row after a
                // fresh load or city change gets a new layout manager, adapter and animator.
                if (!tmpflag) {
                    adapter.notifyDataSetChanged();
                } else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new ContactAdapter(view_list.this, rowItems, view_list.this, list_ads);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    tmpflag = false;
                }


            }
        });


    }

    /**
     * Any text change enters search mode, which pauses paging. Queries of 3 or more characters run
     * Search; 1 or 2 characters change nothing on screen, and an empty query shows the full loaded
     * list again.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        search = true;
        if (query.length() > 0) {


            if (query.length() > 2) {
                lastSearch = query;
                // The counters restart so that ads are placed into the search results from the
                // beginning.
                count = 0;
                ads_count = 0;
                item_count = 0;
                // execute() runs this search on AsyncTask's serial executor, while
                // onQueryTextSubmit uses the thread pool.
                new Search(query).execute();
            }

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // A copy, so that set() adds each later row to each list once.
            rowItems = new ArrayList<>(rowItemLists);
            // Leaving search mode lets onReload fetch pages again.
            search = false;
            adapter = new ContactAdapter(view_list.this, rowItems, view_list.this, list_ads);
            no_item.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);



        }


        return true;
    }

    public void recycler(List<RowItemList> list, String query) {
        final List<RowItemList> filteredModelList = filter(list, query);
        if (filteredModelList.size() > 0) {
            no_item.setVisibility(View.GONE);
        } else {
            no_item.setVisibility(View.VISIBLE);
        }

        adapter = new ContactAdapter(this, filteredModelList, this, list_ads);

        recyclerView.scrollToPosition(0);
    }

    /**
     * Submitting skips the 3-character minimum used while typing. Returning false lets the
     * SearchView also run its own default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        search = true;
        lastSearch = query;
        count = 0;
        ads_count = 0;
        item_count = 0;
        new Search(query).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return false;
    }

    /**
     * Keeps rows whose name, number or description contains the lower-cased query, and any row
     * whose name contains "ads", so ad rows always pass. Example: "Ram" becomes "ram" and matches
     * the name "Ramesh".
     */
    private List<RowItemList> filter(List<RowItemList> models, String query) {
        query = query.toLowerCase();

        final List<RowItemList> filteredModelList = new ArrayList<>();
        for (RowItemList model : models) {
            final String text = model.getName().toLowerCase();
            final String num = model.getNum().toLowerCase();
            final String desc = model.getDesc().toLowerCase();
            if (text.contains(query) || num.contains(query) || desc.contains(query) || text.contains("ads")) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        // Only results from the AddContacts launches (request code 100) with RESULT_OK are
        // handled; the "result" extra must hold JSON with a "contacts" array.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            String result = datas.getStringExtra("result");

            try {
                JSONObject jobj = new JSONObject(result);

                JSONArray data = jobj.getJSONArray("contacts");
                // Category.OwnNumber is replaced before parsing. If a JSONException stops the loop
                // partway, it keeps the contacts read so far and the drawer rows are not rebuilt.
                Category.OwnNumber = new ArrayList<>();
                for (int j = 0; j < data.length(); j++) {
                    JSONObject c = data.getJSONObject(j);
                    Category.OwnNumber.add(new rowOwnContact(c.getInt("contact_id"), c.getInt("city_id"), c.getInt("cat_id"), c.getInt("user_id"), c.getString("contact_email"), c.getString("contact_num"), c.getString("contact_image"), c.getString("contact_desc"), c.getString("contact_name"), c.getString("contact_ratings"), c.getString("contact_location")));

                }

                // The drawer's own-contact rows are rebuilt the same way GetDrawer builds them, so
                // edit buttons index into the new list.
                lin_contact.removeAllViews();

                if (Category.OwnNumber.size() > 0) {
                    lin_contact.removeAllViews();
                    for (int i = 0; i < Category.OwnNumber.size(); i++) {
                        final View hiddenInfo = getLayoutInflater().inflate(R.layout.drawer_layout_number, lin_contact, false);
                        ImageButton img_icon = (ImageButton) hiddenInfo.findViewById(R.id.img_edit);
                        img_icon.setTag(i);
                        img_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rowOwnContact item = Category.OwnNumber.get(Integer.parseInt(v.getTag().toString()));
                                Intent launchIntent = new Intent(view_list.this, AddContacts.class);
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


            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

        }
    }

    /**
     * Runs one server search for the current category, copying each result field into parallel
     * arrays on the background thread, then builds list_search with ad rows on the UI thread.
     */
    class Search extends AsyncTask<String, Integer, String> {
        String[] name;
        String[] num;
        String[] email;
        String[] image;
        String[] ID;
        String[] Rating;
        String[] location;
        String[] ads_url;
        String[] userrate;
        /**
         * pos becomes true once the reply's result equals "success".
         */
        boolean pos = false;
        String[] desc, rank, verify;
        String searchKey = "";
        // Its own endpoint, request and answer, apart from a page load running at the same time.
        String url_create_product;
        List<NameValuePair> params;
        JSONArray data;

        public Search(String searchKey) {
            this.searchKey = searchKey;

        }


        @Override
        protected void onPreExecute() {
            // The spinner is shown for every search and hidden at the end of onPostExecute on
            // every path.
            progressBar3.setVisibility(View.VISIBLE);
            // The search endpoint, in this task's own url_create_product field.
            url_create_product = UtilsClass.getNine();

        }

        @Override
        protected String doInBackground(String... args) {

            // The request carries the category, the search text and the user id; unlike page loads
            // it sends no city or offset.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("cat_id", cat));
            params.add(new BasicNameValuePair("search_key", searchKey));
            params.add(new BasicNameValuePair("user_id", user_Id));
            // The blocking request runs on the background thread. A null reply leaves pos false,
            // and onPostExecute then shows the empty-result text.
            JSONObject json = jsonParser.makeHttpRequest(url_create_product, "POST", params);

            if (json != null) {
                try {
                    String success = json.getString(TAG_SUCCESS);
                    if (success.equals("success")) {
                        pos = true;
                        data = json.getJSONArray(TAG_DATA);
                        name = new String[data.length()];
                        num = new String[data.length()];
                        image = new String[data.length()];
                        email = new String[data.length()];
                        ID = new String[data.length()];
                        Rating = new String[data.length()];
                        userrate = new String[data.length()];
                        location = new String[data.length()];
                        desc = new String[data.length()];
                        rank = new String[data.length()];
                        verify = new String[data.length()];
                        // Index j is the same in every array, so onPostExecute can rebuild each
                        // row from column i of all eleven arrays.
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject c = data.getJSONObject(j);

                            String str_Name = c.getString(TAG_NAME);
                            String str_Num = c.getString(TAG_NUMBER);
                            String str_Image = c.getString(TAG_IMAGE);
                            String str_email = c.getString(TAG_EMAIL);
                            String str_ID = c.getString(TAG_ID);
                            String str_Rating = c.getString(TAG_RATING);
                            String str_location = c.getString(TAG_LOCATION);
                            String str_rate = c.getString(TAG_RATE);
                            String str_desc = c.getString(TAG_DESC);
                            String str_rank = c.getString(TAG_RANK);
                            String str_verify = c.getString(TAG_VERIFY);
                            name[j] = str_Name;
                            num[j] = str_Num;
                            image[j] = str_Image;
                            email[j] = str_email;
                            ID[j] = str_ID;
                            Rating[j] = str_Rating;
                            userrate[j] = str_rate;
                            location[j] = str_location;
                            desc[j] = str_desc;
                            rank[j] = str_rank;
                            verify[j] = str_verify;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {


            // pos can be true with name still null when reading "data" threw; that case also ends
            // in the empty-result text.
            if (pos) {

                // A fresh list, so rowItems and rowItemLists keep the paged rows for when search
                // ends.
                list_search = new ArrayList<>();
                if (name != null) {
                    for (int i = 0; i < name.length; i++) {
                        // Results whose name has fewer than 2 characters are skipped and do not
                        // count towards ad distances.
                        if (name[i].length() > 1) {
                            String str_name = name[i];
                            String str_num = num[i];
                            String str_email = email[i];
                            String str_image = image[i];
                            String str_id = ID[i];
                            String str_rating = Rating[i];
                            String str_userrate = userrate[i];
                            String str_location = location[i];
                            String str_desc = desc[i];
                            String str_rank = rank[i];
                            String str_verify = verify[i];

                            // Same ad placement as set(), but into list_search. val is the paging
                            // offset, so after a next page was loaded (val 11 or more) no ad is
                            // put before the first result.
                            if (!list_ads.isEmpty() && ads_count < list_ads.size()) {
                                AdsItem itemads = list_ads.get(ads_count);
                                if (Integer.parseInt(itemads.getAdsdistance()) == count) {
                                    if (!itemads.getAdsflag().equals("deactive")) {
                                        ++item_count;
                                        item = new RowItemList("ads", itemads.getImage(), "", itemads.getAdslink(), str_id, str_rating, str_location, "", str_desc, item_count, typeAction, str_rank, str_verify, false);
                                        list_search.add(item);
                                    }
                                    count = 0;
                                    ads_count++;
                                } else if (i == 0) {
                                    if (val < 10) {
                                        if (!itemads.getAdsflag().equals("deactive")) {
                                            ++item_count;
                                            item = new RowItemList("ads", itemads.getImage(), "", itemads.getAdslink(), str_id, str_rating, str_location, "", str_desc, item_count, typeAction, str_rank, str_verify, false);
                                            list_search.add(item);
                                        }

                                        ads_count++;
                                    }
                                }


                            }
                            ++item_count;
                            item = new RowItemList(str_name, str_num, str_email, str_image, str_id, str_rating, str_location, str_userrate, str_desc, item_count, typeAction, str_rank, str_verify, false);
                            list_search.add(item);
                            count++;
                        }
                    }
                    // The adapter shows only the search results; the paged list's adapter is
                    // replaced until search ends.
                    adapter = new ContactAdapter(view_list.this, list_search, view_list.this, list_ads);
                    no_item.setVisibility(View.GONE);
                    recyclerView.setAdapter(adapter);
                    no_item.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {

                    recyclerView.setVisibility(View.GONE);
                    no_item.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                no_item.setVisibility(View.VISIBLE);
            }
            progressBar3.setVisibility(View.GONE);
        }

    }

    /**
     * Loads one page of contacts for category cat and city city_id, starting at offset start. On a
     * fresh load it also fills list_ads, and it hands each row to set().
     */
    class GetContact extends AsyncTask<String, Integer, String> {

        String city_id;
        boolean pos = false;
        int start = 0;
        // Its own endpoint, request and answer, apart from a Search running at the same time.
        String url_create_product;
        List<NameValuePair> params;
        JSONArray data;

        /**
         * The offset and city are fixed when the task is created, so a later change of val or
         * cityID does not affect a task already created.
         */
        public GetContact(int start, String city_id) {
            this.start = start;
            url_create_product = UtilsClass.getFourth();
            this.city_id = city_id;
        }


        @Override
        protected void onPreExecute() {
            // The spinner is shown only on a fresh load, not when further pages are added.
            if (tmpflag) {
                progressBar3.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... args) {

            params = new ArrayList<>();
            params.add(new BasicNameValuePair("cat_id", cat));
            // The offset is sent as text, for example "11" for the second page.
            params.add(new BasicNameValuePair("start", String.valueOf(start)));
            params.add(new BasicNameValuePair("city_id", city_id));
            params.add(new BasicNameValuePair("user_id", user_Id));
            JSONObject json = jsonParser.makeHttpRequest(url_create_product, "POST", params);

            if (json != null) {
                try {
                    String success = json.getString(TAG_SUCCESS);
                    if (success.equals("success")) {
                        pos = true;
                        // total_count is stored reduced by one.
                        totalListSize = json.getInt("total_count") - 1;
                        ads = json.getJSONArray(TAG_ADS);

                        // Ads are parsed only on a fresh load. Each ad category's contact distance
                        // applies to every ad in its "ads_list", and the lists are flattened in
                        // order: a category with distance "5" and two ads gives two items with
                        // distance "5".
                        if (tmpflag) {
                            for (int k = 0; k < ads.length(); k++) {
                                JSONObject a = ads.getJSONObject(k);
                                String nameCat = a.getString("ads_cat_name");
                                String distance = a.getString("ads_cat_contact_distance");
                                JSONArray ads_lis = a.getJSONArray("ads_list");
                                for (int l = 0; l < ads_lis.length(); l++) {
                                    JSONObject b = ads_lis.getJSONObject(l);
                                    AdsItem item = new AdsItem(b.getString("ads_img"), b.getString("ads_url"), b.getString("ads_expire_flag"), nameCat, distance);
                                    list_ads.add(item);
                                }
                            }
                        }
                        data = json.getJSONArray(TAG_DATA);
                        // Each row is handed to the UI thread on its own; the index j reaches
                        // set() as i, so set() knows the first row of the page.
                        for (int j = 0; j < data.length(); j++) {
                            final JSONObject c = data.getJSONObject(j);
                            final int finalJ = j;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String tops = c.getString(TAG_RANK);
                                        // tmpflag and Topper are read on the UI thread when the
                                        // runnable runs. The first row on a fresh load whose rank
                                        // is not "Ads" is shown as "Top".
                                        if (tmpflag && !Topper && !c.getString(TAG_RANK).equals("Ads")) {
                                            Topper = true;
                                            tops = "Top";
                                        }
                                        set(c.getString(TAG_NAME), c.getString(TAG_NUMBER), c.getString(TAG_IMAGE), c.getString(TAG_EMAIL), c.getString(TAG_ID), c.getString(TAG_RATING), c.getString(TAG_LOCATION), c.getString(TAG_RATE), c.getString(TAG_DESC), finalJ, tops, c.getString(TAG_VERIFY), false);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            progressBar3.setVisibility(View.GONE);

            // The "No data found" dialog appears only when this page failed and nothing is loaded
            // yet; failures of later pages are silent.
            if (!pos && rowItems.size() < 1) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(view_list.this);
                builder1.setMessage("No data found");
                builder1.setCancelable(true);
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
    /**
     * Fetches the renewal details of one ad package by name and shows them in a dialog that lists
     * slot status, remaining days and the credit cost of renewing.
     */
    class GetAdsInfo extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        List<NameValuePair> params;
        private static final String TAG_SUCCESS = "result";
        private static final String TAG_MESSAGE = "message";
        String url_create_product, user_Id;
        /**
         * pos becomes true once the reply's result equals "success".
         */
        boolean pos = false;
        String version = "", contest = "", clink = "", credits = "";
        JSONParser jsonParser = new JSONParser();
        List<AdsRowItem> listAds;
        int total = 0;
        String ad_name;

        public GetAdsInfo(String ad_name) {
            this.ad_name = ad_name;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The endpoint and the user id are read here on the UI thread before the request
            // starts.
            url_create_product = UtilsClass.getNineteen();
            pDialog = new ProgressDialog(view_list.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // The loading dialog cannot be cancelled and stays up until onPostExecute.
            pDialog.setCancelable(false);
            pDialog.show();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            user_Id = prefs.getString("user_id", "");


        }

        protected String doInBackground(String... args) {
            // Building Parameters
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            params.add(new BasicNameValuePair("ad_name", ad_name));

            JSONObject json = jsonParser.makeHttpRequest(url_create_product, "POST", params);

            if (json != null) {
                try {
                    String success = json.getString(TAG_SUCCESS);


                    if (success.equals("success")) {
                        pos = true;
                        JSONArray ads = json.getJSONArray("ads");
                        // total_credits is the cost shown in the renewal card and compared with
                        // the user's stored credits.
                        total = Integer.parseInt(json.getString("total_credits"));
                        listAds = new ArrayList<>();
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject j = ads.getJSONObject(i);
                            listAds.add(new AdsRowItem(j.getString("ads_cat_name"), j.getString("ads_id"), j.getString("cat_id"), j.getString("ads_cat_id"), j.getString("ads_img"),
                                    j.getString("ads_name"), j.getString("ads_url"), j.getString("ads_expire_date"), j.getString("ads_expire_flag")));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            pDialog.cancel();
            // If the request failed or the result was not "success", only the loading dialog is
            // closed and nothing else is shown.
            if (pos) {
                final Dialog dialog = new Dialog(view_list.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_ads_renew);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Includings the properties of the dialog into to layout parameters
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copying the dialog parameters which is already created to new parameters
                lp.copyFrom(dialog.getWindow().getAttributes());
                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                // The dialog title and picture come from the first entry in listAds.
                txt_title.setText(listAds.get(0).getAds_name());
                RelativeLayout relTop = (RelativeLayout) dialog.findViewById(R.id.relTop);
                RelativeLayout relMiddle = (RelativeLayout) dialog.findViewById(R.id.relMiddle);
                RelativeLayout relBottom = (RelativeLayout) dialog.findViewById(R.id.relBottom);
                ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
                Button btn_process = (Button) dialog.findViewById(R.id.btn_process);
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
                // An address ending in "gif" is loaded by Glide as an animated image from the
                // address as given. Any other image is loaded by Picasso after the
                // UtilsClass.getAdsimage() prefix and shown only when the bitmap arrives.
                if (listAds.get(0).getAds_img().endsWith("gif")) {
                    Glide.with(view_list.this.getApplication())
                            .load(listAds.get(0).getAds_img()).asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .crossFade()
                            .into(img);
                } else {

                    Picasso.with(getApplicationContext()).load(UtilsClass.getAdsimage() + listAds.get(0).getAds_img()).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            img.setImageBitmap(bitmap);
                            img.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
                TextView txt_amount_top = (TextView) dialog.findViewById(R.id.txt_amount_top);
                TextView txt_amount_middle = (TextView) dialog.findViewById(R.id.txt_amount_middle);
                TextView txt_amount_bottom = (TextView) dialog.findViewById(R.id.txt_amount_bottom);
                // All three slot sections start hidden; each is shown only if an entry with the
                // cat name "Top", "Mid" or "Bottom" exists.
                relTop.setVisibility(View.GONE);
                relMiddle.setVisibility(View.GONE);
                relBottom.setVisibility(View.GONE);
                for (int i = 0; i < listAds.size(); i++) {
                    AdsRowItem item = listAds.get(i);
                    if (item.getAds_cat_name().equals("Top")) {
                        relTop.setVisibility(View.VISIBLE);
                        if (item.getAds_expire_flag().equals("active")) {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String timeStamp = df.format(Calendar.getInstance().getTime());
                            // Days left come from UtilsClass.DateDifference between the expiry
                            // date and today as "yyyy-MM-dd". A value above 0 shows "N days
                            // remain"; 0 or less shows that the ad expires tonight. Entries that
                            // are not "active" show "Expired" in red.
                            String day = UtilsClass.DateDifference(item.getAds_expire_date(), timeStamp);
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
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String timeStamp = df.format(Calendar.getInstance().getTime());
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
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String timeStamp = df.format(Calendar.getInstance().getTime());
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
                // renew stays 0 only when no entry is "active", so the renewal card and button
                // appear only when every slot has expired.
                int renew = 0;
                for (int i = 0; i < listAds.size(); i++) {
                    if (listAds.get(i).getAds_expire_flag().equals("active")) {
                        renew = 1;
                    }
                }

                CardView card_renew = (CardView) dialog.findViewById(R.id.card_renew);
                if (renew == 0) {
                    btn_process.setVisibility(View.VISIBLE);
                    card_renew.setVisibility(View.VISIBLE);
                    TextView txt_amount_total = (TextView) dialog.findViewById(R.id.txt_amount_total);
                    TextView txt_amount_available = (TextView) dialog.findViewById(R.id.txt_amount_available);
                    TextView txt_amount_remain = (TextView) dialog.findViewById(R.id.txt_amount_remain);
                    txt_amount_total.setText(String.format(Locale.ENGLISH, "%d", total));
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    int available = Integer.parseInt(preferences.getString("credits", "0"));
                    txt_amount_available.setText(String.format(Locale.ENGLISH, "%d", available));
                    // Credits left after renewal. Example: 100 available and a total of 80 leaves
                    // 20, shown in green. With 50 available the result is -30, so the button is
                    // disabled, greyed and labelled "30 Insufficient Credit".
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
                // Renewing passes the first ad's name and this dialog to UtilsClass.EditAds.
                btn_process.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UtilsClass.EditAds(view_list.this, listAds.get(0).getAds_name(), dialog).execute();
                    }
                });
                dialog.show();
                // The window size is set after show(), so the dialog wraps its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }

        }

    }
}
