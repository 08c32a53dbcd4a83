package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.store.pref.Pref;
import ttt.htong.store.service.SrDataService;

/** The login from the launching Intent, and the service's restart, reconnect and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class ServiceJobTest {
	private AppHarness h;

	@After
	public void close() { if (h != null) h.close(); }

	private String title() {
		return ((TextView) h.main.get().findViewById(R.id.apptit_left)).getText().toString();
	}

	@Test
	public void launchWithIdAndPwLogsInByItself() throws Exception {
		Bundle b = new Bundle();
		b.putString("ID", "s100");
		b.putString("PW", "1111");
		h = AppHarness.launch(b);
		assertEquals("s100", ((TextView) h.loginActivity().findViewById(R.id.edit_id)).getText().toString());
		assertEquals(LoginActivity.LA_RCODE_SUC, h.loginResult());
		assertTrue(title().endsWith("(행복분식)"));
	}

	@Test
	public void restartedServiceLogsInFromSavedFiles() throws Exception {
		h = AppHarness.launch();
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		// a setting changed on the option screen is kept in prefinfo when the screen closes
		PreferenceManager.getDefaultSharedPreferences(h.app).edit().putInt("pf_volume", 30).commit();
		shadowOf(h.main.get()).clickMenuItem(R.id.menu_settings);
		Intent opt = shadowOf(h.main.get()).getNextStartedActivityForResult().intent;
		shadowOf(h.main.get()).receiveResult(opt, Activity.RESULT_OK, null);
		h.close();
		h = null;
		// the system restarts the killed service in a new process, with a null intent
		Global.Pref = new Pref();
		Global.Login.IsLogin = false;
		Global.Login.Name = null;
		AppHarness.admin("reset s100");
		ServiceController<SrDataService> svc = Robolectric.buildService(SrDataService.class).create();
		try {
			svc.get().onStartCommand(null, 0, 1);
			assertEquals(30, Global.Pref.Volume);
			assertTrue(AppHarness.waitFor(() -> "행복분식".equals(Global.Login.Name), 10000));
			assertEquals("ok snLogin", AppHarness.admin("log s100"));
		} finally {
			svc.destroy();
		}
	}

	/** Whether the requests that the app sends after its last login have reached the dispatch stand-in, so a reset log won't get them. */
	private static boolean loginRequestsArrived() {
		String log;
		try { log = AppHarness.admin("log s100"); } catch (Exception e) { return false; }
		log = log.substring(Math.max(0, log.lastIndexOf("snLogin")));
		return log.contains("snOrdList") && log.contains("snAddr") && log.contains("snStoreArea");
	}

	@Test
	public void closedSocketReconnectsAndLogsInAgain() throws Exception {
		h = AppHarness.launch();
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		assertTrue(AppHarness.waitFor(ServiceJobTest::loginRequestsArrived, 10000));
		AppHarness.admin("reset s100");
		assertEquals("ok", AppHarness.admin("close s100"));
		// after Global.Client.RetrySec the service connects again and logs in; Main says so
		assertTrue(AppHarness.waitFor(() -> "재로그인하였습니다.".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(AppHarness.admin("log s100").startsWith("ok snLogin"));
		assertTrue(AppHarness.waitFor(ServiceJobTest::loginRequestsArrived, 10000));
		// a connection reset by the server reconnects the same way
		ShadowToast.reset();
		AppHarness.admin("reset s100");
		assertEquals("ok", AppHarness.admin("close s100 reset"));
		assertTrue(AppHarness.waitFor(() -> "재로그인하였습니다.".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(AppHarness.admin("log s100").startsWith("ok snLogin"));
	}

	@Test
	public void exitStopsAndUnbindsTheService() throws Exception {
		h = AppHarness.launch();
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		// the exit menu's steps before System.exit(0), which would end the test JVM
		((Main) h.main.get()).stopSvcNCheck();
		assertEquals(SrDataService.class.getName(), shadowOf(h.app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(h.app).getUnboundServiceConnections().size());
	}
}
