/*
 * Binds a list of contact rows and advertisement rows into a RecyclerView, and asks the host for
 * the next page when the last row is bound. onCreateViewHolder inflates one layout that holds both
 * a contact section and an ad section, and onBindViewHolder picks one by whether the row's name is
 * "ads", passing contact rows to set. A contact row can place a phone call after a confirmation
 * dialog, or store its fields in default SharedPreferences and open the details screen. animateTo
 * brings the held list in line with a new one through removals, additions and moves, each reported
 * to RecyclerView. save_image keeps contact images in a file cache filled by a background
 * download.
 */
package elvelia.com.myvrl.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

import elvelia.com.myvrl.Analytics.GoogleAnalytics;
import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.ContactUs.AboutUs;
import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.ParseNotification.MyApplication;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.AdsConfig;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.model.AdsItem;
import elvelia.com.myvrl.view_details.View_Details;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares it; each onCreateViewHolder overwrites it with the
     * natural height of a freshly inflated row.
     */
    public static int pixelHeight;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    List<RowItemList> rowItems;
    private Activity act;
    List<AdsItem> list_ads;
    /**
     * Static counters shared across instances; the constructor resets them to 0 and 1, and each
     * bind of an ad row increments positionAds.
     */
    static int positionAds = 0;
    static int positionList = 1;
    static int rankeri = 0;
    static boolean rankerb = false;
    MyApplication application;
    private Tracker mTracker;

    /**
     * The list is held by reference, not copied, so animateTo and the add, remove and move methods
     * also change the caller's list.
     */
    public ContactAdapter(Activity act,List<RowItemList> rowItems, AdapterCallback callback,List<AdsItem> list_ads) {
        this.act=act;
        this.rowItems = rowItems;
        this.callback=callback;
        this.list_ads=list_ads;
        positionAds=0;
        positionList=1;
    }

    /**
     * Every holder looks up the views for both the contact form and the ad form, so a recycled
     * holder can switch form; each bind must therefore set the visibility of both sections.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label,ch;
        public ImageView icon,check;
        public TextView num_label;
        CircleImageView pic;
        RelativeLayout con,rel_web,ads,space,ads_top;
        ProgressBar progressImage,prog;
        ImageButton mAdView;
        public TextView ads_txt;
        WebView imageWebView;
        public TextView noMore;
        public RatingBar rate;
        public View click,click2;
        AdsConfig adsConfig;
        public ViewHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.txt_time);
            ads_txt= (TextView) v.findViewById(R.id.txt_ads);
            ch= (TextView) v.findViewById(R.id.txt_ch);
            num_label = (TextView) v.findViewById(R.id.txt_num);
            prog = (ProgressBar) v.findViewById(R.id.progressBar2);
            noMore = (TextView) v.findViewById(R.id.txt_no_more);
            progressImage = (ProgressBar) v.findViewById(R.id.progressImage);
            icon = (ImageView) v.findViewById(R.id.img_call);
            check = (ImageView) v.findViewById(R.id.checkimg);
            pic = (CircleImageView) v.findViewById(R.id.img_pic);
            con = (RelativeLayout) v.findViewById(R.id.rel_con);
            rel_web = (RelativeLayout) v.findViewById(R.id.rel_web);
            ads_top = (RelativeLayout) v.findViewById(R.id.rel_top_ads);
            mAdView = (ImageButton) v.findViewById(R.id.adView);
            ads = (RelativeLayout) v.findViewById(R.id.rel_ads);
            space = (RelativeLayout) v.findViewById(R.id.space);
            rate = (RatingBar) v.findViewById(R.id.rating_bar);
            imageWebView= (WebView) v.findViewById(R.id.imageWebView);
            click = v.findViewById(R.id.view_click);
            click2=v.findViewById(R.id.click2);
            adsConfig=new AdsConfig();
        }
    }

    /**
     * onReload receives the index of the last bound row, so the host can load the page that
     * follows it.
     */
    public interface AdapterCallback {
        void onReload(int index);
    }

    /**
     * Called without a null check whenever the footer row is bound and more pages remain, so it
     * must be set in that case.
     */
    private AdapterCallback callback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout, parent, false);
        // With UNSPECIFIED in both directions the row reports its natural size, independent of the
        // parent's bounds.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pixelHeight = v.getMeasuredHeight();
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The footer test treats getIndex as a 1-based position: with 10 rows, only the row whose
        // index is 10 shows the space.
        final RowItemList rowItem = rowItems.get(position);
        // The last row shows a footer: either loads the next page or marks the end of the list
        if (rowItem.getIndex() != rowItems.size()) {
            holder.space.setVisibility(View.GONE);
        }else {
            holder.space.setVisibility(View.VISIBLE);
            // Once the last page asked for (from view_list.val) reaches the total, no more pages
            // are requested and "no more" is shown. While a search is active, paging is never
            // requested either.
            if (view_list.val + 9 > view_list.totalListSize) {
                // For example, with val 20 and totalListSize 25, 29 exceeds 25, so the end marker
                // is shown; with val 10 and a total of 40, 19 does not, so the next page is
                // requested.
                holder.noMore.setVisibility(View.VISIBLE);
                holder.prog.setVisibility(View.GONE);
            }else {
                if (!view_list.search) {
                    // This runs on every bind of the last row, including rebinds while scrolling,
                    // so the host can get the same index more than once until the list grows.
                    callback.onReload(rowItem.getIndex());
                    holder.noMore.setVisibility(View.GONE);
                    holder.prog.setVisibility(View.VISIBLE);
                }else{
                    holder.noMore.setVisibility(View.VISIBLE);
                    holder.prog.setVisibility(View.GONE);
                }
            }
        }
        // An exact, case-sensitive match; INVISIBLE rather than GONE keeps the badge's space so
        // the layout does not shift.
        if (rowItem.getVerify().equals("Verified")) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }
        // For ad rows, getNum holds the image file name, getImage the link to open and getTitle
        // the analytics label.
        if (rowItem.getName().equals("ads")) {
            positionAds++;
            holder.con.setVisibility(View.GONE);
            holder.ads.setVisibility(View.VISIBLE);
            // Animated gifs are rendered through the web view, other images through Picasso
            if (!rowItem.getNum().endsWith("gif")) {
                // The ad image URL is the base from UtilsClass.getAdsimage followed by the file
                // name.
                Picasso.with(act).load(UtilsClass.getAdsimage() + rowItem.getNum())
                        .into(holder.mAdView);
                holder.rel_web.setVisibility(View.GONE);
                holder.mAdView.setVisibility(View.VISIBLE);
            } else {
                holder.mAdView.setVisibility(View.GONE);
                holder.rel_web.setVisibility(View.VISIBLE);
                // A null base URL is allowed because the img source is absolute, and width 100%
                // scales the image to the web view's width.
                holder.imageWebView.loadDataWithBaseURL(null, "<!DOCTYPE html><html><body style = \"text-align:center\"><img src= \""+
                        UtilsClass.getAdsimage() + rowItem.getNum()+"\" alt=\"pageNo\" width=\"100%\"></body></html>","text/html", "UTF-8", null);

            }
            // The handler reads the row at the holder's current adapter position, which follows
            // removals and moves made after this bind.
            holder.mAdView.setTag(position);
            holder.mAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RowItemList rowItem = rowItems.get(holder.getAdapterPosition());
                    GoogleAnalytics.tracking("Advertisement",rowItem.getTitle(),act);
                    Intent launchIntent = new Intent(act, AboutUs.class);
                    launchIntent.putExtra("link", rowItem.getImage());
                    act.startActivity(launchIntent);
                }
            });

            holder.click2.setTag(position);
            // Runs the same action as the image button, so a tap on either view logs the ad and
            // opens its link.
            holder.click2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RowItemList rowItem = rowItems.get(holder.getAdapterPosition());
                    GoogleAnalytics.tracking("Advertisement",rowItem.getTitle(),act);
                    Intent launchIntent = new Intent(act, AboutUs.class);
                    launchIntent.putExtra("link", rowItem.getImage());
                    act.startActivity(launchIntent);
                }
            });


        } else {
            set(rowItem,holder);
        }

    }

    /**
     * Fills the contact form and hides the ad section, which may still be visible from an earlier
     * bind of this recycled holder.
     */
    public void set(final RowItemList rowItem, final ViewHolder holder) {
        holder.con.setVisibility(View.VISIBLE);
        holder.ads.setVisibility(View.GONE);
        holder.label.setText(rowItem.getName());
        holder.label.requestFocus();
        // The number is stored on the icon so the click handler can read it from the clicked view
        // for the dialog text and the tel URI.
        holder.icon.setTag(rowItem.getNum());
        holder.num_label.setText(rowItem.getDesc());
        // getRating must be a numeric string such as "4.5", which gives four and a half stars;
        // parseFloat throws on anything else.
        float r = Float.parseFloat(rowItem.getRating());
        String adsFlag=rowItem.getRank();
        // Only the exact values "Ads" and "Top" show the badge, orange and red respectively; any
        // other rank hides it.
        if (adsFlag.equals("Ads")) {
            holder.ads_top.setVisibility(View.VISIBLE);
            holder.ads_top.setBackgroundColor(act.getResources().getColor(R.color.orange_300));
            holder.ads_txt.setText("Ads");
        }  else if (adsFlag.equals("Top")) {
            holder.ads_top.setVisibility(View.VISIBLE);
            holder.ads_top.setBackgroundColor(act.getResources().getColor(R.color.red_500));
            holder.ads_txt.setText("Top");
        }else{
            holder.ads_top.setVisibility(View.GONE);
        }
        holder.rate.setRating(r);
        // Same text as rowItem.getName(), read back from the label; charAt(0) below needs it to be
        // non-empty.
        String name = holder.label.getText().toString();
        // Without an image file, show the first letter of the name on a colored circle
        if ((!rowItem.getImage().endsWith(".png") && !rowItem.getImage().endsWith(".jpg") && !rowItem.getImage().endsWith(".jpeg"))) {
            holder.progressImage.setVisibility(View.GONE);
            holder.pic.setColorFilter(mColorGenerator.getColor(name));
            // Concatenating with "" turns the char into a String; for example "river" shows "R".
            holder.ch.setText(""+name.toUpperCase().charAt(0));
        } else {
            holder.progressImage.setVisibility(View.VISIBLE);
            // Clears any tint left by a letter avatar from an earlier bind, so the photo is not
            // colored over.
            holder.pic.setColorFilter(Color.TRANSPARENT);
            Picasso.with(act).load(UtilsClass.getPathcontact() + rowItem.getImage())
                    .error(R.drawable.exclamation)
                    .into(holder.pic, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.pic.setColorFilter(Color.TRANSPARENT);
                            // Removes a letter that an earlier bind of this holder may have left
                            // over the photo.
                            holder.ch.setText("");

                        }

                        @Override
                        public void onError() {
                            Picasso.with(act).load(R.drawable.exclamation).into(holder.pic);
                        }
                    });
        }

        // The listener is set again on each bind, so it always acts on the number stored in the
        // tag by this bind.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(act);
                builder1.setMessage("Do you want to make call to " + v.getTag().toString() + "?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // ACTION_CALL needs the call permission. Without it, no call
                                // is placed and the user is told why.
                                try {
                                    // Tracking runs before the call is attempted, so the event is
                                    // logged even when the permission is missing.
                                    GoogleAnalytics.tracking("Contact_call",v.getTag().toString(),act);
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    // The number is used as given, e.g. a tag of 5551234 gives the
                                    // URI tel:5551234.
                                    intent.setData(Uri
                                            .parse("tel:"
                                                    + v.getTag().toString()));
                                    act.startActivity(intent);
                                } catch (SecurityException e) {
                                    Toast.makeText(act, "Call permission is not granted", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });

        // The row's fields go to the details screen through default SharedPreferences instead of
        // intent extras.
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.tracking("Contact",rowItem.getName(),act);
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(act);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Number", rowItem.getNum());
                editor.putString("Name", rowItem.getName());
                editor.putString("Image", rowItem.getImage());
                editor.putString("Email", rowItem.getEmail());
                editor.putString("Location", rowItem.getLocation());
                editor.putString("Rating", rowItem.getRating());
                editor.putString("userrate", rowItem.getUserrate());
                editor.putString("Description", rowItem.getDesc());
                editor.putString("Id", rowItem.getId());
                editor.putString("verify", rowItem.getVerify());
                // commit writes synchronously, so the values are stored before the details
                // activity starts.
                editor.commit();

                Intent launchIntent = new Intent(act, View_Details.class);
                act.startActivity(launchIntent);
            }
        });


    }

    /**
     * Returns the path of the cached image, or starts downloading it and returns null.
     */
    public String save_image(String name) {
        // Stays null when the name is empty, contains "N/A", has a single character, or is not
        // cached yet.
        String path = null;
        int index = name.length();
        if (!name.equals("") && !name.contains("N/A") && name.length() > 1) {
            // index ends at the last '.' in the name. For example, "photo.jpg" becomes the cache
            // file "photo.0". With no dot, index stays at the end and the whole name is kept.
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == '.') {
                    // Keeps overwriting, so the last dot wins: "a.b.png" becomes the cache file
                    // "a.b.0".
                    index = i;
                }
            }
            String ph = name.substring(0, index);
            ph = ph + ".0";
            File dir = new File("/sdcard/Android/data/"
                    + act.getPackageName() + "/list/");
            if (!dir.exists()) {
                // mkdir creates only the list directory itself, so its parent directories must
                // already exist.
                dir.mkdir();
            }
            File outputFile = new File("/sdcard/Android/data/"
                    + act.getPackageName() + "/list/" + ph);
            // A file's existence alone counts as a cache hit; its contents are not checked again.
            if (outputFile.exists()) {
                path = outputFile.getAbsolutePath();
            } else {
                // The download runs on a background thread, so this call still returns null, and
                // every call made before the file exists starts another download.
                new DownloadFileFromURL(outputFile, name)
                        .execute();
            }
        }
        return path;
    }


    /**
     * An inner class, so each task keeps a reference to the adapter; the URL comes from the stored
     * name, not from execute's arguments.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        File file;
        String name;

        public DownloadFileFromURL(File file, String name) {
            this.file = file;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Uses the same base path as the Picasso load in set, so the cached file matches
                // the image shown in the list.
                URL url = new URL(UtilsClass.getPathcontact() + name);
                URLConnection ucon = url.openConnection();
                // The buffer starts at 50 bytes and grows as bytes are appended, so the whole body
                // is held in memory before anything is written.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                try (InputStream is = ucon.getInputStream();
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    // Reads one byte at a time, but BufferedInputStream serves these reads from
                    // its own buffer instead of the stream.
                    while ((count = bis.read()) != -1) {
                        baf.append((byte) count);
                    }
                }

                // The file is created only after the whole body has been read. A download that
                // fails while reading or writing leaves no file, and the next save_image call
                // tries again.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baf.toByteArray());
                } catch (IOException e) {
                    file.delete();
                    // Rethrown so the outer catch logs the failure after the partial file has been
                    // removed.
                    throw e;
                }

            } catch (Exception e) {
                // Every failure ends here and is only logged; String.valueOf turns a null message
                // into "null" so the log call gets a string.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            // The result is ignored, as onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(String testFile) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts ad rows too, since they are ordinary entries in rowItems.
        return rowItems.size();
    }


    /**
     * Matching relies on RowItemList equality through contains and indexOf. Removals run first so
     * the later insert positions refer to a list that holds only kept rows; when models has no
     * duplicates, rowItems ends with the same contents and order as models.
     */
    public void animateTo(List<RowItemList> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<RowItemList> newModels) {
        // Walks backwards so removing index i does not shift the indexes still to be visited.
        for (int i = rowItems.size() - 1; i >= 0; i--) {
            final RowItemList model = rowItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RowItemList> newModels) {
        // Ascending order keeps earlier positions already correct: with current [A, C] and new [A,
        // B, C], B is inserted at 1, giving [A, B, C].
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RowItemList model = newModels.get(i);
            if (!rowItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RowItemList> newModels) {
        // With current [B, A] and new [A, B]: at toPosition 1, B is found at 0 and moved to 1,
        // giving [A, B]; at toPosition 0, A is already in place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RowItemList model = newModels.get(toPosition);
            final int fromPosition = rowItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public RowItemList removeItem(int position) {
        final RowItemList model = rowItems.remove(position);
        // Notified after the list changes, with the same index, so RecyclerView sees a list that
        // matches what it is told.
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, RowItemList model) {
        rowItems.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final RowItemList model = rowItems.remove(fromPosition);
        rowItems.add(toPosition, model);
        // Removing and then inserting matches notifyItemMoved, which reports a single item taken
        // from one position and placed at the other.
        notifyItemMoved(fromPosition, toPosition);
    }
}
