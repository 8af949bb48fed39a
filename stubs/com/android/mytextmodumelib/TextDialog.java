/*
 * Small working replacement for the text module's TextDialog (the maker's own library module,
 * served nowhere). The user types a text and picks a font among the .ttf files in assets/ and a
 * colour; OK returns RESULT_OK with the extras "text", "textTypeface" (the font's asset path) and
 * "textColor" (an int colour). Its views are built in code, so stubs/ needs no resources.
 */
package com.android.mytextmodumelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class TextDialog extends Activity {

	private static final String[] COLOR_NAMES = { "Black", "White", "Red", "Green", "Blue", "Yellow" };
	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW };

	private EditText textInput;
	private Spinner fontSpinner, colorSpinner;
	private final ArrayList<String> fonts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			for (String name : getAssets().list(""))
				if (name.endsWith(".ttf"))
					fonts.add(name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		textInput = new EditText(this);
		textInput.setHint("Text");
		layout.addView(textInput);
		fontSpinner = new Spinner(this);
		fontSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fonts));
		layout.addView(fontSpinner);
		colorSpinner = new Spinner(this);
		colorSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, COLOR_NAMES));
		layout.addView(colorSpinner);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = textInput.getText().toString();
				if (text.isEmpty()) {
					Toast.makeText(TextDialog.this, "Type a text first", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("text", text);
				data.putExtra("textTypeface", fonts.get(fontSpinner.getSelectedItemPosition()));
				data.putExtra("textColor", COLORS[colorSpinner.getSelectedItemPosition()]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
