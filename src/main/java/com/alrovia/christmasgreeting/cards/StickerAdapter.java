package com.alrovia.christmasgreeting.cards;

import android.content.Context;

/**
 * Supplies the sticker views for the sticker picker of one theme mode, shown as ThumbnailAdapter
 * shows thumbnails.
 */
public final class StickerAdapter extends ThumbnailAdapter {

	/**
	 * The flag picks the theme's sticker set. The card buttons pass 1 to 5, and 2 is the Christmas
	 * set stickerIds2.
	 */
	public StickerAdapter(Context c, int flag) {
		super(c, stickerIds(flag));
	}

	private static int[] stickerIds(int flag) {
		// As in ThumbnailAdapter, a flag outside 1 to 5 gives no ids, and getCount then throws.
		switch (flag) {
		case 1:
			return ImageIds.stickerIds1;
		case 2:
			return ImageIds.stickerIds2;
		case 3:
			return ImageIds.stickerIds3;
		case 4:
			return ImageIds.stickerIds4;
		case 5:
			return ImageIds.stickerIds5;
		default:
			return null;
		}
	}
}
