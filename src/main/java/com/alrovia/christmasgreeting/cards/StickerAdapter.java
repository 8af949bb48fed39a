package com.alrovia.christmasgreeting.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Supplies square sticker views for the sticker picker of one theme mode, the way
 * ThumbnailAdapter does for backgrounds.
 */
public final class StickerAdapter extends BaseAdapter {
	private Context context;
	private int[] stickerIds;

	public StickerAdapter(Context c, int flag) {
		context = c;
		if (flag == 1)
			stickerIds = ImageIds.stickerIds1;
		else if (flag == 2)
			stickerIds = ImageIds.stickerIds2;
		else if (flag == 3)
			stickerIds = ImageIds.stickerIds3;
		else if (flag == 4)
			stickerIds = ImageIds.stickerIds4;
		else if (flag == 5)
			stickerIds = ImageIds.stickerIds5;
	}

	public int getCount() {
		return stickerIds.length;
	}

	public Object getItem(int position) {
		// Callers index ImageIds with the position, as for ThumbnailAdapter.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(this.context);
		} else {
			imageView = (ImageView) convertView;
		}
		int dim = 70;
		imageView.setLayoutParams(new Gallery.LayoutParams(dim, dim));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setImageResource(stickerIds[position]);
		return imageView;
	}
}
