/*
 * Serves one fixed file, img_temp.jpg in the app's files dir, through openFile. That call creates
 * the file when it is absent and opens it read-write, so whoever writes to the content uri fills
 * it and the app can later read it back by plain path. getType always answers image/jpeg, while
 * query, insert, delete and update do nothing and return null or zero.
 */
package com.alrovia.christmasgreeting.cards;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the temp photo img_temp.jpg in the app's files dir, read-write, so that the camera can
 * write its picture there when external storage is missing.
 */
public final class InternalStorageContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.alrovia.christmasgreeting.cards.provider/");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Neither the uri nor the mode is consulted, so every uri under this authority reaches
		// this same file, always opened read-write.
		File tempFile = new File(getContext().getFilesDir(), "img_temp.jpg");
		return ParcelFileDescriptor.open(tempFile,
				ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
