/*
 * Drawable resource ids for each card mode, in three kinds per mode: stickers, background
 * thumbnails and full backgrounds. The number after each name is the "flag" mode value that
 * MainActivity sends and that MasterActivity and ThumbnailAdapter use to choose a list: 1
 * birthday, 2 Christmas, 3 wedding, 4 custom, 5 Valentine's Day. Only the Christmas lists hold
 * entries, so every other mode shows empty lists.
 */
package com.alrovia.christmasgreeting.cards;

public final class ImageIds {

	/**** Stickers and background ids for MODE : CHRISTMAS ****/

	public static final int[] stickerIds2 = { R.drawable.christmas_sticker_1,
			R.drawable.christmas_sticker_2, R.drawable.christmas_sticker_3, R.drawable.christmas_sticker_4,
			R.drawable.christmas_sticker_5, R.drawable.christmas_sticker_6, R.drawable.christmas_sticker_7,
			R.drawable.christmas_sticker_8, R.drawable.christmas_sticker_9, R.drawable.christmas_sticker_10,
			R.drawable.christmas_sticker_11, R.drawable.christmas_sticker_12, R.drawable.christmas_sticker_13,
			R.drawable.christmas_sticker_14, R.drawable.christmas_sticker_15 };
	/**
	 * Parallel to backgroundIds2, with 8 entries each: the thumbnail tapped at gallery position 3
	 * sets christmas_bg_4. Keep both arrays the same length and order.
	 */
	public static final int[] thumbIds2 = { R.drawable.christmas_thumb_1,
			R.drawable.christmas_thumb_2, R.drawable.christmas_thumb_3, R.drawable.christmas_thumb_4,
			R.drawable.christmas_thumb_5, R.drawable.christmas_thumb_6, R.drawable.christmas_thumb_7,
			R.drawable.christmas_thumb_8 };
	public static final int[] backgroundIds2 = { R.drawable.christmas_bg_1,
			R.drawable.christmas_bg_2, R.drawable.christmas_bg_3, R.drawable.christmas_bg_4,
			R.drawable.christmas_bg_5, R.drawable.christmas_bg_6, R.drawable.christmas_bg_7,
			R.drawable.christmas_bg_8 };

	/**** Stickers and background ids for MODE : CUSTOM ****/

	public static final int[] stickerIds4 = {};
	/**
	 * An empty thumbnail array makes ThumbnailAdapter report zero items, so this mode offers no
	 * background to pick.
	 */
	public static final int[] thumbIds4 = {};
	public static final int[] backgroundIds4 = {};

	public static final int[] stickerIds5 = {};

	/**** Stickers and background ids for MODE : HAPPY WEDDING ****/

	public static final int[] stickerIds3 = {};
	public static final int[] thumbIds3 = {};
	public static final int[] backgroundIds3 = {};

	/**** Stickers and background ids for MODE : VALENTINES DAY ****/

	public static final int[] thumbIds5 = {};
	public static final int[] backgroundIds5 = {};

	/**** Stickers and background ids for MODE : BIRTHDAY ****/

	public static final int[] stickerIds1 = {};
	public static final int[] thumbIds1 = {};
	public static final int[] backgroundIds1 = {};

}
