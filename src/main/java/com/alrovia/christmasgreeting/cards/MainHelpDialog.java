/*
 * Shows the help2_activity layout in a plain dialog without a title bar.
 */
package com.alrovia.christmasgreeting.cards;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public final class MainHelpDialog extends Dialog  {
	
	public MainHelpDialog(Context context) {
		super(context);
	}
	
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help2_activity);
    }

}
