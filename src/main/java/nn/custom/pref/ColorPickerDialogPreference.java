/*
 * Shows a dialog grid of sixteen fixed colours, four per row; tapping a swatch passes the
 * preference and that colour to the listener, then closes the dialog.
 */
package nn.custom.pref;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Colour picker dialog built in code: a grid of swatches; tapping one reports it to the listener
 * and closes. The swatch of the current colour is marked "V".
 */
public class ColorPickerDialogPreference extends Dialog {
	static final int[] COLORS = {
		0xFF000000, 0xFF202020, 0xFF505050, 0xFF808080,
		0xFF1A3C6E, 0xFF2060C0, 0xFF1E5A28, 0xFF30A040,
		0xFF6E4A10, 0xFFC08020, 0xFF6E1A1A, 0xFFC03030,
		0xFF5A1E6E, 0xFF1E6E6E, 0xFFE0E0E0, 0xFFFFFFFF,
	};

	public ColorPickerDialogPreference(Context ctx, final OnPreferenceColorChangedListener l,
			final Preference pref, int initialColor) {
		super(ctx);
		setTitle("색 선택");
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at every fourth swatch, so the 16 colours form 4 rows of 4.
			if (i % 4 == 0) {
				row = new LinearLayout(ctx);
				root.addView(row);
			}
			final int color = COLORS[i];
			Button b = new Button(ctx);
			b.setBackgroundColor(color);
			// Dark text when the channel sum passes 384: 0xFFE0E0E0 sums 672 and gets black,
			// 0xFFC08020 sums 352 and gets white.
			b.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE);
			b.setText(color == initialColor ? "V" : "");
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.colorChanged(pref, color);
					dismiss();
				}
			});
			// Width 0 with weight 1 shares the row equally among its four buttons.
			row.addView(b, new LinearLayout.LayoutParams(0, 120, 1));
		}
		setContentView(root);
	}
}
