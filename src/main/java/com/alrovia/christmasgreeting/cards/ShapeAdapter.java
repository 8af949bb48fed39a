/*
 * Supplies a gallery with the eleven shape thumbnails in thumbIds, building each as a new 70 by 70
 * image view stretched to fit; a position serves as its own item and id, and the list never
 * changes.
 */
package com.alrovia.christmasgreeting.cards;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class ShapeAdapter extends BaseAdapter {
    private Context context;

    public ShapeAdapter(Context c) {
        context = c;
    }

    public final int getCount() {
        return thumbIds.length;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A new ImageView is made on every call and convertView is ignored; position must be 0 to 10,
     * or the array lookup throws.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(thumbIds[position]);
        imageView.setLayoutParams(new Gallery.LayoutParams(70,70));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
    /**
     * Array order sets positions, so position 0 shows thumb_shape_1 and position 10 shows
     * thumb_shape_11.
     */
    private int[] thumbIds = {
            R.drawable.thumb_shape_1, R.drawable.thumb_shape_2,
            R.drawable.thumb_shape_3, R.drawable.thumb_shape_4,
            R.drawable.thumb_shape_5, R.drawable.thumb_shape_6,
            R.drawable.thumb_shape_7, R.drawable.thumb_shape_8,
            R.drawable.thumb_shape_9, R.drawable.thumb_shape_10, R.drawable.thumb_shape_11
    };
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Observers are not kept, so notifyDataSetChanged reaches no attached view.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    /**
     * Always false, matching the fixed non-empty thumbIds array.
     */
    @Override
    public final boolean isEmpty() {
        return false;
    }
}
