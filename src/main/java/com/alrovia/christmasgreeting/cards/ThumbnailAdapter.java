/*
 * Supplies a Gallery with 70-pixel square, white-backed thumbnails, taken either from the mode's
 * thumbIds in ImageIds or from an id array passed in. Positions map straight onto the array, which
 * callers use to index the matching backgrounds.
 */
package com.alrovia.christmasgreeting.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ThumbnailAdapter extends BaseAdapter {
	private Context context;
	private int[] thumbIds;
	public ThumbnailAdapter(Context c, int flag) {
		context = c;
		// flag must be 1 to 5; any other value leaves thumbIds unset.
		if (flag == 1)
			thumbIds = ImageIds.thumbIds1;
		else if (flag == 2)
			thumbIds = ImageIds.thumbIds2;
		else if (flag == 3)
			thumbIds = ImageIds.thumbIds3;
		else if (flag == 4)
			thumbIds = ImageIds.thumbIds4;
		else if (flag == 5)
			thumbIds = ImageIds.thumbIds5;
	}

	/**
	 * Shows the given drawables in place of a mode's thumbnails.
	 */
	ThumbnailAdapter(Context c, int[] ids) {
		context = c;
		thumbIds = ids;
	}

	public int getCount() {
		return thumbIds.length;
	}

	public Object getItem(int position) {
		// Items are found by position alone, so no object is returned.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view may still show another item, so its size, scaling and image are reset
		// every time.
		if (convertView == null) {
			imageView = new ImageView(this.context);
		} else {
			imageView = (ImageView) convertView;
		}
		int dim = 70;
		imageView.setLayoutParams(new Gallery.LayoutParams(dim, dim));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setImageResource(thumbIds[position]);
		return imageView;
	}
}
