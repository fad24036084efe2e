/*
 * Shows subcategories as a RecyclerView grid in which each cell has a name and a picture, and a
 * tap opens view_list for that subcategory. A picture comes from a cache file under the category
 * folder when that file exists. Otherwise the bind loads it from getPathcategory() and a
 * background task downloads the same address into the cache for later binds. Both clickable views
 * carry the position as a tag, read back by the single onClick. animateTo brings the held list in
 * line with a new one by removing, adding and then moving items.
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

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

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
import elvelia.com.myvrl.List.view_list;
import elvelia.com.myvrl.ParseNotification.MyApplication;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

/**
 * The adapter is itself the click listener, so all cells share one onClick.
 */
public class CustomBaseAdapterSubcat extends RecyclerView.Adapter<ViewHolderCategory> implements View.OnClickListener {


    ViewHolderCategory holder;
    List<RowItemSubcat> rowItems;
    Context context;
    MyApplication application;
    private Tracker mTracker;

    public CustomBaseAdapterSubcat(Context context, List<RowItemSubcat> rowItems) {
        this.rowItems = rowItems;
        this.context = context;
    }

    @Override
    public ViewHolderCategory onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_grid, viewGroup, false);
        ViewHolderCategory viewHolder = new ViewHolderCategory(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolderCategory itemViewHolder, int i) {

        RowItemSubcat rowItem = (RowItemSubcat) getItem(i);
        holder = itemViewHolder;
        // Position tags on both clickable views let the shared onClick find the item.
        itemViewHolder.rl.setTag(i);
        itemViewHolder.image.setTag(i);
        itemViewHolder.name.setText(rowItem.getname());


        // Null means the cache file is not there yet or the name resolves outside the cache
        // folder, so the picture comes from the network.
        String savedPath = save_image(rowItem.getImage());
        if (savedPath != null) {
            Picasso.with(context).load(new File(savedPath)).into(itemViewHolder.image);
        } else {

            Picasso.with(context).load(UtilsClass.getPathcategory() + rowItem.getImage()).into(itemViewHolder.image);

        }

        itemViewHolder.rl.setOnClickListener(this);
        itemViewHolder.image.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }


    /**
     * Maps an image name to its cache file: the text before the last dot plus ".0", so "shop.jpg"
     * gives "shop.0". Returns the absolute path when that file exists. Otherwise it starts a
     * download and returns null.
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

        Intent intent = new Intent(context, view_list.class);

        // A static field set before the screen starts; every view_list shares it, and it does not
        // travel with this intent.
        view_list.val = 1;

        Object position = v.getTag();
        RowItemSubcat rowItem = (RowItemSubcat) getItem(Integer.parseInt(position.toString()));
        intent.putExtra("text", rowItem.getname());

        // Records the tap as a "Category" event with the subcategory name.
        GoogleAnalytics.tracking("Category", rowItem.getname(), context);

        intent.putExtra("cat", rowItem.getID());

        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rowItems.indexOf(position);
    }


    /**
     * Removals, additions and moves must run in this order. Example: held [A,B,C] and new [C,A,D]
     * give [A,C], then [A,C,D], then [C,A,D].
     */
    public void animateTo(List<RowItemSubcat> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<RowItemSubcat> newModels) {
        // Walks from the end so that removing index i does not shift the items still to be
        // checked.
        for (int i = rowItems.size() - 1; i >= 0; i--) {
            final RowItemSubcat model = rowItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RowItemSubcat> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RowItemSubcat model = newModels.get(i);
            if (!rowItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RowItemSubcat> newModels) {
        // Goes from the last target index down, putting the item that belongs at each index into
        // place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RowItemSubcat model = newModels.get(toPosition);
            final int fromPosition = rowItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public RowItemSubcat removeItem(int position) {
        final RowItemSubcat model = rowItems.remove(position);
        // Each change calls notifyDataSetChanged, which rebinds the whole list instead of
        // animating one item.
        notifyDataSetChanged();
        return model;
    }

    public void addItem(int position, RowItemSubcat model) {
        rowItems.add(position, model);
        notifyDataSetChanged();
    }

    public void moveItem(int fromPosition, int toPosition) {
        final RowItemSubcat model = rowItems.remove(fromPosition);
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
                // The source is getPathcategory() plus the full original name, extension included,
                // the same address the bind loads from.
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
