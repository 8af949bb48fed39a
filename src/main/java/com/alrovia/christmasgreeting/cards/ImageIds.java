package com.alrovia.christmasgreeting.cards;

/**
 * Drawable resource ids per theme mode; the suffix is the mode number from the "flag" extra. Empty
 * arrays give an empty picker for that mode.
 */
public final class ImageIds {

	/**** Stickers and background ids for MODE : CHRISTMAS ****/

	public static final int[] stickerIds2 = { 2131231046, 2131231053,
			2131231054, 2131231055, 2131231056, 2131231057, 2131231058,
			2131231059, 2131231060, 2131231047, 2131231048, 2131231049,
			2131231050, 2131231051, 2131231052 };
	/**
	 * Thumbnails and backgrounds are picked by the same position, so thumbIds2 and backgroundIds2
	 * must keep the same length and order.
	 */
	public static final int[] thumbIds2 = { 2131231006, 2131231007,
			2131231008, 2131231009, 2131231010, 2131231011, 2131231012,
			2131231013 };
	public static final int[] backgroundIds2 = { 2131231038, 2131231039,
			2131231040, 2131231041, 2131231042, 2131231043, 2131231044,
			2131231045 };

	/**** Stickers and background ids for MODE : CUSTOM ****/

	public static final int[] stickerIds4 = {};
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
