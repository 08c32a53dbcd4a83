package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import ttt.htong.store.LoginActivity;

/** Jobs 1 and 2: start, and log in against the dispatch stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class LoginJobTest {
	private AppHarness h;

	@Before
	public void launch() throws Exception {
		h = AppHarness.launch();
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
}
