/*
 * Drives three screens reached from Main's menu after a fresh login as s100: the paged notice
 * list, the card approval list for a date range, and the settings screen, whose changes must reach
 * the order list and the saved preference file. Each test starts from `launch()`, which resets
 * s100 on the server, logs in and drains the started-activity queue so that `open()` sees only the
 * menu's start. Alarm notices are pushed through `AppHarness.admin` and checked two ways: by the
 * started screen and its dialog while Main is running, and by a posted notification once the task
 * list is empty. `close()` restores the two statics that the settings test changes, because they
 * outlive the test process.
 */
package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import nn.com.ordInf;

import ttt.htong.store.AuthListActivity;
import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.store.NoticeActivity;
import ttt.htong.store.Option;
import ttt.htong.store.pref.Pref;

/** Notices, card approvals and settings, from Main's menu after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class NoticeAuthOptionJobTest {
	private AppHarness h;
	// Field initialisers run when JUnit creates the test instance, before `launch()` and before
	// the test body, so this holds the row colour as it was before any settings change.
	private final int rowColour = Global.List.Color.None;
	// The widths are kept as their string form, and `close()` parses them back with `from()`, so
	// later tests see the same width values.
	private final String widths = Global.Pref.OrdWidth.Inf.toString();

	@Before
	public void launch() throws Exception {
		h = AppHarness.launch();
		AppHarness.admin("reset s100");
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		// Every queued start is taken off, and the loop ends on null. Without this, the first
		// `getNextStartedActivity` in `open()` would return the login's start, and the class check
		// there would fail.
		while (shadowOf(h.main.get()).getNextStartedActivity() != null) { }  // the login screen's start
	}

	@After
	public void close() {
		// This closes the harness first; then the statics are put back whatever the test did.
		h.close();
		Global.List.Color.None = rowColour;              // statics outlive the test: leave the defaults
		Global.Pref.OrdWidth.Inf.from(widths);
	}

	/** The menu item's screen, started by Main and shown. */
	private <T extends Activity> ActivityController<T> open(int menuId, Class<T> c) {
		// The menu click makes Main queue the screen's intent, and the next line takes it from
		// that queue; this is why `launch()` must leave the queue empty.
		shadowOf(h.main.get()).clickMenuItem(menuId);
		Intent i = shadowOf(h.main.get()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// `setup()` takes the screen through create, start and resume using Main's own intent, so
		// any extras Main put in reach the screen.
		return Robolectric.buildActivity(c, i).setup();
	}

	// Both helpers cast to `TextView`, so an id naming any other view fails the test with a
	// `ClassCastException`.
	private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	@Test
	public void noticesPageAndExpand() throws Exception {
		// After 37 posts the list holds 41 notices, so the first page holds 40 and the second
		// holds 1, the one asserted below.
		for (int i = 1; i <= 37; i++) AppHarness.admin("notice s100 quiet 알림 " + i);  // 41 notices: two pages of 40
		NoticeActivity a = open(R.id.mni_notice, NoticeActivity.class).get();
		ListView l = (ListView) a.findViewById(R.id.notice_list);
		// The list loads in the background, so the count is polled for up to 5 seconds instead of
		// read once.
		assertTrue(AppHarness.waitFor(() -> l.getAdapter().getCount() == 40, 5000));
		a.findViewById(R.id.notice_prev).performClick();
		// "prev" on the first page only shows a toast; the list keeps its 40 rows.
		assertEquals("첫 페이지입니다.", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.notice_next).performClick();
		assertTrue(AppHarness.waitFor(() -> l.getAdapter().getCount() == 1, 5000));
		// `getView(0, null, l)` builds the row fresh from the adapter, so the check does not
		// depend on the list having laid out its children yet.
		assertEquals("설 연휴 기간에도 정상 운영합니다.", text(l.getAdapter().getView(0, null, l), R.id.notice_cnt));
		a.findViewById(R.id.notice_next).performClick();
		assertEquals("마지막 페이지입니다.", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.notice_prev).performClick();
		// The check on child count is there because the steps below click and read laid-out
		// children 0 and 1, not adapter rows.
		assertTrue(AppHarness.waitFor(() -> l.getAdapter().getCount() == 40 && l.getChildCount() > 1, 5000));
		// Row 0 holds the last notice posted, number 37, so the page lists later notices first.
		assertEquals("알림 37", text(l.getChildAt(0), R.id.notice_cnt));
		l.performItemClick(l.getChildAt(1), 1, 1);                         // tap: that row opens, only it
		AppHarness.waitFor(() -> false, 100);
		// The opened row's text allows 100 lines while the untouched row stays at 1, so opening
		// one row leaves the others folded.
		assertEquals(100, ((TextView) l.getChildAt(1).findViewById(R.id.notice_cnt)).getMaxLines());
		assertEquals(1, ((TextView) l.getChildAt(0).findViewById(R.id.notice_cnt)).getMaxLines());
		l.getChildAt(1).findViewById(R.id.notice_zoom).performClick();        // its 접기 folds that row
		AppHarness.waitFor(() -> false, 100);
		assertEquals(1, ((TextView) l.getChildAt(1).findViewById(R.id.notice_cnt)).getMaxLines());
	}

	@Test
	public void alarmNoticeOpensScreenOrNotifiesWithSoundUntilConfirmed() throws Exception {
		// This URI has the same form as the one `MediaPlayer.create` builds for a raw resource, so
		// it can be compared with the player's data source.
		DataSource sound = DataSource.toDataSource("android.resource://" + h.app.getPackageName() + "/" + R.raw.new_notice);
		// The shadow player only accepts data sources that have media info registered: here 1000
		// ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each player created while the test runs adds its shadow here, so the size of the list
		// counts how many times the sound was played.
		ShadowMediaPlayer.setCreateListener((mp, s) -> players.add(s));

		AppHarness.admin("notice s100 alarm 오늘은 21시에 마감합니다.");
		ShadowActivity sm = shadowOf(h.main.get());
		// With Main running, the alarm push makes Main start the notice screen itself; the test
		// waits for that start rather than for a notification.
		assertTrue(AppHarness.waitFor(() -> sm.peekNextStartedActivity() != null, 5000));
		Intent it = sm.getNextStartedActivity();
		assertTrue(it.getBooleanExtra("ALARM", false));
		// The screen is built from the intent Main started, so the `ALARM` extra is what makes it
		// show the dialog and sound.
		ActivityController<NoticeActivity> nc = Robolectric.buildActivity(NoticeActivity.class, it).setup();
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "공지".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 5000));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message has one or more lines before the notice's own text, so only its ending is
		// compared.
		assertTrue(shadowOf(d).getMessage().toString().endsWith("\n오늘은 21시에 마감합니다."));
		assertEquals(1, players.size());
		assertEquals(sound, players.get(0).getDataSource());
		// The sound must still be playing while the dialog is up; it stops only when the user
		// confirms.
		assertTrue(players.get(0).getState() != ShadowMediaPlayer.State.STOPPED);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> false, 100);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());      // stopped and released
		// The notice screen is torn down before the second push so that its player and dialog play
		// no part in the background case.
		nc.pause().stop().destroy();

		h.am().setTasks(List.of());                                          // the app in the background
		AppHarness.admin("notice s100 alarm 내일은 쉽니다.");
		NotificationManager nm = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// This time no screen is started; the test looks for a notification posted with id 100
		// instead.
		assertTrue(AppHarness.waitFor(() -> shadowOf(nm).getNotification(100) != null, 5000));
		Notification n = shadowOf(nm).getNotification(100);
		// The notification's tap intent opens the notice screen with `ALARM` set, so a tap leads
		// to the same dialog as the foreground case.
		Intent ni = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NoticeActivity.class.getName(), ni.getComponent().getClassName());
		assertTrue(ni.getBooleanExtra("ALARM", false));
		// A second player with the same sound shows that the sound also plays in the background
		// case.
		assertEquals(2, players.size());
		assertEquals(sound, players.get(1).getDataSource());
		assertNull(sm.peekNextStartedActivity());
	}

	@Test
	public void cardApprovalsOfTodayAndAnotherRange() throws Exception {
		ActivityController<AuthListActivity> ac = open(R.id.mni_card, AuthListActivity.class);
		AuthListActivity a = ac.get();
		ListView l = (ListView) a.findViewById(R.id.authlist_list);
		// `LocalDate.toString()` gives yyyy-MM-dd, the form the date buttons are expected to show.
		String today = LocalDate.now().toString();
		assertEquals(today, text(a, R.id.authlist_btn_start));
		assertEquals(today, text(a, R.id.authlist_btn_end));
		// The OK button is disabled while a query runs, so its return to enabled marks the list as
		// loaded.
		assertTrue(AppHarness.waitFor(() -> a.findViewById(R.id.authlist_btn_ok).isEnabled(), 15000));
		// 18,000 card + 32,000 cash + 15,000 card approved, the 15,000 card cancelled
		assertEquals(4, l.getAdapter().getCount());
		// Totals: 18,000 + 32,000 = 50,000. The 15,000 card approval and its cancellation leave
		// nothing in the sum, though both count among the 4 rows.
		assertEquals("50,000", text(a, R.id.authlist_sum));
		assertEquals("4", text(a, R.id.authlist_count));
		assertEquals("32,000", text(a, R.id.authlist_cashsum));
		// Card total: 18,000 + 15,000 − 15,000 = 18,000; cash is just the 32,000.
		assertEquals("18,000", text(a, R.id.authlist_cardsum));

		LocalDate y = LocalDate.now().minusDays(1);                          // from yesterday: one more card sale
		pick(a, R.id.authlist_btn_start, y);
		assertEquals(y.toString(), text(a, R.id.authlist_btn_start));
		a.findViewById(R.id.authlist_btn_ok).performClick();
		assertTrue(AppHarness.waitFor(() -> a.findViewById(R.id.authlist_btn_ok).isEnabled(), 15000));
		assertEquals(5, l.getAdapter().getCount());
		// Yesterday's card sale is 27,000: 50,000 + 27,000 = 77,000 in all and 18,000 + 27,000 =
		// 45,000 in card, while cash stays 32,000.
		assertEquals("77,000", text(a, R.id.authlist_sum));
		assertEquals("5", text(a, R.id.authlist_count));
		assertEquals("32,000", text(a, R.id.authlist_cashsum));
		assertEquals("45,000", text(a, R.id.authlist_cardsum));

		LocalDate w = LocalDate.now().minusDays(7);                          // a day without approvals: all blank
		pick(a, R.id.authlist_btn_start, w);
		pick(a, R.id.authlist_btn_end, w);
		a.findViewById(R.id.authlist_btn_ok).performClick();
		assertTrue(AppHarness.waitFor(() -> a.findViewById(R.id.authlist_btn_ok).isEnabled(), 15000));
		assertEquals(0, l.getAdapter().getCount());
		for (int id : new int[] {R.id.authlist_sum, R.id.authlist_count, R.id.authlist_cashsum, R.id.authlist_cardsum})
			assertEquals("", text(a, id));

		a.findViewById(R.id.authlist_btn_ok).performClick();                 // closed while loading: the wait goes too
		// The latest dialog right after the click is the loading wait, shown while the query runs.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		ac.pause().stop().destroy();
		// Destroying the screen mid-query must dismiss the wait, or the dialog would stay attached
		// to a dead window.
		assertFalse(wait.isShowing());
	}

	/** Sets the date through the button's date picker. */
	private static void pick(Activity a, int button, LocalDate d) {
		a.findViewById(button).performClick();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// `DatePickerDialog` counts months from 0 while `LocalDate` counts from 1, hence the −1;
		// for example, March is passed as 2.
		dp.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run until idle so the button's label update runs before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list row holding the preference, clicked as the user does. */
	private static void click(PreferenceActivity o, String key) {
		// The preference's list position is found by identity in the adapter; if no row matches,
		// nothing is clicked and the test goes on.
		Preference p = o.findPreference(key);
		ListView l = o.getListView();
		ListAdapter ad = l.getAdapter();
		// A null view is passed; `PreferenceActivity` handles the click through the adapter
		// position, which is enough to fire the preference's click.
		for (int i = 0; i < ad.getCount(); i++) if (ad.getItem(i) == p) { l.performItemClick(null, i, ad.getItemId(i)); break; }
		AppHarness.waitFor(() -> false, 50);
	}

	@Test
	public void settingsApplyToOrderListAndAreSaved() throws Exception {
		Activity m = h.main.get();
		((Main) m).getTabHost().setCurrentTab(1);                             // the order list, shown before
		ListView l = (ListView) m.findViewById(R.id.lord);
		// The three seeded orders must be on screen before Main is paused, because the final
		// checks read laid-out rows.
		assertTrue(AppHarness.waitFor(() -> l.getChildCount() == 3, 5000));
		shadowOf(m).clickMenuItem(R.id.menu_settings);
		// Main starts Option for a result; the request is kept so the result can be delivered back
		// to Main by hand later.
		ShadowActivity.IntentForResult req = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Option.class.getName(), req.intent.getComponent().getClassName());
		// The lifecycle order is kept as on a device: Main paused, Option created and resumed,
		// then Main stopped.
		h.main.pause();
		ActivityController<Option> oc = Robolectric.buildActivity(Option.class, req.intent).setup();
		h.main.stop();
		Option o = oc.get();
		AppHarness.waitFor(() -> false, 100);

		click(o, "pf_savelogin");                                             // on -> off
		click(o, "pf_state_default");                                         // on -> off
		click(o, "pf_alarm_assign");                                          // the ringtone picker
		ShadowActivity.IntentForResult pick = shadowOf(o).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The ringtone picker's answer is delivered as a normal activity result carrying the
		// picked URI.
		shadowOf(o).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

		click(o, "pf_ord_default");                                           // the colour picker
		Dialog cp = ShadowDialog.getLatestDialog();
		// The picker's layout is taken as the first child of the content view; its row 1, cell 1
		// holds the colour named below.
		ViewGroup grid = (ViewGroup) ((ViewGroup) cp.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();        // 0xFF2060C0
		assertFalse(cp.isShowing());
		// The summary shows the picked colour as eight hex digits, alpha first.
		assertEquals("색: FF2060C0", o.findPreference("pf_ord_default").getSummary().toString());

		click(o, "pf_wid");                                                   // the width bars
		AlertDialog wd = (AlertDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> bars = new ArrayList<>();
		// The width dialog's bars are gathered depth first from its decor view, so their list
		// order follows the layout's order.
		collect(wd.getWindow().getDecorView(), bars);
		assertEquals(5, bars.size());
		// The second bar found, the destination's, is set to 40; the positive button saves the new
		// widths.
		bars.get(1).setProgress(40);                                          // destination
		wd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> false, 50);

		// Back finishes Option, which sets its result code and intent; they are read from its
		// shadow below.
		o.onBackPressed();
		oc.pause();
		// The two controllers are not linked, so Option's result is handed to Main explicitly,
		// just as it would arrive on a device.
		shadowOf(m).receiveResult(req.intent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		// Main restarts and resumes after it gets the result, as on returning from Option; the
		// order list is redrawn after this.
		h.main.restart().resume();
		// Option is stopped and destroyed only after Main has resumed, matching the order on a
		// device.
		oc.stop().destroy();

		assertFalse(Global.Pref.SaveLogin);
		assertFalse(Global.Pref.Alarm.UseDefault);
		assertEquals(tone.toString(), Global.Pref.Alarm.Assign);
		assertEquals(0xFF2060C0, Global.List.Color.None);
		assertEquals(40, Global.Pref.OrdWidth.Inf.To);
		Pref saved = new Pref();
		// The settings file is read back and parsed into a fresh `Pref`, so the checks below prove
		// the values were written to storage and not only held in memory.
		saved.fromString(Global.Util.readFileText(m.getFilesDir() + "/prefinfo", false));
		assertFalse(saved.SaveLogin);
		assertFalse(saved.Alarm.UseDefault);
		assertEquals(tone.toString(), saved.Alarm.Assign);
		// The saved width string carries the 40 set on the destination bar among its seven values.
		assertEquals("10,0,40,30,15,20,0", saved.OrdWidth.Inf.toString());

		// The pause lets the list lay out its rows again with the new colour and widths before
		// they are read.
		AppHarness.waitFor(() -> false, 100);                                  // its rows laid out again
		int i = 0;
		while (((ordInf) l.getItemAtPosition(i)).SEQ != 1003) i++;            // a new order: the default colour
		View row = l.getChildAt(i);
		// The new order's row background takes the colour picked in settings.
		assertEquals(0xFF2060C0, ((ColorDrawable) row.getBackground()).getColor());
		// The destination cell's layout weight equals the bar's value, 40.
		assertEquals(40f, ((LinearLayout.LayoutParams) row.findViewById(R.id.txt_to1).getLayoutParams()).weight, 0);
	}

	private static void collect(View v, List<SeekBar> out) {
		// The walk recurses only into view groups, so every `SeekBar` at any depth is collected,
		// in tree order.
		if (v instanceof SeekBar) out.add((SeekBar) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
