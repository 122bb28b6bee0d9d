/*
 * Turns a list of drawable resource ids into grid items. Each item is a padded ImageView that
 * keeps the image's aspect ratio, and each item's id is simply its position.
 */
package renroza.threedphotocollagemaker.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a list of drawable ids, one collage thumbnail an item.
 */
public class CollageAdpter extends BaseAdapter {
    private Context context;
    private ArrayList collageList;

    public CollageAdpter(Context context, ArrayList collageList) {
        this.context = context;
        this.collageList = collageList;
    }

    @Override
    public int getCount() {
        return collageList.size();
    }

    @Override
    public Object getItem(int position) {
        return collageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, so any convertView handed back must be
        // one that this adapter created.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(8, 8, 8, 8);
        // Every element must be an Integer resource id; any other element type fails this cast
        // with a ClassCastException.
        imageView.setImageResource((Integer) collageList.get(position));
        return imageView;
    }
}
