/*
 * Shows a list of categories fetched from a server, or from a local SQLite cache when there is no
 * network or the fragment is being restored. GetCategory posts to one endpoint, checks the
 * installed version against the allowed list, sorts the categories by rank, binds them to the
 * RecyclerView, writes them to the cache through Set_Offline_Data and update_localdb, and then
 * starts GetAllCategory. GetAllCategory fetches the sub-categories of super category "1" into the
 * shared UtilsClass.AllCats list. Both tasks reuse the fragment fields url_create_product, params
 * and data. They do not overlap from this code because the second task only starts from the first
 * one's onPostExecute.
 */
package elvelia.com.myvrl.Categories;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterNotification;
import elvelia.com.myvrl.Adapter.RowItemListAllSelectCategory;
import elvelia.com.myvrl.Adapter.RowItemNotification;
import elvelia.com.myvrl.Connection.Connectivity;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.Preferences.AllSubCategoryList;
import elvelia.com.myvrl.Preferences.CategoryList;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.view.GridSpacingItemDecoration;

/**
 * The host activity must be a Category, because local_db and GetCategory cast getActivity() to it
 * in order to pass the loaded list on.
 */
public class Tab1 extends Fragment {
    JSONParser jsonParser = new JSONParser();
    LayoutInflater inflater;
    ViewGroup container;

    /**
     * Static, so it is shared by every instance in the process. Once the update dialog has been
     * shown, later loads skip the version check.
     */
    public static boolean msgVersion = false;

    /**
     * Written by both tasks just before each request, so it only holds the current task's URL.
     */
    String url_create_product;

    // JSON Node names
    private static final String TAG_SUCCESS = "result";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_DATA = "data";
    private static final String TAG_ID = "sup_cat_id";
    private static final String TAG_NAME = "sup_cat_name";
    private static final String TAG_IMAGE = "sup_cat_image";

    private static final String TAG_ID_SUB = "cat_id";
    private static final String TAG_NAME_SUB = "cat_name";
    private static final String TAG_IMAGE_SUB = "cat_image";

    /**
     * Holds the most recent data array parsed by either task.
     */
    JSONArray data = null;

    boolean first = false;
    RecyclerView grid;
    CardView card;
    CustomBaseAdapterNotification adapter;
    ProgressDialog pDialog;

    /**
     * Rebuilt on each load and given to the adapter.
     */
    List<RowItemNotification> rowItems = new ArrayList<RowItemNotification>();

    RowItemNotification item;

    List<NameValuePair> params;

    /**
     * Kept so Get_Offline_Data can make the same network-or-cache choice as onCreateView.
     */
    Bundle savedInstanceStates;
    /**
     * Added to on every load and never replaced here, then handed to the Category activity.
     */
    List<RowItemNotification> rowItemsList = new ArrayList<RowItemNotification>();
    Connectivity connectivity = new Connectivity();


    /**
     * Static, so the last listener set by any instance is the one used. It must be set before
     * GetCategory finishes with a successful response, since onPostExecute calls it without a null
     * check.
     */
    static onMenuHide onmenuHide;
    /**
     * Called once per successful GetCategory run, with a flag and a link taken from the task's
     * contest and clink fields.
     */
    public interface onMenuHide{
        void hide(boolean contesttype,String link);
    }
    public  void setOnEventListener(onMenuHide listener) {
        onmenuHide = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab1_fragment, container,
                false);
        grid = (RecyclerView) rootView.findViewById(R.id.gridview);
        grid.setHasFixedSize(true);

        card = (CardView) rootView.findViewById(R.id.card);
        card.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),1);

        grid.setLayoutManager(layoutManager);

        this.savedInstanceStates = savedInstanceState;
        // The network is used only on a fresh creation. A restored fragment, or one with no
        // network, reads the cache through Get_Offline_Data, which here ends in local_db.
        if (connectivity.isNetworkAvailable(getActivity()) == true) {
            if (savedInstanceState == null) {
                new GetCategory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Get_Offline_Data();
            }
        } else {
            Get_Offline_Data();
        }

        return rootView;
    }

    /**
     * Removes cached categories whose name is not in name. An empty cache has nothing to remove.
     */
    public void update_localdb(String name[]) {

        CategoryList db = new CategoryList(getActivity());
        db.open();
        Cursor cur = db.getAllTitles();

        if (!cur.moveToFirst()) {
            cur.close();
            db.close();
            return;
        }
        do {


            int flag = 0;
            String id = cur.getString(cur.getColumnIndex("_id"));
            String namedb = cur.getString(cur
                    .getColumnIndex("name"));

            // The match is exact and case-sensitive, for example "Food" does not match "food".
            // Duplicate names in the array make no difference.
            for (int i = 0; i < name.length; i++) {
                if (name[i].equals(namedb)) {
                    flag = 1;
                }
            }
            db.deleteUserData(-1);
            if (flag == 0) {
                // Integer.parseInt throws NumberFormatException if a cached id is not numeric.
                int ids=id.equals("-1")?-1:Integer.parseInt(id);

                db.deleteUserData(ids);
            }

        } while (cur.moveToNext());
        cur.close();
        db.close();


    }

    /**
     * Writes each category into the cache, keeping id[i], name[i] and Image[i] together. id and
     * Image must be at least as long as name.
     */
    public void Set_Offline_Data(String id[], String name[], String Image[]) {

        CategoryList db = new CategoryList(getActivity());
        db.open();
        for (int i = 0; i < name.length; i++) {


            // -5 stays in place only when insertmaster throws. In that case neither an insert nor
            // an update happens for that row.
            long num = -5;
            try {
                num = db.insertmaster(id[i], name[i], Image[i]);
            } catch (SQLException e) {

            }

            // A return of -1 from insertmaster leads to updateRow for the same id. Other values of
            // zero or below are ignored, and positive values mean the insert is kept.
            if (num <= 0) {
                if (num == -1) {
                    db.updateRow(id[i], name[i], Image[i]);
                }
            }

        }
        db.close();

    }

    /**
     * Loads every cached category, sorts it by name and binds it to the grid. With an empty cache
     * it instead shows a non-cancelable retry dialog.
     */
    public void local_db() {

        CategoryList db = new CategoryList(getContext());
        db.open();
        Cursor cur = db.getAllTitles();
        // Each array below is sized to the cursor count, so j goes from 0 to count-1 as the cursor
        // is walked once.
        int count = cur.getCount();
        if (count > 0) {
            String items_image[] = new String[count];
            String items_ID[] = new String[count];
            String items[] = new String[count];
            cur.moveToFirst();
            rowItems = new ArrayList<RowItemNotification>();
            int j = 0;
            do {

                String id = cur.getString(cur.getColumnIndex("_id"));
                String name = cur.getString(cur.getColumnIndex("name"));
                String image = cur.getString(cur.getColumnIndex("image"));

                items[j] = name;
                items_ID[j] = id;
                items_image[j] = image;
                j++;
            } while (cur.moveToNext());


            // sort alphabetically by name, keeping ids and images aligned
            String temp;
            // The comparison ignores case. For example names "beta", "Alpha" with ids "7", "3"
            // become "Alpha", "beta" with ids "3", "7", because each swap moves all three arrays.
            for (int i = 0; i < items.length; i++) {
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


            for (int i = 0; i < count; i++) {
                item = new RowItemNotification(items_ID[i], items[i],
                        items_image[i]);
                rowItems.add(item);
                rowItemsList.add(item);
            }

            // Throws ClassCastException if the host is not a Category.
            Category c = (Category) getActivity();
            c.setList(rowItemsList);
            adapter = new CustomBaseAdapterNotification(getActivity(),
                    rowItems);
            grid.setAdapter(adapter);


        } else {
            // Shown only when the cache has no rows.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    getActivity());
            builder1.setTitle("Connection Lost");
            builder1.setMessage("Unable to connect to the server. Please check your Internet connection and try again.");
            builder1.setCancelable(false);
            builder1.setPositiveButton("Try again",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.dismiss();
                            // Get_Offline_Data may start a network fetch this time, if the network
                            // is back and the fragment was not restored. Otherwise it reads the
                            // cache again.
                            Get_Offline_Data();

                        }
                    });

            builder1.setNegativeButton(
                    "Back",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            // Closes the whole host activity, not just the dialog.
                            getActivity().finish();
                        }
                    });

            AlertDialog alert11 = builder1.create();

            alert11.show();
        }
        cur.close();
        db.close();

    }

    /**
     * Uses the same choice as onCreateView, but with the saved state stored in
     * savedInstanceStates.
     */
    public void Get_Offline_Data() {
        if (connectivity.isNetworkAvailable(getActivity()) == true) {
            if (savedInstanceStates == null) {
                new GetCategory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                local_db();
            }
        } else {
            local_db();
        }
    }

    /**
     * Fetches the top-level categories and version rules. The background part only parses into the
     * task's own arrays. All view and cache work happens in onPostExecute on the main thread.
     */
    class GetCategory extends AsyncTask<String, Integer, String> {

        /**
         * Set to true only after every entry of the data array has been parsed. Any JSONException,
         * a null response, or a result other than "success" leaves it false.
         */
        boolean pos = false;
        boolean compulsory=false;
        String msgText="New update available.\\nPlease update new version.";
        String items[];
        String items_ID[];
        String items_image[];
        int items_rank[];
        String contest = "";
        String clink = "";
        String[] version;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            url_create_product = UtilsClass.getFive();
            // The card stays visible until a successful response hides it in onPostExecute. After
            // a failed request it remains shown.
            card.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... args) {

            // The request is posted with no parameters.
            params = new ArrayList<NameValuePair>();


            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);


            if (json != null) {
                try {

                    String success = json.getString(TAG_SUCCESS);

                    if (success.equals("success")) {

                        // The "version" array, "update_flag", "update_message" and "data" are all
                        // required. A missing one throws JSONException, which leaves pos false.
                        JSONArray versionarray = json.getJSONArray("version");
                        version = new String[versionarray.length()];

                        for (int i = 0; i < versionarray.length(); i++) {

                            version[i] = versionarray.getString(i);

                        }

                        compulsory=json.getBoolean("update_flag");
                        msgText=json.getString("update_message");

                        data = json.getJSONArray(TAG_DATA);

                        items = null;
                        items_ID = null;
                        items_image = null;
                        items_rank = null;

                        items_image = new String[data.length()];
                        items_ID = new String[data.length()];
                        items = new String[data.length()];
                        items_rank = new int[data.length()];

                        for (int j = 0; j < data.length(); j++) {

                            JSONObject c = data.getJSONObject(j);

                            // Storing each json item in variable
                            String Name = c.getString(TAG_NAME);
                            String Image = c.getString(TAG_IMAGE);
                            String id = c.getString(TAG_ID);
                            // getInt also accepts a numeric string. A missing or non-numeric rank
                            // throws and stops parsing, and the answer is not used.
                            int rank = c.getInt("sup_cat_rank");
                            items[j] = Name;
                            items_ID[j] = id;
                            items_image[j] = Image;
                            items_rank[j] = rank;

                        }
                        // The lists are filled only when the whole response was parsed.
                        pos = true;

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * The cache writes and the list display run here because they need the fragment's activity
         * and views on the main thread.
         */
        protected void onPostExecute(String file_url) {

            // The user may have left the screen while the request ran.
            if (getActivity() == null) {
                return;
            }
            try {
                // Any exception in the version check is caught below. That includes a null version
                // array when the response failed, so the list handling after it still runs.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String packages = pInfo.packageName;
                String versions = pInfo.versionName;
                int flag = 0;
                // The installed versionName must exactly equal one of the strings in the version
                // array. For example, with ["1.2","1.3"] an installed "1.1" leaves flag at 0 and
                // opens the dialog.
                if(!msgVersion){
                for (int i = 0; i < version.length; i++) {
                    if (version[i].equals(versions)) {
                        flag = 1;
                    }
                }

                if (flag == 0) {
                    // Set before showing the dialog, so no later load in this process shows it
                    // again.
                    msgVersion=true;

                    showmsg(packages,msgText,compulsory,versions);


                }
            }
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (pos) {
                // The true branch passes clink. Otherwise the listener gets false and an empty
                // link.
                if (contest.equals("yes")) {
                    onmenuHide.hide(true,clink);
                } else {
                    onmenuHide.hide(false,"");
                }
                // sort by rank, keeping names, ids and images aligned
                String temp;
                int temps;
                // The sort is ascending by rank, with equal ranks never swapped. For example ranks
                // [3,1,2] become [1,2,3], and names, ids and images move with them.
                for (int i = 0; i < items_rank.length; i++) {
                    for (int j = i + 1; j < items_rank.length; j++) {
                        if (items_rank[i] > items_rank[j]) {
                            temp = items[i];
                            items[i] = items[j];
                            items[j] = temp;

                            temp = items_ID[i];
                            items_ID[i] = items_ID[j];
                            items_ID[j] = temp;

                            temp = items_image[i];
                            items_image[i] = items_image[j];
                            items_image[j] = temp;

                            temps = items_rank[i];
                            items_rank[i] = items_rank[j];
                            items_rank[j] = temps;
                        }
                    }
                }

                rowItems = new ArrayList<RowItemNotification>();
                for (int i = 0; i < items.length; i++) {
                    // Names of zero or one character are left out of the list, but they are still
                    // written to the cache below.
                    if (items[i].length() > 1) {
                        item = new RowItemNotification(items_ID[i], items[i],
                                items_image[i]);
                        rowItems.add(item);
                        rowItemsList.add(item);
                    }
                }
                // rowItemsList now contains this load's items after any added earlier.
                Category c = (Category) getActivity();
                c.setList(rowItemsList);
                adapter = new CustomBaseAdapterNotification(getActivity(),
                        rowItems);

                // Item spacing is added only on API 21 and above.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                    GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.fragment_recipe_list_recycler_item_padding));
                    grid.addItemDecoration(itemDecoration);
                }

                grid.setAdapter(adapter);


                // Inserting or updating first, and then pruning, means the cache ends up holding
                // only the names in this response.
                Set_Offline_Data(items_ID, items, items_image);
                update_localdb(items);
                card.setVisibility(View.GONE);

                // Starts only after a successful top-level load, always for super category "1".
                new GetAllCategory("1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

    }

    /**
     * Does the same as Set_Offline_Data for the sub-category cache, with cat stored on every row.
     * If insertmaster throws, num stays -5 and the row is skipped. A return of -1 turns into an
     * update.
     */
    public void Set_Offline_All_cat_Data(String id[], String cat, String name[],
                                         String Image[]) {

        AllSubCategoryList db = new AllSubCategoryList(getActivity());
        db.open();
        for (int i = 0; i < name.length; i++) {


            long num = -5;
            try {
                num = db.insertmaster(id[i], cat, name[i], Image[i]);
            } catch (SQLException e) {

            }

            if (num <= 0) {
                if (num == -1) {
                    db.updateRow(id[i], cat, name[i], Image[i]);
                }
            }

        }
        db.close();

    }

    /**
     * Deletes each cached sub-category whose name is not in name, using an exact, case-sensitive
     * match.
     */
    public void update_localdb_All(String name[]) {

        AllSubCategoryList db = new AllSubCategoryList(getActivity());
        db.open();
        Cursor cur = db.getAllTitles();

        cur.moveToFirst();
        do {


            int flag = 0;
            String id = cur.getString(cur.getColumnIndex("_id"));
            String namedb = cur.getString(cur
                    .getColumnIndex("name"));

            for (int i = 0; i < name.length; i++) {
                if (name[i].equals(namedb)) {
                    flag = 1;
                }
            }

            if (id.equals("1") && namedb.equals("Emergency Contacts") && flag == 1) {

                db.deleteUserData(1);

            }
            if (flag == 0) {
                // Throws NumberFormatException if a cached id is not numeric.
                int ids = Integer.parseInt(id);

                db.deleteUserData(ids);
            }


        } while (cur.moveToNext());
        cur.close();
        db.close();


    }

    /**
     * Loads the sub-categories of one super category into UtilsClass.AllCats. It does not touch
     * the cache or any views.
     */
    class GetAllCategory extends AsyncTask<String, Integer, String> {

        boolean pos = false;

        String items[];
        String items_ID[];
        String items_image[];
        String cat;
        String message;
        String success;

        /**
         * cat is sent as the super_cat_id POST parameter.
         */
        public GetAllCategory(String cat) {
            this.cat = cat;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        protected String doInBackground(String... args) {

            // Replaces the fragment's shared params list that GetCategory used.
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(
                    "super_cat_id", cat));

            // getting JSON Object
            url_create_product = UtilsClass.getSecond();
            JSONObject json = jsonParser.makeHttpRequest(url_create_product,
                    "POST", params);

            if (json != null) {
                try {

                    success = json.getString(TAG_SUCCESS);
                    // "message" is required alongside "result". If it is missing, the
                    // JSONException leaves pos false even for a successful result.
                    message = json.getString(TAG_MESSAGE);
                    if (success.equals("success")) {
                        data = json.getJSONArray(TAG_DATA);

                        items = null;
                        items_ID = null;
                        items_image = null;

                        items_image = new String[data.length()];
                        items_ID = new String[data.length()];
                        items = new String[data.length()];

                        for (int j = 0; j < data.length(); j++) {

                            JSONObject c = data.getJSONObject(j);

                            // Storing each json item in variable
                            String Name = c.getString(TAG_NAME_SUB);
                            String Image = c.getString(TAG_IMAGE_SUB);
                            String id = c.getString(TAG_ID_SUB);
                            items[j] = Name;
                            items_ID[j] = id;
                            items_image[j] = Image;

                        }
                        // Only a list read whole replaces AllCats.
                        pos = true;

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(String file_url) {


            if (pos) {


                try {
                    // The old list is replaced, not cleared. If an exception occurs partway, the
                    // new list keeps only the entries added so far.
                    UtilsClass.AllCats = new ArrayList<RowItemListAllSelectCategory>();
                    for (int i = 0; i < items.length; i++) {

                        // The constructor takes name, then image, then id, which is a different
                        // order from the arrays' id, name, image.
                        UtilsClass.AllCats.add(new RowItemListAllSelectCategory(items[i], items_image[i], items_ID[i]));

                    }
                } catch (Exception ex) {

                }

            }
        }
    }

    /**
     * Builds a full-screen, non-cancelable update prompt. When compulsory is true, every way out
     * of the prompt finishes the activity. When it is false, only the update button does. The ver
     * argument is not read.
     */
    public void showmsg(String appPackageName,String msgtext,boolean compulsory,String ver){
        final String appPackageNames=appPackageName;




        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.updatealert);
        // Back and outside touches cannot dismiss the dialog, so only the three controls below can
        // close it.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());


        final TextView msg=(TextView)dialog.findViewById(R.id.textView5);
        ImageView close=(ImageView)dialog.findViewById(R.id.imageViewclose);

        close.setColorFilter(android.graphics.Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // For a forced update, closing the prompt also closes the activity.
                if(compulsory){
                    getActivity().finish();
                }
            }
        });

        msg.setText(msgtext);
        msg.setMovementMethod(new ScrollingMovementMethod());
        final Button update=(Button)dialog.findViewById(R.id.button);
        final Button cancel=(Button)dialog.findViewById(R.id.button2);
        // Only the label changes here. The exit behaviour comes from the cancel listener.
        if(compulsory){
            cancel.setText("EXIT");
        }
        else{
            cancel.setText("NOT NOW");
        }

        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens a web page first. The store page for this package is used only when no
                    // app can handle that first intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://update.example/app")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNames)));
                }
                // Runs after either intent, whether or not the update is compulsory.
                getActivity().finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if(compulsory){
                    getActivity().finish();
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // The size is set after show, so it applies to the window that is now displayed and makes
        // the dialog fill the screen.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);


    }
}
