package com.alrovia.christmasgreeting.cards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Offers to send the saved card image at imageUri to another app.
 */
public final class ShareDialog extends Dialog implements View.OnClickListener {

	private final Uri imageUri;

	public ShareDialog(Context context, Uri imageUri) {
		super(context);
		this.imageUri = imageUri;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because a window refuses
		// feature requests once its content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
		findViewById(R.id.shareDialogBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, imageUri);
		getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.share)));
		dismiss();
	}
}
