/*
 * Tests the order list tab, its info dialog and its long-press menu against a server driven by
 * `AppHarness.admin` pushes, as s100 (the store without distance pay) or s200 (the prepaid store).
 * Each test calls `start()`, which launches, resets the store, logs in and waits until the list
 * shows every order in `Global.Data.OrdList`. The helpers `openInfo`, `menuOf`, `choose` and
 * `press` drive the dialogs; `enabled` turns the menu's four key items into a Y/N string;
 * `countIn` counts request names in the server's log. The `StrictPlayer` shadow makes any media
 * call in a forbidden state fail the test, so the sounds played on pushes are checked for correct
 * use as well as for being played.
 */
package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import nn.com.ordInf;
import ttt.htong.custom.RegOrdDlg;
import ttt.htong.store.Global;
import ttt.htong.store.OrderInfoDlg;

/** The order list, its info dialog and context menu, and what the dispatch server pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class, OrderListJobTest.StrictPlayer.class})
public class OrderListJobTest {
	/** MediaPlayer.create(ctx, resId): the player fails the test on a call its state forbids (a device throws). */
	@Implements(MediaPlayer.class)
	public static class StrictPlayer extends ShadowMediaPlayer {
		/**
		 * Only the static `create(Context, int)` is replaced: it builds the player as the plain
		 * shadow does, then sets it to assert on invalid-state calls.
		 */
		@Implementation
		protected static MediaPlayer create(Context ctx, int resId) {
			MediaPlayer p = ShadowMediaPlayer.create(ctx, resId);
			// With `ASSERT` set, a call such as `start()` after `release()` raises an assertion
			// error in the test instead of just being logged.
			if (p != null) ((ShadowMediaPlayer) Shadow.extract(p)).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
			return p;
		}
	}

	private AppHarness h;
	private Main m;
	private ListView list;

	/** A new process logged in as id, on the list tab. */
	private void start(String id, String pw) throws Exception {
		// Each test makes its own harness and login here, so `close()` checks `h` for null in case
		// `start()` was never reached.
		h = AppHarness.launch();
		AppHarness.admin("reset " + id);
		assertEquals(201, h.login(id, pw));
		m = (Main) h.main.get();
		list = (ListView) m.findViewById(R.id.lord);
		m.getTabHost().setCurrentTab(1);
		// The list may hold fewer children than orders for a while; the test waits until the
		// counts match and are nonzero, so that `row(i)` can use any order's position.
		until(() -> list.getChildCount() == Global.Data.OrdList.size() && list.getChildCount() > 0);
	}

	@After
	public void close() {
		if (h != null) h.close();
	}

	// Every wait made through this helper is limited to 5 seconds, and a timeout fails the test.
	private static void until(BooleanSupplier c) { assertTrue(AppHarness.waitFor(c, 5000)); }

	// A push the server does not answer with "ok" fails at once, instead of the test timing out on
	// a wait later.
	private static void push(String cmd) throws Exception { assertEquals("ok", AppHarness.admin(cmd)); }

	// The short pause lets pending layout run before the child is read, since rows are redrawn
	// after each change.
	private View row(int i) { AppHarness.waitFor(() -> false, 50); return list.getChildAt(i); }

	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	private static String text(Dialog d, int id) { return text(d.getWindow().getDecorView(), id); }

	private String text(int id) { return text(m.getWindow().getDecorView(), id); }

	private static int bg(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }

	private static ordInf ord(int seq) { return Global.Data.getOrd(seq); }

	// `split` takes `what` as a regex, and the limit of −1 keeps trailing empty pieces, so the
	// piece count is one more than the match count. For example, "a,snX,b,snX" split on "snX"
	// gives 3 pieces, so the count is 2.
	private static int countIn(String log, String what) { return log.split(what, -1).length - 1; }

	private OrderInfoDlg openInfo(int i) {
		list.performItemClick(row(i), i, list.getItemIdAtPosition(i));
		AppHarness.waitFor(() -> false, 50);
		// The cast fails if the click opened any other dialog, which makes the wrong dialog a test
		// failure.
		return (OrderInfoDlg) ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		AppHarness.waitFor(() -> false, 50);
	}

	/** Long press on row i: the context menu dialog; its items by id. */
	private AlertDialog menuOf(int i) {
		// `showContextMenuForChild` returns true only if a context menu was built; the menu then
		// shows as the latest alert dialog.
		assertTrue(list.showContextMenuForChild(row(i)));
		AppHarness.waitFor(() -> false, 50);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int at(AlertDialog menu, int id) {
		ListAdapter a = menu.getListView().getAdapter();
		// Items are found by menu id, not by position, so hidden or reordered items do not shift
		// the lookup; an id that is not found throws `AssertionError`.
		for (int i = 0; i < a.getCount(); i++) if (((MenuItem) a.getItem(i)).getItemId() == id) return i;
		throw new AssertionError("no item " + id);
	}

	/** Y/N for cancel, driver mobile payment, set card, cancel card. */
	private static String enabled(AlertDialog menu) {
		String s = "";
		// The letters always come in this order: cancel, driver mobile payment, set card, cancel
		// card. For example, "YNYN" means only cancel and set card are enabled.
		for (int id : new int[] {R.id.cm_ord_cancel, R.id.cm_ord_ppay, R.id.cm_ord_setcard, R.id.cm_ord_cancelcard})
			s += ((MenuItem) menu.getListView().getAdapter().getItem(at(menu, id))).isEnabled() ? "Y" : "N";
		return s;
	}

	/** Taps the item in the menu dialog; the app's question comes up. */
	private static AlertDialog choose(AlertDialog menu, int id) {
		// The shadow clicks the list item at its adapter position, as a tap would; the app's
		// question replaces the menu as the latest alert dialog.
		shadowOf(menu).clickOnItem(at(menu, id));
		AppHarness.waitFor(() -> false, 50);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listShowsRowsSummaryRefreshesAndTicks() throws Exception {
		start("s100", "1111");
		View done = row(0), card = row(1), fresh = row(2);
		// Row 0 is the done order: its destination, count and time, and the driver's name.
		assertEquals("서교동 331-5 다온빌딩|1개 10분|김기사", text(done, R.id.txt_to1) + "|" + text(done, R.id.txt_cnt1) + "|" + text(done, R.id.txt_crname1));
		assertEquals(Global.List.Color.Complete, bg(done));
		assertEquals(Global.List.Color.Delivery, bg(card));
		// A card order marks its destination cell with the card colour, while the row itself keeps
		// the colour of its state.
		assertEquals(Global.List.Color.Card, bg(card.findViewById(R.id.txt_to1)));
		assertEquals(Global.List.Color.None, bg(fresh));
		assertEquals("신규:1, 배정:1, 완료:1, 취소:0", text(R.id.txtSummary));
		// waiting minutes come with the timer's tick, every 10 seconds
		assertEquals("", text(fresh, R.id.txt_wait));
		// The main looper's clock is moved forward 10 seconds so the list's tick runs and fills in
		// the waiting minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("25|12|3", text(row(0), R.id.txt_wait) + "|" + text(row(1), R.id.txt_wait) + "|" + text(row(2), R.id.txt_wait));
		// refresh on the list tab asks the server again, waiting until the list comes
		ordInf before = ord(1001);
		((ShadowActivity) Shadow.extract(m)).clickMenuItem(R.id.mni_refresh);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// A new object under sequence 1001 shows that the list was reloaded from the server, and
		// the closed wait shows the load has ended.
		until(() -> ord(1001) != null && ord(1001) != before && !wait.isShowing());
		// One `snOrdList` comes from the login and one from the refresh, so the count is 2.
		assertEquals(2, countIn(AppHarness.admin("log s100"), "snOrdList"));
	}

	@Test
	public void infoDialogShowsOrderAndSetsCardCancelsAndEdits() throws Exception {
		start("s100", "1111");
		OrderInfoDlg d = openInfo(2);
		// The order's fields as the dialog shows them; the button's label offers to set the card
		// because the order has none yet.
		assertEquals("망원동 403-1 보람빌라|1개 20분 |4,000원|15,000원|카드 설정", text(d, R.id.oid_to) + "|" + text(d, R.id.oid_cnt)
			+ "|" + text(d, R.id.oid_pay) + "|" + text(d, R.id.oid_price) + "|" + text(d, R.id.oid_btn_storecard));
		d.findViewById(R.id.oid_btn_storecard).performClick();
		assertFalse(d.isShowing());
		// The dialog closes at once, while the server's change arrives later; the wait covers both
		// the flag and the cell colour.
		until(() -> ord(1003).CARD && bg(row(2).findViewById(R.id.txt_to1)) == Global.List.Color.Card);
		d = openInfo(2);
		// On an order that has the card set, the same button offers to clear it.
		assertEquals("카드 해제", text(d, R.id.oid_btn_storecard));
		d.findViewById(R.id.oid_btn_storecard).performClick();
		until(() -> !ord(1003).CARD);
		// edit: a store without distance pay edits in the order dialog
		d = openInfo(2);
		d.findViewById(R.id.oid_btn_edit).performClick();
		AppHarness.waitFor(() -> false, 50);
		Dialog edit = ShadowDialog.getLatestDialog();
		// s100 has no distance pay, so editing opens a `RegOrdDlg` labelled for editing, and not
		// the registration tab.
		assertTrue(edit instanceof RegOrdDlg && edit.isShowing());
		assertEquals("수정", text(edit, R.id.btn_ord_ok));
		edit.dismiss();
		// cancel asks first; "아니오" keeps the order
		d = openInfo(2);
		d.findViewById(R.id.oid_btn_cancel).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Answering no to the question leaves the info dialog open and the order as it was.
		assertTrue(d.isShowing());
		d.findViewById(R.id.oid_btn_cancel).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("오더를 취소하시겠습니까 ?", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		until(() -> ord(1003).DEL && bg(row(2)) == Global.List.Color.Cancel);
		// The cancelled order moves from the new count to the cancelled count.
		assertEquals("신규:0, 배정:1, 완료:1, 취소:1", text(R.id.txtSummary));
		// a done order: no cancel, and no edit
		d = openInfo(0);
		// A done order's dialog has no cancel button in its layout at all, so the lookup returns
		// null.
		assertTrue(d.findViewById(R.id.oid_btn_cancel) == null);
		d.findViewById(R.id.oid_btn_edit).performClick();
		assertEquals("완료된 콜은 수정할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		// Edit on a done order only shows a toast; the dialog stays open and no form is shown.
		assertTrue(d.isShowing());
	}

	@Test
	public void contextMenuFollowsOrderStateAndSendsItsRequests() throws Exception {
		start("s100", "1111");
		AlertDialog menu = menuOf(2);           // new order: cancel, set card
		// A new order with no card can be cancelled or have its card set.
		assertEquals("YNYN", enabled(menu));
		AlertDialog ask = choose(menu, R.id.cm_ord_setcard);
		assertEquals("카드 설정", shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		until(() -> ord(1003).CARD);
		// After the card is set, set card turns off and cancel card turns on.
		assertEquals("YNNY", enabled(menuOf(2)));
		menu = menuOf(1);                       // assigned, card, prepaid: no cancel while the store may not cancel assigned
		// Order 1002 is assigned, card and prepaid: mobile pay and cancel card are offered, but
		// cancel is not while the store may not cancel assigned orders.
		assertEquals("NYNY", enabled(menu));
		press(choose(menu, R.id.cm_ord_ppay), DialogInterface.BUTTON_POSITIVE);
		// The request marks the row's destination with "(M)" and shows "(결제요청)" as its pay note.
		until(() -> text(row(1), R.id.txt_to1).endsWith("(M)"));
		assertEquals("(결제요청)", text(row(1), R.id.txt_paydesc));
		press(choose(menuOf(1), R.id.cm_ord_cancelcard), DialogInterface.BUTTON_POSITIVE);
		until(() -> !ord(1002).CARD);
		push("cfg s100 store_cancelassign Y");
		// The config push only takes effect once the app has read it, so the test waits for the
		// flag before opening the menu.
		until(() -> Global.StCfg.CancelAssign);
		// Now cancel is allowed on the assigned order; cancel card is off because the card was
		// cleared just before.
		assertEquals("YYYN", enabled(menuOf(1)));
		assertEquals("NNYN", enabled(menuOf(0)));   // done
		ask = choose(menuOf(2), R.id.cm_ord_cancel);
		// The question names the destination of the order being cancelled.
		assertEquals("목적지 \"망원동 403-1 보람빌라\" 오더를 취소하시겠습니까?", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		until(() -> ord(1003).DEL);
		// A cancelled order has all four items off.
		assertEquals("NNNN", enabled(menuOf(2)));
	}

	/** What MediaPlayer.create(ctx, resId) plays. */
	private static DataSource raw(int id) {
		// The same URI form `MediaPlayer.create` uses for a raw resource, so it compares equal to
		// the player's data source.
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
	}

	@Test
	public void pushesChangeOrdersStateAndBanners() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Here the listener keeps the `MediaPlayer` objects themselves, so `shadowOf` can read
		// their state later.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		// Both sounds need media info registered, or the shadow player refuses their data sources.
		ShadowMediaPlayer.addMediaInfo(raw(R.raw.assign), new ShadowMediaPlayer.MediaInfo(800, 0));
		ShadowMediaPlayer.addMediaInfo(raw(R.raw.done), new ShadowMediaPlayer.MediaInfo(800, 0));
		start("s100", "1111");
		// Players created during login are dropped, so index 0 below is the one for the assign
		// push.
		players.clear();
		push("assign s100 1003 최기사 010-9000-0003");
		until(() -> "최기사".equals(text(row(2), R.id.txt_crname1)) && bg(row(2)) == Global.List.Color.Delivery);
		assertEquals("신규:0, 배정:2, 완료:1, 취소:0", text(R.id.txtSummary));
		// The assign sound must be created and in the started state, not just created.
		until(() -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(raw(R.raw.assign), shadowOf(players.get(0)).getDataSource());
		push("done s100 1003");
		// Completion changes the row's colour and plays a second sound.
		until(() -> bg(row(2)) == Global.List.Color.Complete && players.size() == 2);
		until(() -> shadowOf(players.get(1)).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(raw(R.raw.done), shadowOf(players.get(1)).getDataSource());
		assertEquals("신규:0, 배정:1, 완료:2, 취소:0", text(R.id.txtSummary));
		// order state changes
		push("state s100 1002 gsDelay2 on 2030-01-02 12:34:00.000");
		until(() -> "지연".equals(text(row(1), R.id.txt_memo)));
		// The arrival time shows as month-day and hour:minute, for example "01-02 12:34" for
		// 2030-01-02 12:34:00.
		assertEquals("01-02 12:34 도착", text(row(1), R.id.txt_pickupestm));
		push("state s100 1002 dlDelay1");
		// dlDelay1 on replaces the memo, and turning it off restores "지연", since gsDelay2 is still
		// on.
		until(() -> "완료5분전".equals(text(row(1), R.id.txt_memo)));
		push("state s100 1002 dlDelay1 off");
		until(() -> "지연".equals(text(row(1), R.id.txt_memo)));
		push("state s100 1002 cancelCard");
		// Clearing the card leaves the destination cell transparent, not the card colour.
		until(() -> bg(row(1).findViewById(R.id.txt_to1)) == Color.TRANSPARENT);
		push("state s100 1002 cancelAssign");
		// Cancelling the assignment clears the driver and returns the order to new: 1 new, 0
		// assigned.
		until(() -> "".equals(text(row(1), R.id.txt_crname1)) && bg(row(1)) == Global.List.Color.None);
		assertEquals("신규:1, 배정:0, 완료:2, 취소:0", text(R.id.txtSummary));
		push("state s100 1002 cancel");
		until(() -> bg(row(1)) == Global.List.Color.Cancel);
		assertEquals("신규:0, 배정:0, 완료:2, 취소:1", text(R.id.txtSummary));
		// guest pay, edited pay and price
		push("gstpay s100 1001 reqFail 20000");
		// A failed guest-pay request marks the row and sets the order's price to the pushed
		// 20,000.
		until(() -> "(요청실패)".equals(text(row(0), R.id.txt_paydesc)) && text(row(0), R.id.txt_to1).endsWith("(M)"));
		assertEquals(20000, ord(1001).PRICE);
		push("edit s100 1001 pay 3000 500");
		push("edit s100 1001 price 19000");
		// The two pay parts add up: 3,000 + 500 = 3,500.
		until(() -> ord(1001).PAY == 3500 && ord(1001).PRICE == 19000);
		// call stop banner, office state, call count, distance pay
		TextView stop = (TextView) m.findViewById(R.id.txtCallStop);
		push("callstop s100 on 기사 부족으로 접수 중지");
		// The banner is shown with the pushed text and hidden again with "off".
		until(() -> stop.getVisibility() == View.VISIBLE && "기사 부족으로 접수 중지".equals(stop.getText().toString()));
		push("callstop s100 off");
		until(() -> stop.getVisibility() == View.GONE);
		push("office s100 overflow");
		until(() -> "마포지사 폭주".equals(text(R.id.txtState)));
		push("office s100 delay");
		until(() -> "마포지사 지연".equals(text(R.id.txtState)));
		push("callcount s100 12");
		until(() -> "전체신규콜:12개".equals(text(R.id.txtCallStat)));
		push("cfg s100 dist_pay Y");
		// With distance pay on, the registration tab switches from its first form to its second.
		until(() -> m.findViewById(R.id.regv2).getVisibility() == View.VISIBLE && m.findViewById(R.id.regv1).getVisibility() == View.GONE);
	}

	@Test
	public void prepaidStoreSeesDepositTimeLimitsAndCashTransfers() throws Exception {
		start("s200", "2222");
		TextView remain = (TextView) m.findViewById(R.id.apptit_right);
		// The prepaid store's title bar shows its deposit balance, in white at 12,000.
		until(() -> "예치금잔액:12,000원".equals(remain.getText().toString()));
		assertEquals(Color.WHITE, remain.getCurrentTextColor());
		push("remain s200 9000");
		until(() -> "예치금잔액:9,000원".equals(remain.getText().toString()));
		// After the balance drops to 9,000, the same text turns red.
		assertEquals(Color.RED, remain.getCurrentTextColor());
		// hidden cooking times, and the office's delay closing the earlier ones
		push("cfg s200 cooktime_limit 0,40");
		// With this limit, the time1 and time8 choices are hidden and time2 stays.
		until(() -> m.findViewById(R.id.v2_time1).getVisibility() == View.GONE && m.findViewById(R.id.v2_time8).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, m.findViewById(R.id.v2_time2).getVisibility());
		push("cfg s200 after_gsarrive Y");
		push("office s200 smooth 15");
		until(() -> "15분후에 기사도착".equals(text(R.id.txtState)));
		// With arrival-after set and a 15-minute office wait, time3 is disabled and time4 is
		// enabled.
		assertFalse(m.findViewById(R.id.v2_time3).isEnabled());
		assertTrue(m.findViewById(R.id.v2_time4).isEnabled());
		// a driver asks for cash from the deposit: no, then yes
		push("cashask s200 2001 5000 이기사");
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("이기사님이 예치금출금을 요청했습니다. 수락하시겠습니까 ? ", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		// Declining still sends one answer to the server.
		until(() -> countIn(log(), "snCashProcAnswer") == 1);
		push("cashask s200 2001 5000 이기사");
		// A second request shows a new dialog, so the wait compares against the first one.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", text(row(0), R.id.txt_paydesc));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Accepting marks the order's row and takes the 5,000 from the balance: 9,000 − 5,000 =
		// 4,000.
		until(() -> "(캐쉬전송)".equals(text(row(0), R.id.txt_paydesc)) && "예치금잔액:4,000원".equals(remain.getText().toString()));
		// a driver's transfer into the deposit: its result
		AlertDialog prev = ShadowAlertDialog.getLatestAlertDialog();
		push("cash s200 2001 3000 이기사");
		// The transfer adds 3,000: 4,000 + 3,000 = 7,000, and a dialog reports it.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != prev && "예치금잔액:7,000원".equals(remain.getText().toString()));
		assertEquals("이기사님이 예치금으로 입금했습니다", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// a distance-pay store edits an order in the registration tab
		openInfo(0).findViewById(R.id.oid_btn_edit).performClick();
		// A store with distance pay edits in the registration tab, whose OK button then reads
		// "수정".
		until(() -> m.getTabHost().getCurrentTab() == 0 && "수정".equals(text(R.id.v2_ok)));
	}

	private static String log() {
		// The checked exception is wrapped so the call can be used inside a `BooleanSupplier`
		// lambda.
		try { return AppHarness.admin("log s200"); } catch (Exception e) { throw new RuntimeException(e); }
	}
}
