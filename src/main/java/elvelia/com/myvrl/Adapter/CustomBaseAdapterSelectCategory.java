package elvelia.com.myvrl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import elvelia.com.myvrl.R;

/**
 * ListView adapter of the category picker: one text row per category name.
 */
public class CustomBaseAdapterSelectCategory extends BaseAdapter {
    List<RowItemListAllSelectCategory> rowItems;
    private Context context;

    public CustomBaseAdapterSelectCategory(Context context, List<RowItemListAllSelectCategory> items) {
        this.context = context;
        this.rowItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_category_row, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        name.setText(rowItems.get(position).getName());
        return convertView;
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
        return position;
    }
}
