/*
 * Holds the child views of one category grid item, looked up once, so an adapter can fill them for
 * each row without searching the item view again.
 */
package elvelia.com.myvrl.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvelia.com.myvrl.R;

public class ViewHolderCategory extends RecyclerView.ViewHolder{
    TextView name,logo;
    ImageButton image;
    RelativeLayout rl,back;
    View view;
    /**
     * Each cast assumes the layout's view under that id has that type; a different type throws
     * ClassCastException, and an id absent from the layout leaves the field null.
     */
    public ViewHolderCategory(View itemView) {
        super(itemView);
        image = (ImageButton) itemView.findViewById(R.id.img_icon_grid);
        rl =  (RelativeLayout) itemView.findViewById(R.id.rel_card);
        name = (TextView) itemView.findViewById(R.id.txt_time);
        logo = (TextView) itemView.findViewById(R.id.txt_super_cat_log);
        back = (RelativeLayout) itemView.findViewById(R.id.rel_back_color);
        view = itemView.findViewById(R.id.view_select);
    }
}
