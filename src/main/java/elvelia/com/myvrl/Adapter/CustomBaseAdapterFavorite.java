/*
 * Shows a list of favourite contacts, one row per RowItemList, and turns taps into a phone call or
 * a details screen. getView reuses recycled rows through a ViewHolder kept in the view's tag, then
 * sets the name, number, rating badge, verified mark and picture from the item at that position.
 * The number is stored as the call icon's tag and the position as the click area's tag, and the
 * listeners read these tags when tapped. Opening details copies the contact's fields into the
 * default SharedPreferences before starting View_Details, so the contact goes to that screen
 * through the preferences and not through intent extras.
 */
package elvelia.com.myvrl.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.Connection.Connectivity;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;
import elvelia.com.myvrl.view_details.View_Details;

/**
 * Keeps the list reference it is given, so getCount and getItem always read the caller's current
 * list.
 */
public class CustomBaseAdapterFavorite extends BaseAdapter {

    /**
     * One generator for every row; letter tiles get their colour from it, keyed by the contact's
     * name.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    ViewHolder holder = null;
    List<RowItemList> rowItems;

    private Context context;

    public CustomBaseAdapterFavorite(Context context, List<RowItemList> items) {
        this.context = context;
        this.rowItems = items;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when no recycled view is offered; its child views are found once
        // and kept in the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout, null);
            holder = new ViewHolder();

            holder.ads_txt = (TextView) convertView.findViewById(R.id.txt_ads);
            holder.con = (RelativeLayout) convertView.findViewById(R.id.rel_con);
            holder.label = (TextView) convertView.findViewById(R.id.txt_time);
            holder.ch = (TextView) convertView.findViewById(R.id.txt_ch);

            holder.num_label = (TextView) convertView.findViewById(R.id.txt_num);
            holder.progressImage = (ProgressBar) convertView.findViewById(R.id.progressImage);

            holder.prog = (ProgressBar) convertView.findViewById(R.id.progressBar2);
            holder.noMore = (TextView) convertView.findViewById(R.id.txt_no_more);

            holder.icon = (ImageView) convertView.findViewById(R.id.img_call);

            holder.check = (ImageView) convertView.findViewById(R.id.checkimg);
            holder.rate = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.ads_top = (RelativeLayout) convertView.findViewById(R.id.rel_top_ads);
            holder.click = convertView.findViewById(R.id.view_click);
            holder.space = (RelativeLayout) convertView.findViewById(R.id.space);
            holder.pic = (ImageView) convertView.findViewById(R.id.img_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem indexes rowItems directly, so position must lie between 0 and getCount() - 1.
        RowItemList rowItem = (RowItemList) getItem(position);


        // Each view whose state depends on the row is set on every bind, because a recycled view
        // still shows what its previous row set.
        holder.con.setVisibility(View.VISIBLE);
        // The position is kept as a string tag, and the click listener parses it back to find the
        // item.
        holder.click.setTag(String.valueOf(position));
        holder.label.setText(rowItem.getName());
        holder.num_label.setText(rowItem.getNum());
        // The call dialog dials whatever number this tag holds when Yes is pressed.
        holder.icon.setTag(rowItem.getNum());
        holder.noMore.setVisibility(View.GONE);
        holder.prog.setVisibility(View.GONE);
        holder.space.setVisibility(View.GONE);

        // The rating text must parse as a float, or NumberFormatException ends the bind. Examples:
        // "7.5" gives the red Top badge, "6.2" the orange Ads badge and "5.9" no badge.
        float rating = Float.parseFloat(rowItem.getRating());
        if (rating >= 7.0f) {

             holder.ads_top.setVisibility(View.VISIBLE);
            holder.ads_top.setBackgroundColor(context.getResources().getColor(R.color.red_500));
            holder.ads_txt.setText("Top");
        } else if (rating >= 6.0f) {

            holder.ads_top.setVisibility(View.VISIBLE);
            holder.ads_top.setBackgroundColor(context.getResources().getColor(R.color.orange_300));
            holder.ads_txt.setText("Ads");

        } else {

            holder.ads_top.setVisibility(View.GONE);
        }

        // Only the exact text "Verified" shows the check. Any other value hides it with INVISIBLE,
        // which keeps its space in the layout.
        if (rowItem.getVerify().equals("Verified")) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        holder.rate.setRating(rating);
        save_image(rowItem.getImage());

        Connectivity con = new Connectivity();


        // Only names ending in lower-case .png, .jpg or .jpeg are loaded from getPathcontact().
        // Any other name gets a coloured initial instead.
        if (rowItem.getImage().endsWith(".png") || rowItem.getImage().endsWith(".jpg") || rowItem.getImage().endsWith(".jpeg")) {

            holder.progressImage.setVisibility(View.VISIBLE);
            // Captured in a final local so the callback hides this row's spinner on success. On
            // error Picasso shows the exclamation drawable and the spinner stays visible.
            final ProgressBar prog = holder.progressImage;

            Picasso.with(context).load(UtilsClass.getPathcontact() + rowItem.getImage()).error(R.drawable.exclamation).into(holder.pic, new Callback() {
                @Override
                public void onSuccess() {

                    prog.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

            // Clears any tint left on this recycled view by a letter-tile bind, and empties the
            // initial.
            holder.pic.setColorFilter(Color.TRANSPARENT);
            holder.ch.setText("");

        } else {

            // A load still pending from this view's previous row would otherwise land over the
            // initial.
            Picasso.with(context).cancelRequest(holder.pic);
            holder.progressImage.setVisibility(View.GONE);

             // The first character of the upper-cased name becomes the tile text, so an empty name
             // throws StringIndexOutOfBoundsException.
             int color = mColorGenerator.getColor(rowItem.getName());

            holder.pic.setColorFilter(color);

            String r= String.valueOf(rowItem.getName().toUpperCase().charAt(0));
            holder.ch.setText(r + "");

        }

        // A final copy of the icon lets the dialog's listener read the icon's tag after this bind
        // has returned.
        final View vf = holder.icon;

        // Every bind sets a new listener, replacing the one from the view's previous row.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Do you want to make call?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // ACTION_CALL needs the CALL_PHONE permission. Without it,
                                // startActivity throws SecurityException, and the user is told
                                // that no call was placed.
                                try {
                                    // The URI is "tel:" plus the raw tag text, for example
                                    // tel:5551234.
                                    Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + vf.getTag().toString()));
                                    context.startActivity(in);

                                } catch (SecurityException se) {
                                    Toast.makeText(context, "Call permission is not granted", Toast.LENGTH_SHORT).show();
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
                //Creating dialog box
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });




        // The item is looked up from the position tag when the tap happens, not taken from the
        // rowItem of this bind.
        holder.click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String pos = v.getTag().toString();

                RowItemList rowItem = (RowItemList) getItem(Integer.parseInt(pos));

                // The details screen's data goes under these fixed keys and overwrites the values
                // from any earlier tap.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Number", rowItem.getNum());
                editor.putString("Name", rowItem.getName());
                editor.putString("Image",rowItem.getImage());
                editor.putString("Email", rowItem.getEmail());
                editor.putString("Location", rowItem.getLocation());
                editor.putString("Rating", rowItem.getRating());
                // A favourite holds no rate of the user's, so none is left from another contact.
                editor.remove("userrate");
                editor.putString("Description", rowItem.getDesc());
                editor.putString("Id", rowItem.getId());
                editor.putString("verify",rowItem.getVerify());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the values are already in place when the next screen starts.
                editor.apply();


                Intent intent = new Intent(context, View_Details.class);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);

            }
        });

        return convertView;
    }


    /**
     * Builds the cache name from the image name up to its last dot plus ".0", for example
     * "a.b.png" becomes "a.b.0", or the whole name plus ".0" when there is no dot. It returns the
     * absolute path if that file exists under the list folder, otherwise null, and never downloads.
     */
    public String save_image(String name) {

        String savedPath = null;
        int dot = name.length();
        // Empty names, names containing "N/A" and one-character names return null without touching
        // storage.
        if (!name.equals("") && !name.contains("N/A") && name.length() > 1) {


            for (int i = 0; i < name.length(); i++) {

                if (name.charAt(i) == '.') {
                    dot = i;
                }
            }
            String extension = name.substring(0, dot);
            extension = extension + ".0";

            // mkdir does not create missing parent folders; its result is ignored, and the lookup
            // goes on either way.
            File file = new File("/sdcard/Android/data/" + context.getPackageName() + "/list/");
            if (!file.exists())
                file.mkdir();

            File file1 = new File("/sdcard/Android/data/" + context.getPackageName() + "/list/" + extension);

            if (file1.exists()) {

                savedPath = file1.getAbsolutePath();


            }
        }
        return savedPath;
    }

    /**
     * Filled once when a row is inflated, then reused for every later bind of that view.
     */
    private class ViewHolder {

        TextView label;
        TextView ch;
        TextView num_label,ads_txt, noMore;
        ProgressBar progressImage,prog;
        RelativeLayout ads_top;
        RelativeLayout ads, con,space;
        public RatingBar rate;
        ImageView check, pic;
        ImageView icon;
        View click;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only forwards to the base class, which tells the list to rebind its visible rows.
        super.notifyDataSetChanged();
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
        // Returns the first index of an equal item, so equal items at positions 1 and 3 both
        // return 1.
        return rowItems.indexOf(getItem(position));
    }
}
