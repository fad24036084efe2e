/*
 * Shows categories as a RecyclerView grid in which each cell has an initial on a coloured
 * background, a name and a picture. A picture comes from a local cache file when that file exists.
 * Otherwise the bind loads it from the network and starts a background download that saves it for
 * later binds. Both clickable views carry the position as a tag, and the single onClick reads it
 * to open SubCategory with the category's name and id. animateTo brings the held list in line with
 * a new one by removing, adding and then moving items, with a notify after each change.
 */
package elvelia.com.myvrl.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

import elvelia.com.myvrl.Analytics.GoogleAnalytics;
import elvelia.com.myvrl.Categories.SubCategory;
import elvelia.com.myvrl.ColorGenerator;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

/**
 * The adapter is itself the click listener, so all cells share one onClick.
 */
public class CustomBaseAdapterNotification extends RecyclerView.Adapter<ViewHolderCategory> implements View.OnClickListener {


    ViewHolderCategory holder;
    List<RowItemNotification> rowItems;
    Context context;
    ColorGenerator mColorGenerator;
    /**
     * Holds colour resource ids, not colour values; the bind resolves them with
     * getResources().getColor.
     */
    List<Integer> colorlist = new ArrayList<>();
    int color = 0;

    public CustomBaseAdapterNotification(Context context, List<RowItemNotification> rowItems) {
        this.rowItems = rowItems;
        this.context = context;
    }

    @Override
    public ViewHolderCategory onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_grid_super, viewGroup, false);

        // mColorGenerator stays null until the first holder is created; RecyclerView creates a
        // holder before it binds one.
        add_color();

        mColorGenerator = ColorGenerator.create(colorlist);

        ViewHolderCategory viewHolder = new ViewHolderCategory(itemLayoutView);
        return viewHolder;
    }

    /**
     * Appends nine colour resource ids in a fixed order. The bind passes the position to the
     * generator built from these ids and resolves the id it returns.
     */
    public void add_color() {

        colorlist.add(R.color.material_pink_500);
        colorlist.add(R.color.material_yellow_700);
        colorlist.add(R.color.material_teal_500);
        colorlist.add(R.color.material_red_500);
        colorlist.add(R.color.material_deep_purple_900);
        colorlist.add(R.color.material_green_800);
        colorlist.add(R.color.amber_500);
        colorlist.add(R.color.material_red_900);
        colorlist.add(R.color.material_deep_purple_600);

    }

    @Override
    public void onBindViewHolder(ViewHolderCategory itemViewHolder, int i) {

        RowItemNotification rowItem = (RowItemNotification) getItem(i);
        holder = itemViewHolder;
        // Position tags on both clickable views let the shared onClick find the item.
        itemViewHolder.rl.setTag(i);
        // An empty name throws StringIndexOutOfBoundsException here.
        char firstLetter = rowItem.getname().toUpperCase().charAt(0);
        itemViewHolder.logo.setText(firstLetter + "");
        itemViewHolder.back.setBackgroundColor(context.getResources().getColor(mColorGenerator.getColor(i)));
        color++;

        itemViewHolder.image.setTag(i);
        itemViewHolder.name.setText(rowItem.getname());

        // Null means the cache file is not there yet or the name resolves outside the cache
        // folder.
        String savedPath = save_image(rowItem.getImage());

        if (savedPath != null) {
            Picasso.with(context).load(new File(savedPath)).into(itemViewHolder.image);
        } else {

            Picasso.with(context).load(UtilsClass.getImage() + rowItem.getImage()).into(itemViewHolder.image);
        }

        itemViewHolder.rl.setOnClickListener(this);
        itemViewHolder.image.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }


    /**
     * Maps an image name to its cache file: the text before the last dot plus ".0", so "food.png"
     * gives "food.0" and "a.b.jpg" gives "a.b.0". Returns the absolute path when that file exists.
     * Otherwise it starts a download of the full name and returns null, so the first bind of a
     * picture never uses the cache.
     */
    public String save_image(String name) {


        String savedPath = null;
        // A name without a dot keeps its whole text, so such names get cache files of their own.
        int dot = name.length();
        for (int i = 0; i < name.length(); i++) {

            if (name.charAt(i) == '.') {
                dot = i;
            }
        }
        String extension = name.substring(0, dot);
        extension = extension + ".0";

        // mkdirs also creates any missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/category/");
        if (!file.exists())
            file.mkdirs();

        File file1 = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/category/" + extension);

        // A name with path parts such as "../" can resolve outside the category folder; such a
        // name returns null and starts no download.
        if (!isInsideFolder(file, file1)) {
            return null;
        }

        if (file1.exists()) {

            savedPath = file1.getAbsolutePath();

        } else {

            // Each bind of a picture that is not yet cached starts its own download task.
            new DownloadFileFromURL( file1, name).execute();

        }

        return savedPath;
    }

    /**
     * Canonical paths resolve ".." and links. The added separator keeps a sibling folder such as
     * "category2" from matching "category". An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File child) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(context, SubCategory.class);

        Object position = v.getTag();
        // The tag is the Integer position set at bind time, parsed back from its text.
        RowItemNotification rowItem = (RowItemNotification) getItem(Integer.parseInt(position.toString()));
        intent.putExtra("text", rowItem.getname());

        // Records the tap as a "Super Category" event with the category name.
        GoogleAnalytics.tracking("Super Category", rowItem.getname(), context);

        intent.putExtra("cat", rowItem.getID());
        intent.putExtra("typo", "Super");

        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when it moves.
        return position;
    }


    /**
     * Order matters. Example: held [A,B,C] and new [C,A,D]. Removals give [A,C], additions put D
     * at index 2 to give [A,C,D], and moves shift A from 0 to 1 to give [C,A,D].
     */
    public void animateTo(List<RowItemNotification> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<RowItemNotification> newModels) {
        // Walks from the end so that removing index i does not shift the items still to be
        // checked.
        for (int i = rowItems.size() - 1; i >= 0; i--) {
            final RowItemNotification model = rowItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RowItemNotification> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RowItemNotification model = newModels.get(i);
            // contains compares with equals, so an equal item already held is not added again.
            if (!rowItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RowItemNotification> newModels) {
        // Goes from the last target index down, putting the item that belongs at each index into
        // place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RowItemNotification model = newModels.get(toPosition);
            final int fromPosition = rowItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public RowItemNotification removeItem(int position) {
        final RowItemNotification model = rowItems.remove(position);
        // Each change calls notifyDataSetChanged, which rebinds the whole list instead of
        // animating one item.
        notifyDataSetChanged();
        return model;
    }

    public void addItem(int position, RowItemNotification model) {
        rowItems.add(position, model);
        notifyDataSetChanged();
    }

    public void moveItem(int fromPosition, int toPosition) {
        final RowItemNotification model = rowItems.remove(fromPosition);
        rowItems.add(toPosition, model);
        notifyDataSetChanged();
    }

    /**
     * Reads the whole response into memory, then writes the file. A failed connection, read or
     * write leaves no cache file, so a later bind tries again. Failures are only logged.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

         File file;
        String name;

        public DownloadFileFromURL( File file, String name) {

             this.file = file;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // The source is getPathcategory() plus the full original name, extension included.
                URL url = new URL(UtilsClass.getPathcategory() + name);

                URLConnection ucon = url.openConnection();
                // 50 is only the starting capacity; the buffer grows as bytes arrive.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                try (InputStream is = ucon.getInputStream();
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    int current = 0;
                    // Reads one byte per call from the buffered stream until end of stream.
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                }

                // Output stream. A write that fails leaves no partial file for a later bind to use.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baf.toByteArray());
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            } catch (Exception e) {
                // String.valueOf keeps a null message from reaching Log.e.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

        }

    }
}
