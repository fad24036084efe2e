/*
 * Shows the categories from the shared UtilsClass.AllCats list, sorted by name, and returns the
 * tapped category's name and id to the calling activity. Get_Offline_Data instead reads the
 * subcategories of one parent id from the local database. It sorts them by name, ignoring case,
 * appends them to the same list and attaches a new adapter. It uses the ListView found in
 * onCreate, so it must run after onCreate.
 */
package elvelia.com.myvrl.Add_Contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import elvelia.com.myvrl.Adapter.CustomBaseAdapterSelectCategory;
import elvelia.com.myvrl.Adapter.RowItemListAllSelectCategory;
import elvelia.com.myvrl.Preferences.AllSubCategoryList;
import elvelia.com.myvrl.R;
import elvelia.com.myvrl.Utils.UtilsClass;

public class SelectCategory extends AppCompatActivity {

    CustomBaseAdapterSelectCategory adapter;
    ListView list;
    /**
     * Replaced in onCreate by a reference to UtilsClass.AllCats, so sorting and appending here
     * change that shared list too.
     */
    List<RowItemListAllSelectCategory> rowItems = new ArrayList<>();
    RowItemListAllSelectCategory item;
    int select = 0;
    String selectedCategory = null;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        list = (ListView) findViewById(R.id.recyclerView);
        actionBar = getSupportActionBar();
        rowItems = UtilsClass.AllCats;
        // compareTo is case-sensitive, so every uppercase letter sorts before every lowercase one:
        // "Zoo" comes before "apple".
        Collections.sort(rowItems, new Comparator<RowItemListAllSelectCategory>() {
            @Override
            public int compare(RowItemListAllSelectCategory lhs, RowItemListAllSelectCategory rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        adapter = new CustomBaseAdapterSelectCategory(getApplicationContext(),rowItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select = 1;
                list.setSelection(position);
                // The title and the "result" extra come from the adapter item's toString. The loop
                // below compares that text with getName to find the id.
                selectedCategory = list.getItemAtPosition(position).toString();
                actionBar.setTitle(selectedCategory);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", selectedCategory);
                // A linear search takes the first row whose name matches, so with duplicate names
                // the first row's id is returned. If nothing matches, "resultid" is not set.
                for (int i = 0; i < rowItems.size(); i++) {
                    if (rowItems.get(i).getName().equals(selectedCategory)) {
                        returnIntent.putExtra("resultid",rowItems.get(i).getId());
                        break;
                    }
                }
                    // finish closes this screen and sends the result to the caller's
                    // onActivityResult.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_category, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Initialize items with offline Data
    public void Get_Offline_Data(String cat){
        AllSubCategoryList db = new AllSubCategoryList(getApplicationContext());
        db.open();
        // A cat that is not a whole number makes parseInt throw NumberFormatException before any
        // query runs.
        Cursor cur = db.getColsById(Integer.parseInt(cat));
        int count = cur.getCount();
        // An empty cursor leaves the list and adapter unchanged.
        if(count>0){
            String []items_image = new String[count];
            String []items_ID = new String[count];
            String []items = new String[count];
            // The cursor starts before the first row, so this move is needed for the do-while to
            // read row 0.
            cur.moveToFirst();
            int j=0;
            do{
                String id = cur.getString(cur.getColumnIndex("_id"));
                String name = cur.getString(cur.getColumnIndex("name"));
                String image = cur.getString(cur.getColumnIndex("image"));
                items[j]=name; items_ID[j]=id;items_image[j]=image; j++;
            }while (cur.moveToNext());
            //Sorting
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
            // New rows go after any rows already in the list, so the combined list is not sorted
            // as a whole.
            for(int i=0;i<count;i++){
                item = new RowItemListAllSelectCategory(items[i],items_image[i],items_ID[i]);
                rowItems.add(item);
            }
            adapter = new CustomBaseAdapterSelectCategory(getApplicationContext(),rowItems);
            list.setAdapter(adapter);
        }
        cur.close();
        db.close();
    }
}
