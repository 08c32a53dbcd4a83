/*
 * Tests the registration tab of s100, the store without distance pay. It covers listing addresses
 * by the prefix spinner and the two buttons, registering an order through `RegOrdDlg`, editing
 * order 1003 through its info dialog, and which cooking-time boxes the form shows. Each test
 * starts after `launch()` has reset s100, logged in and waited for the three seeded orders and
 * seven addresses. Rows are read with `rows()`, which builds each view from the adapter, and
 * dialogs are found with `latest()`, which also requires that they are showing. The server's
 * request log, read with `log()`, is checked to prove which requests the app sent and in what
 * order.
 */
package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nn.com.ordInf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ttt.htong.custom.RegOrdDlg;
import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.store.OrderInfoDlg;
import ttt.htong.store.addrSelectDlg;

/** Address search, registering and editing orders for the store without distance pay (s100). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class OrderV1JobTest {
	private AppHarness h;
	private Main m;

	@Before
	public void launch() throws Exception {
		h = AppHarness.launch();
		AppHarness.admin("reset s100");
		assertEquals(LoginActivity.LA_RCODE_SUC, h.login("s100", "1111"));
		m = (Main) h.main.get();
		// Both lists come from the server after login; the tests depend on exactly 3 orders and 7
		// addresses.
		assertTrue(AppHarness.waitFor(() -> Global.Data.OrdList.size() == 3 && Global.Data.TotAddr.size() == 7, 5000));
	}

	@After
	public void close() {
		h.close();
	}

	private static List<String> rows(ListView l) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.txt_addr)).getText().toString());
		return r;
	}

	private static boolean waitRows(ListView l, String... expect) {
		// The whole list must match in order and length; extra or missing rows keep the wait going
		// until it times out.
		return AppHarness.waitFor(() -> rows(l).equals(List.of(expect)), 5000);
	}

	private static void click(ListView l, int pos) {
		// The row's adapter position is also passed as its id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		AppHarness.waitFor(() -> true, 0);
	}

	private static <T extends Dialog> T latest(Class<T> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's own string is the failure message, so a wrong or hidden dialog shows up in
		// the test report.
		assertTrue(String.valueOf(d), type.isInstance(d) && d.isShowing());
		return type.cast(d);
	}

	private static String log() {
		try { return AppHarness.admin("log s100"); } catch (Exception e) { throw new RuntimeException(e); }
	}

	@Test
	public void prefixSpinnerAndButtonsListServerAddresses() throws Exception {
		Spinner spn = (Spinner) m.findViewById(R.id.spn_addr);
		ListView l = (ListView) m.findViewById(R.id.laddr);
		// Position 2 is the "가" prefix; it yields one apartment.
		spn.setSelection(2);   // 가
		assertTrue(waitRows(l, "가람아파트 (합정동 382-5)"));
		// After a prefix is picked, the spinner returns to position 0.
		assertEquals(0, spn.getSelectedItemPosition());
		spn.setSelection(16);  // A-Z
		assertTrue(waitRows(l, "합정동 384 (합정동 384)"));
		spn.setSelection(17);  // 0-9
		assertTrue(waitRows(l, "합정동 390-3 (합정동 390-3)"));
		m.findViewById(R.id.btn_apart).performClick();
		assertTrue(waitRows(l, "라온아파트 (서교동 358-1)", "가람아파트 (합정동 382-5)", "수정아파트 (상수동 93-4)"));
		m.findViewById(R.id.btn_addr).performClick();
		assertTrue(waitRows(l, "서교동 331-5 (서교동 331-5)", "망원동 403-1 (망원동 403-1)", "합정동 384 (합정동 384)", "합정동 390-3 (합정동 390-3)"));
		// Three spinner picks, then two button taps, leave the log ending in three snAddr then two
		// snSelAddr, so the spinner and the buttons send different requests.
		assertTrue(log().matches(".*snAddr,snAddr,snAddr,snSelAddr,snSelAddr$"));
	}

	@Test
	public void registerPutsOrderOnTopAndRefusalShowsMessage() throws Exception {
		ListView l = (ListView) m.findViewById(R.id.laddr);
		m.findViewById(R.id.btn_apart).performClick();
		assertTrue(AppHarness.waitFor(() -> l.getAdapter().getCount() == 3, 5000));
		// Position 1 is 가람아파트; tapping it opens the form with that name as destination.
		click(l, 1);
		RegOrdDlg d = latest(RegOrdDlg.class);
		assertEquals("가람아파트", ((EditText) d.findViewById(R.id.txt_ord_to)).getText().toString());
		((EditText) d.findViewById(R.id.txt_ord_etcto)).setText("101동 1203호");
		((CheckBox) d.findViewById(R.id.ord_cnt2)).setChecked(true);
		((CheckBox) d.findViewById(R.id.ord_time3)).setChecked(true);
		((CheckBox) d.findViewById(R.id.chk_ord_card)).setChecked(true);
		((CheckBox) d.findViewById(R.id.ord_pack)).setChecked(true);
		((EditText) d.findViewById(R.id.txt_ord_price)).setText("24000");
		((EditText) d.findViewById(R.id.txt_ord_totel)).setText("010-2222-3333");
		((EditText) d.findViewById(R.id.txt_ord_cmt)).setText("벨 누르지 마세요");
		d.findViewById(R.id.btn_ord_ok).performClick();
		TabHost tabs = m.getTabHost();
		// Registering adds a fourth order and switches to the list tab.
		assertTrue(AppHarness.waitFor(() -> Global.Data.OrdList.size() == 4 && tabs.getCurrentTab() == 1, 5000));
		// The new order sits at the head of the list.
		ordInf o = Global.Data.OrdList.get(0);
		assertEquals("가람아파트 101동 1203호", o.TO);
		// The count box 2 and time box 3 chosen above give "2개 15분".
		assertEquals("2개 15분", o.CNT);
		// The address number 502 is the picked apartment's.
		assertEquals(502, o.ADDRSEQ);
		assertEquals(3500, o.PAY);
		assertTrue(o.CARD && o.PACK);
		assertEquals(24000, o.PRICE);
		assertEquals("010-2222-3333", o.TOTEL);
		assertEquals("벨 누르지 마세요", o.MSG);
		assertFalse(d.isShowing());
		ListView lord = (ListView) m.findViewById(R.id.lord);
		// The row appends "(묶음)" to the destination for a packed order.
		assertEquals("가람아파트 101동 1203호(묶음)", ((TextView) lord.getAdapter().getView(0, null, lord).findViewById(R.id.txt_to1)).getText().toString());

		// "직접입력" opens an empty form; the server refuses an order without a destination
		tabs.setCurrentTab(0);
		((Spinner) m.findViewById(R.id.spn_addr)).setSelection(1);
		AppHarness.waitFor(() -> true, 0);
		RegOrdDlg d2 = latest(RegOrdDlg.class);
		assertEquals("", ((EditText) d2.findViewById(R.id.txt_ord_to)).getText().toString());
		d2.findViewById(R.id.btn_ord_ok).performClick();
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
			&& "도착지를 입력해 주세요.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
		assertTrue(d2.isShowing());
		assertEquals(4, Global.Data.OrdList.size());
		// After the refusal, the form stays open, no order is added and the tab stays on
		// registration.
		assertEquals(0, tabs.getCurrentTab());
	}

	/** Taps the order's row in the list tab; its info dialog. */
	private OrderInfoDlg info(int seq) {
		m.getTabHost().setCurrentTab(1);
		// The order's row position is found from its place in `OrdList`.
		click((ListView) m.findViewById(R.id.lord), Global.Data.OrdList.indexOf(Global.Data.getOrd(seq)));
		return latest(OrderInfoDlg.class);
	}

	/** Opens the edit form of order 1003 (not yet taken) from its info dialog. */
	private RegOrdDlg editForm() {
		info(1003).findViewById(R.id.oid_btn_edit).performClick();
		AppHarness.waitFor(() -> true, 0);
		return latest(RegOrdDlg.class);
	}

	@Test
	public void editReselectsAddressConfirmsAndUpdatesRow() throws Exception {
		AppHarness.admin("close s100");   // the app logs in again and reloads all addresses
		// the app writes each request on a thread of its own: after the second login, both in either order
		assertTrue(AppHarness.waitFor(() -> log().matches(".*snLogin.*snLogin(?=.*snAddr)(?=.*snStoreArea).*"), 10000));
		AppHarness.waitFor(() -> false, 500);
		RegOrdDlg d = editForm();
		EditText to = (EditText) d.findViewById(R.id.txt_ord_to);
		assertEquals("망원동 403-1 보람빌라", to.getText().toString());
		// The form opens filled from the order, with its time box checked.
		assertTrue(((CheckBox) d.findViewById(R.id.ord_time4)).isChecked());
		d.findViewById(R.id.oid_btn_reselect).performClick();   // cancelled: the address stays
		AppHarness.waitFor(() -> true, 0);
		latest(addrSelectDlg.class).findViewById(R.id.seladdr_cancel).performClick();
		assertEquals("망원동 403-1 보람빌라", to.getText().toString());
		to.performClick();                                       // tapping the address reselects it too
		AppHarness.waitFor(() -> true, 0);
		addrSelectDlg sel = latest(addrSelectDlg.class);
		ListView l2 = (ListView) sel.findViewById(R.id.addrsel_list2);
		// After the address reload, each of the four addresses appears once.
		assertEquals(4, l2.getAdapter().getCount());   // each once
		click(l2, 2);   // 합정동 384
		assertFalse(sel.isShowing());
		assertEquals("합정동 384", to.getText().toString());
		((EditText) d.findViewById(R.id.txt_ord_etcto)).setText("2층");
		d.findViewById(R.id.btn_ord_ok).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The question names the order's old destination, not the new one.
		assertEquals("망원동 403-1 보람빌라로(으로) 가는 콜을 수정하시겠습니까 ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ordInf o = Global.Data.getOrd(1003);
		// The new destination and the extra text are joined with a space.
		assertTrue(AppHarness.waitFor(() -> "합정동 384 2층".equals(o.TO), 5000));
		assertEquals(3500, o.PAY);
		assertEquals(505, o.ADDRSEQ);   // a later edit sends the new address's number
		assertEquals("콜정보를 수정했습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(d.isShowing());
		ListView lord = (ListView) m.findViewById(R.id.lord);
		int row = Global.Data.OrdList.indexOf(o);
		assertEquals("합정동 384 2층", ((TextView) lord.getAdapter().getView(row, null, lord).findViewById(R.id.txt_to1)).getText().toString());
		// After the edit, the app shows the list tab.
		assertEquals(1, m.getTabHost().getCurrentTab());
		// The edit request is the last one in the server's log.
		assertTrue(log().endsWith("snEditReq"));
	}

	@Test
	public void editRefusedForDoneOrderAndByServer() throws Exception {
		OrderInfoDlg done = info(1001);
		done.findViewById(R.id.oid_btn_edit).performClick();
		assertEquals("완료된 콜은 수정할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		done.dismiss();
		AppHarness.waitFor(() -> true, 0);
		// The latest dialog is still the info dialog, so no edit form was opened.
		assertEquals(done, ShadowDialog.getLatestDialog());   // no edit form

		RegOrdDlg d = editForm();
		AppHarness.admin("assign s100 1003 김기사 010-9000-0001");
		ordInf o = Global.Data.getOrd(1003);
		// The order is assigned while its edit form is open, so the form is out of date when sent.
		assertTrue(AppHarness.waitFor(() -> o.CRNAME != null, 5000));
		d.findViewById(R.id.btn_ord_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.waitFor(() -> "배정된 콜은 수정할 수 없습니다.".equals(
			String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
		// When the server refuses, the form stays open and the order keeps its destination.
		assertTrue(d.isShowing());
		assertEquals("망원동 403-1 보람빌라", o.TO);
	}

	@Test
	public void cookingTimesHiddenByCfgAndOfficeDelayStayOff() throws Exception {
		AppHarness.admin("cfg s100 cooktime_limit 5,40");
		AppHarness.admin("cfg s100 after_gsarrive Y");
		AppHarness.admin("office s100 delay 20");
		// The app must have taken both the delay and the arrival flag before the form is opened.
		assertTrue(AppHarness.waitFor(() -> Global.StCfg.mOfcDelay == 20 && Global.StCfg.AfterGsArriv, 5000));
		assertEquals("20분후에 기사도착", ((TextView) m.findViewById(R.id.txtState)).getText().toString());
		((Spinner) m.findViewById(R.id.spn_addr)).setSelection(1);
		AppHarness.waitFor(() -> true, 0);
		checkTimes(latest(RegOrdDlg.class));
		// The new-order form is cancelled so the edit form opened next becomes the latest dialog.
		latest(RegOrdDlg.class).cancel();
		checkTimes(editForm());
	}

	private static void checkTimes(RegOrdDlg d) {
		int[] ids = {R.id.chk_ord_hurry, R.id.ord_time1, R.id.ord_time2, R.id.ord_time3, R.id.ord_time4, R.id.ord_time8};
		String shown = "";
		for (int id : ids) {
			View v = d.findViewById(id);
			// Each box is recorded as "on", "off" or "gone", giving one string for the whole set.
			shown += v.getVisibility() == View.VISIBLE ? (v.isEnabled() ? "on " : "off ") : "gone ";
		}
		// The same pattern is expected both for a new order and for an edit: hurry off, time1
		// gone, time2 and time3 off, time4 on, time8 gone.
		assertEquals("off gone off off on gone ", shown);
	}
}
