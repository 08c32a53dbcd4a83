// The start command: the stand-ins plus the app in its Robolectric host, printing the screens.
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ttt.bedalo.store.AppHarness;
import ttt.htong.store.LoginActivity;

/**
 * The start command: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dstore.id=s100 -Dstore.pw=1111]. Starts the stand-ins, runs the app in its host as Android
 * does (AppHarness) and prints what the screens show; given an id and password it logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class Start {
	@Test
	public void start() throws Exception {
		AppHarness h = AppHarness.launch();
		try {
			LoginActivity login = h.loginActivity();
			if (login == null) { print("launcher", h.main.get()); return; }
			print("login", login);
			String id = System.getProperty("store.id");
			if (id == null) return;
			int rc = h.login(id, System.getProperty("store.pw", ""));
			if (rc == LoginActivity.LA_RCODE_SUC) {
				AppHarness.waitFor(() -> false, 2000);   // the order list and the store's settings arrive
				print("after login", h.main.get());
			} else print("login (result " + rc + ")", login);
		} finally { h.close(); }
	}

	static void print(String title, Activity a) {
		StringBuilder sb = new StringBuilder("==== " + title + ": " + a.getClass().getSimpleName() + " ====\n");
		texts(a.getWindow().getDecorView(), sb);
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) { sb.append("---- dialog ----\n"); texts(d.getWindow().getDecorView(), sb); }
		System.out.print(sb);
	}

	/** The visible texts of a view tree: [edit text or hint], (button), plain text. */
	static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString();
			if (v instanceof EditText) sb.append("[").append(s.isEmpty() && t.getHint() != null ? t.getHint() : s).append("]\n");
			else if (v instanceof Button) sb.append(v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[v] " : "[ ] ") : "")
				.append("(").append(s).append(")").append(v.isEnabled() ? "" : " disabled").append("\n");
			else if (!s.trim().isEmpty()) sb.append(s).append("\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
