package ttt.bedalo.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import nn.com.officeState;

import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.store.service.SrDataService;

/**
 * The host's part, as Android does it: starts the stand-ins, creates and binds SrDataService,
 * launches the manifest's launcher activity and follows the LoginActivity it starts.
 * Test classes that launch it need @Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class,
 * AppHarness.TabActivities.class}): Robolectric's own TabHost shadow hands Main a detached TabHost.
 */
public class AppHarness {
	@Implements(TabHost.class) public static class Tabs extends ShadowViewGroup { }
	@Implements(TabHost.TabSpec.class) public static class TabSpecs { }
	@Implements(TabActivity.class) public static class TabActivities extends ShadowActivity { }

	public final Application app = RuntimeEnvironment.getApplication();
	public ServiceController<SrDataService> service;
	public ActivityController<? extends Activity> main;
	public ActivityController<LoginActivity> login;
	private Intent loginRequest;

	public static AppHarness launch() throws Exception { return launch(null); }

	/** extras: what the starting Intent carries (Main reads ID and PW). */
	public static AppHarness launch(Bundle extras) throws Exception {
		stubs.Stubs.start();
		// a new process: nothing bound, nobody logged in, no store cfg (statics outlive a Robolectric test)
		Global.Service.Service = null;
		Global.Login.IsLogin = false;
		Global.Login.Name = null;
		Global.Login.LoginParam.Id = Global.Login.LoginParam.Pw = null;
		Global.StCfg.DistPay = Global.StCfg.PrePay = Global.StCfg.CancelAssign = Global.StCfg.AfterGsArriv = false;
		Global.StCfg.EditDisable = Global.StCfg.ShowCallStat = Global.StCfg.HidePack = Global.Policy.CallStop = false;
		Global.StCfg.mOfcDelay = 0;
		Global.StCfg.mOfcState = officeState.smooth;
		Global.StCfg.HideTime = new ArrayList<Integer>();
		Global.StCfg.EditItem.To = Global.StCfg.EditItem.Cooktime = Global.StCfg.EditItem.Price = true;
		Global.StCfg.EditItem.Card = Global.StCfg.EditItem.Pack = Global.StCfg.EditItem.Msg = true;
		AppHarness h = new AppHarness();
		Intent svc = new Intent(h.app, SrDataService.class);
		h.service = Robolectric.buildService(SrDataService.class, svc).create();
		shadowOf(h.app).setComponentNameAndServiceForBindService(new ComponentName(h.app, SrDataService.class), h.service.get().onBind(svc));
		Intent launch = h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName());
		if (extras != null) launch.putExtras(extras);
		h.main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Intent started = shadowOf(h.app).getNextStartedService();
		if (started != null) h.service.get().onStartCommand(started, 0, 1);
		// what ActivityManager now reports: the service runs and the app's task is in front
		ActivityManager.RunningServiceInfo rs = new ActivityManager.RunningServiceInfo();
		rs.service = new ComponentName(h.app, SrDataService.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = launch.getComponent();
		h.am().setServices(List.of(rs));
		h.am().setTasks(List.of(task));
		return h;
	}

	public org.robolectric.shadows.ShadowActivityManager am() {
		return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** Idles the main looper, sleeping briefly, until cond holds or timeoutMs passes. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		for (;;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}

	/** The LoginActivity that the launcher started for a result, created and shown. */
	public LoginActivity loginActivity() {
		if (login == null) {
			ShadowActivity sm = shadowOf(main.get());
			if (!waitFor(() -> sm.peekNextStartedActivityForResult() != null, 10000)) return null;
			loginRequest = sm.getNextStartedActivityForResult().intent;
			if (!LoginActivity.class.getName().equals(loginRequest.getComponent().getClassName())) return null;
			main.pause();
			login = Robolectric.buildActivity(LoginActivity.class, loginRequest).setup();
			main.stop();
		}
		return login.get();
	}

	/**
	 * Types id and password into the login screen and presses OK; waits for the answer. When the
	 * screen closes its result goes back to the launcher, which comes to the front again.
	 * Returns the login screen's result code, or 0 while it stays open.
	 */
	public int login(String id, String pw) {
		LoginActivity a = loginActivity();
		((EditText) a.findViewById(R.id.edit_id)).setText(id);
		((EditText) a.findViewById(R.id.edit_pw)).setText(pw);
		a.findViewById(R.id.login_btn_ok).performClick();
		return loginResult();
	}

	/** Waits for the login screen's answer to a try under way; as login() from there. */
	public int loginResult() {
		LoginActivity a = loginActivity();
		waitFor(() -> a.isFinishing() || a.findViewById(R.id.login_btn_ok).isEnabled(), 15000);
		if (!a.isFinishing()) return 0;
		ShadowActivity sl = shadowOf(a);
		login.pause();
		shadowOf(main.get()).receiveResult(loginRequest, sl.getResultCode(), sl.getResultIntent());
		main.restart().resume();
		login.stop().destroy();
		waitFor(() -> false, 300);
		return sl.getResultCode();
	}

	/** Ends the app's side: the activities and the service (which closes its socket). */
	public void close() {
		if (login != null && !login.get().isDestroyed()) login.pause().stop().destroy();
		main.pause().stop().destroy();
		service.destroy();
		am().setServices(List.of());
		am().setTasks(List.of());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One command to the dispatch stand-in's admin port; its one-line answer. */
	public static String admin(String cmd) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 17900);
			 PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
			 BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			out.println(cmd);
			return in.readLine();
		}
	}
}
