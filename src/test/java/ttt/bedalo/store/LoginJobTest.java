/*
 * Drives the login path through the whole app. Every test launches it with AppHarness, sends a
 * reset for account s100 to the admin port, and closes it afterwards. login() types into
 * LoginActivity, presses OK and returns the result code, or 0 while the screen stays open, so
 * failures are read from the latest AlertDialog. Other tests poll the admin port's log, relaunch
 * to see what the save checkbox kept, and follow the Intents the login screen starts.
 */
package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.webactivity.UpdateViewActivity;

/** Start, log in against the dispatch stand-in, the gate's answers, save login, update notes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class LoginJobTest {
	// savedLoginFillsTheNextLoginScreen replaces this when it relaunches, so @After closes
	// whichever harness is current.
	private AppHarness h;

	@Before
	public void launch() throws Exception {
		h = AppHarness.launch();
		// The reset is sent for s100, the account that the successful logins use.
		AppHarness.admin("reset s100");
	}

	@After
	public void close() { h.close(); }

	@Test
	public void startOpensLoginWhenNotLoggedIn() {
		assertNotNull(h.loginActivity());
	}

	@Test
	public void loginShowsStoreNameAndAsksForOrders() throws Exception {
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		assertTrue(((TextView) h.main.get().findViewById(R.id.apptit_left)).getText().toString().endsWith("(행복분식)"));
		String[] log = new String[1];
		// The requests go out after login without the test waiting on them, so the log is polled
		// until all three request names appear or five seconds pass. The checked exception is
		// rethrown unchecked because BooleanSupplier cannot throw one.
		assertTrue(AppHarness.waitFor(() -> {
			try { log[0] = AppHarness.admin("log s100"); } catch (Exception e) { throw new RuntimeException(e); }
			return log[0].contains("snOrdList") && log[0].contains("snAddr") && log[0].contains("snStoreArea");
		}, 5000));
	}

	@Test
	public void wrongPasswordShowsFailureAndEnablesOk() {
		assertEquals(0, h.login("s100", "9999"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("로그인 실패했습니다.", shadowOf(d).getMessage().toString());
		assertTrue(h.loginActivity().findViewById(R.id.login_btn_ok).isEnabled());
	}

	// The dialog that shownMsg last returned, so each call can require that a new dialog appeared.
	private AlertDialog shown;

	/** The message of the dialog that showed since the last call. */
	private String shownMsg() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Makes sure this failure produced its own dialog rather than passing on the one an
		// earlier login left showing.
		assertNotSame(shown, d);
		assertTrue(d.isShowing());
		shown = d;
		return shadowOf(d).getMessage().toString();
	}

	private static String text(LoginActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void unreachableServerShowsCannotConnect() {
		// the gate knows no such id: no server (304)
		assertEquals(0, h.login("nobody", "1"));
		assertEquals("서버에 접속할 수 없습니다.", shownMsg());
		// the gate names a dispatch server that does not answer (200)
		assertEquals(0, h.login("s500", "5555"));
		assertEquals("서버에 접속할 수 없습니다. 인터넷 접속 상태를 확인해 주세요.", shownMsg());
		// the gate itself does not answer (304)
		String gate = Global.Config.Gate;
		// Points the gate at an address where nothing answers. The finally restores
		// Global.Config.Gate because it is static and would otherwise leak into later tests.
		Global.Config.Gate = "http://127.0.0.1:9/";
		try {
			assertEquals(0, h.login("s100", "1111"));
		} finally {
			Global.Config.Gate = gate;
		}
		// An unreachable gate gives the same short message as an unknown id, while a dispatch
		// server that does not answer adds the hint about the internet connection.
		assertEquals("서버에 접속할 수 없습니다.", shownMsg());
	}

	@Test
	public void gateMessageAndNewerVersionAreShown() {
		assertEquals(0, h.login("s300", "3333"));
		assertEquals("서버 점검 중입니다. 잠시 후 다시 접속해 주세요.", shownMsg());
		assertEquals(0, h.login("s400", "4444"));
		// For s400 the dialog is the update prompt, identified by its title rather than by a
		// message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("업데이트 설치", shadowOf(d).getTitle().toString());
		((ViewGroup) shadowOf(d).getView()).getChildAt(1).performClick();	// 웹다운로드
		// Clicking child 1 of the dialog's view shows up as an ACTION_VIEW Intent started from the
		// login screen, carrying the download link as its data.
		Intent view = shadowOf(h.loginActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://gate.shop.example/app/store.apk", view.getDataString());
	}

	@Test
	public void savedLoginFillsTheNextLoginScreen() throws Exception {
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		// Closing and launching again acts as a new process, so the filled fields can only come
		// from what the save option kept.
		h.close();
		h = AppHarness.launch();
		LoginActivity a = h.loginActivity();
		assertEquals("s100", text(a, R.id.edit_id));
		assertEquals("1111", text(a, R.id.edit_pw));
		// unchecked: the next screen starts empty and unchecked
		((CheckBox) a.findViewById(R.id.login_chk_save)).setChecked(false);
		// Logging in with the box unchecked replaces the saved entry, so after the next launch the
		// id field is empty and the box is unchecked.
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		h.close();
		h = AppHarness.launch();
		assertEquals("", text(h.loginActivity(), R.id.edit_id));
		assertFalse(((CheckBox) h.loginActivity().findViewById(R.id.login_chk_save)).isChecked());
	}

	@Test
	public void updateOpensNotesForTheTypedId() {
		LoginActivity a = h.loginActivity();
		Intent before = shadowOf(a).peekNextStartedActivity();
		a.findViewById(R.id.login_btn_update).performClick();
		assertEquals("아이디를 입력한 후에 업데이트내용을 보실 수 있습니다.", ShadowToast.getTextOfLatestToast());
		// The same peeked Intent shows that a click with an empty id started nothing and only
		// showed the toast.
		assertSame(before, shadowOf(a).peekNextStartedActivity());
		((EditText) a.findViewById(R.id.edit_id)).setText("s100 ");
		a.findViewById(R.id.login_btn_update).performClick();
		UpdateViewActivity u = Robolectric.buildActivity(UpdateViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) u.findViewById(R.id.uptv_wv)).getLastLoadedUrl();
		// The space typed after s100 is missing from the URL's id, so the id is trimmed before it
		// goes into the query.
		assertTrue(url, url.endsWith("/view?type=S&id=s100&vername=1.0&vercode=1"));
	}
}
