/*
 * Shows the user's notification list. onCreate starts GetNotification, which posts the stored
 * user_id with flag "read" to a server endpoint and parses the "data" array into notificationitem
 * objects. On the UI thread, each item is then marked read or unread against the local
 * NotificationDB and bound to the ListView through CustomBaseAdapternotification. Tapping a row
 * routes by its link: http links open View_Details or AboutUs, empty or non-numeric links open a
 * popup through showdialog, and numeric links select a tab in Category and close this screen. The
 * "notflag" intent extra decides whether leaving goes back normally or relaunches Category.
 */
package elvelia.com.myvrl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvelia.com.myvrl.Categories.Category;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.Json.JSONParser;
import elvelia.com.myvrl.Preferences.NotificationDB;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.view_details.View_Details;

public class get_notification extends AppCompatActivity {
    /**
     * Request parameters for the notification POST, rebuilt on each doInBackground run.
     */
    ArrayList<NameValuePair> params;
    // Progress Dialog
    ProgressDialog pDialog;
    // JSON Node names
    private static final String TAG_SUCCESS = "result";
    /**
     * Key of the JSON array holding one object per notification; TAG_SUCCESS names the key whose
     * value must equal "success" for the array to be read.
     */
    private static final String TAG_PRODUCTS = "data";
    // notifications JSONArray
    JSONArray data = null;
    ListView notlist;
    /**
     * Shared by the task and the adapter: the background thread appends parsed items, and
     * onPostExecute sets their read state and hands this same list to the adapter.
     */
    ArrayList<notificationitem> notidata = new ArrayList<notificationitem>();
    notificationitem item;
    /**
     * Value of the "notflag" extra; "outnot", compared case-insensitively, makes back and up
     * navigation start Category before finishing. It is read after the task starts but used only
     * when the user navigates.
     */
    String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.purple_900));
        }
        notlist = (ListView) findViewById(R.id.notlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new GetNotification().execute();
        flag = getIntent().getExtras().getString("notflag");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        switch (itemid) {
            case android.R.id.home:


                // With "outnot", up navigation starts Category explicitly and finishes. Otherwise
                // it defers to onBackPressed, which repeats the flag check and then runs the
                // default back behaviour.
                if (flag.equalsIgnoreCase("outnot")) {

                    Intent i=new Intent(get_notification.this,Category.class);
                    startActivity(i);
                    finish();
                }
                else {
                    onBackPressed();
                }

                break;

            default:
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Any flag value other than "outnot" gets only the default back behaviour; with "outnot",
        // Category is started and finish() is called before the default handling runs.
        if (flag.equalsIgnoreCase("outnot")) {

            Intent i=new Intent(get_notification.this,Category.class);
            startActivity(i);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Binds notificationitem rows and also acts as the click listener for every row, finding the
     * item through a position stored in each row's tag.
     */
    public class CustomBaseAdapternotification extends BaseAdapter implements View.OnClickListener {

        Context context;
        List<notificationitem> rowItems;
        ViewHolder holder = null;
        notificationitem rowItem;
        int pos = 0;
        boolean analytics = true;

        public CustomBaseAdapternotification(Context context, List<notificationitem> items) {
            this.context = context;
            this.rowItems = items;
        }

        /* private view holder class */
        private class ViewHolder {

            TextView Title;
            TextView desc;
            TextView time;
            ImageView icon;
            ImageView imgtime;
            RelativeLayout parent;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {


            holder = null;
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // view's tag, so a recycled row skips the findViewById lookups.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.notificationitem,
                        null);
                holder = new ViewHolder();

                holder.Title = (TextView) convertView.findViewById(R.id.notititle);
                holder.desc = (TextView) convertView.findViewById(R.id.notidesc);
                holder.time = (TextView) convertView.findViewById(R.id.notitime);
                holder.icon = (ImageView) convertView.findViewById(R.id.imgnoti);
                holder.imgtime = (ImageView) convertView.findViewById(R.id.imgtime);
                holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            pos = position;
            rowItem = (notificationitem) getItem(position);

            // Both branches set the background and the clock icon tint because a recycled view
            // keeps the colours of the row it showed before. Unread rows get a tinted background
            // and a white icon; read rows get a transparent background and a black icon.
            if (rowItem.isRead()) {
                holder.parent.setBackgroundColor(Color.TRANSPARENT);
                holder.imgtime.setColorFilter(Color.parseColor("#000000"));
            } else {


                holder.parent.setBackgroundColor(Color.parseColor("#406c77f4"));
                holder.imgtime.setColorFilter(Color.parseColor("#ffffff"));

            }
            holder.Title.setText(rowItem.getTitle());
            holder.desc.setText(rowItem.getDesc());
            holder.time.setText(rowItem.getTime());
            Picasso.with(context)
                    .load(rowItem.getImg())
                    .into(holder.icon);
            // Stores the row's position under the txt_ch key so onClick can find the item. It is
            // rewritten on every bind, so a recycled view always points at its current row.
            convertView.setTag(R.id.txt_ch, position);
            convertView.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        @Override
        public void onClick(View v) {
            // The tag holds an Integer, which is turned back into an int through toString and
            // parseInt.
            notificationitem rowItem = (notificationitem) getItem(Integer.parseInt(v.getTag(R.id.txt_ch).toString()));


            // Links are checked in order. Any link beginning with "http" opens in-app: the
            // rate-app marker path goes to View_Details flagged as coming from a notification, and
            // every other web link goes to AboutUs.
            if (rowItem.getLink().startsWith("http")) {
                if (rowItem.getLink().contains("notifications.example/openthisurltorateapp")) {

                    Intent launchIntent = new Intent(context, View_Details.class);
                    launchIntent.putExtra("link", rowItem.getLink());
                    launchIntent.putExtra("Notification", true);
                    startActivity(launchIntent);


                } else {
                    Intent launchIntent = new Intent(context, AboutUs.class);
                    launchIntent.putExtra("link", rowItem.getLink());
                    startActivity(launchIntent);
                }

            } else if (rowItem.getLink().isEmpty()) {

                // An empty link has no target, so the notification's image, title and description
                // are shown in a popup instead.
                showdialog(context, rowItem.getImg(), rowItem.getTitle(), rowItem.getDesc());

            } else {
                // The link holds a 1-based tab number, so "3" selects tab index 2. A link that is
                // not http, not empty and not numeric shows the notification as an empty link does.
                try {
                    this.Close(Integer.parseInt(rowItem.getLink()) - 1);
                } catch (NumberFormatException e) {
                    showdialog(context, rowItem.getImg(), rowItem.getTitle(), rowItem.getDesc());
                }

            }

        }

        /**
         * Records the 0-based tab index in Category's static fields getTab and getTabIndex, calls
         * Change on a fresh Category instance and closes this screen. For example, a link of "1"
         * stores index 0.
         */
        public void Close(int v) {
            Category.getTab = true;
            Category.getTabIndex = v;
            Category c = new Category();
            c.Change();
            get_notification.this.finish();

        }

        @Override
        public int getCount() {
            return rowItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index List.indexOf finds, which is the position itself unless an earlier
            // element compares equal to this item.
            return rowItems.indexOf(getItem(position));
        }


    }

    /**
     * Runs the request off the UI thread. onPreExecute shows a non-cancelable progress dialog and
     * reads user_id from the default shared preferences, getting an empty string if it is unset;
     * onPostExecute always dismisses the dialog.
     */
    class GetNotification extends AsyncTask<String, Integer, String> {
        String url = UtilsClass.getThirty();
        String success;
        String message;
        String user_Id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(get_notification.this);
            pDialog.setMessage("Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            user_Id = PreferenceManager.getDefaultSharedPreferences(get_notification.this.getApplicationContext()).getString("user_id", "");
        }

        @Override
        protected String doInBackground(String... args) {


            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_Id));
            params.add(new BasicNameValuePair("flag", "read"));
            JSONObject json = JSONParser.makeHttpRequest(url, "POST", params);

            // A null response leaves success unset, so onPostExecute skips binding and the list
            // stays without an adapter.
            if (json != null) {


                try {
                    // success is assigned before "message" and "data" are read. A later
                    // JSONException therefore still leaves it as "success", and onPostExecute
                    // binds whatever items were appended before the failure, possibly none.
                    success = json.getString(TAG_SUCCESS);
                    message = json.getString("message");
                    if (success.equals("success")) {

                        // notifications found

                        data = json.getJSONArray(TAG_PRODUCTS);

                        // looping through all notifications

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);

                            String not_title = c.getString("not_title");

                            String not_image = c.getString("not_image");

                            int not_id = c.getInt("not_id");

                            String time = c.getString("time");
                            String not_description = c.getString("not_description");
                            String not_link = c.getString("not_link");

                            // Every item starts unread; its real read state is decided against the
                            // local database in onPostExecute.
                            item = new notificationitem(not_id, not_image, not_title, not_link, not_description, time, false);
                            notidata.add(item);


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
        @Override
        protected void onPostExecute(final String file_url) {

            // Putting the constant first means a null success simply fails the check.
            if ("success".equals(success)) {

                NotificationDB db = new NotificationDB(get_notification.this.getApplication());
                db.open();

                for (int i = 0; i < notidata.size(); i++) {

                    notificationitem item = notidata.get(i);
                    // An id already stored in NotificationDB means the notification was loaded
                    // before, so it shows as read. A new id shows as unread and is inserted, so it
                    // appears read on the next load. For example, ids 5 and 7 with only 5 stored
                    // give 5 read and 7 unread, and afterwards both are stored.
                    Cursor c = db.getColsById(item.getId());
                    if (c != null && c.getCount() > 0) {

                        item.setRead(true);

                    } else {
                        item.setRead(false);

                        db.insertmaster(item.getId());

                    }
                    // The cursor is closed on both paths; the database is closed only after the
                    // loop, since every iteration queries it.
                    if (c != null)
                        c.close();


                }


                db.close();
                CustomBaseAdapternotification adapter = new CustomBaseAdapternotification(get_notification.this, notidata);
                notlist.setAdapter(adapter);
            }
            pDialog.dismiss();

        }

    }


    /**
     * Builds a titleless popup from the viewnotification layout, showing the image loaded by
     * Picasso into a circular view, the title and the description. The OK button, or back since
     * the dialog is cancelable, dismisses it.
     */
    public void showdialog(Context context, String img, String name, String desc) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.viewnotification);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        CircleImageView civ = (CircleImageView) dialog.findViewById(R.id.img_pic1);
        TextView title = (TextView) dialog.findViewById(R.id.tvusername);
        TextView description = (TextView) dialog.findViewById(R.id.tvsbttxt);

        Picasso.with(context)
                .load(img)
                .into(civ);
        title.setText(name);
        description.setText(desc);

        Button close = (Button) dialog.findViewById(R.id.btnok);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

}
