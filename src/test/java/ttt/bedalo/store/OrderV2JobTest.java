/*
 * Drives the distance-pay order form of store s200 through Robolectric, from choosing a dong to
 * registering and editing an order. Before each test the harness is launched, s200 is reset on the
 * admin channel, and the login must answer 201. The setup then waits until the dong spinner holds
 * seven entries. After each test the harness is closed and s200 is reset again, so one test's
 * orders and request log never reach the next. Small helpers read and write form fields by view
 * id, pick a dong by name and run the compute button. Assertions check the screen texts, alert
 * dialogs, started intents and Global.Data.OrdList.
 */
package ttt.bedalo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import nn.com.ordInf;
import ttt.htong.gps.MapActivity;
import ttt.htong.gps.PayTableDlg;
import ttt.htong.store.AiSearchActivity;
import ttt.htong.store.Global;

/** Registering orders with distance pay (store s200, cfg dist_pay=Y). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.Tabs.class, AppHarness.TabSpecs.class, AppHarness.TabActivities.class})
public class OrderV2JobTest {
	// Harness created fresh for each test and closed in close(); it exposes the main activity and
	// the login call.
	private AppHarness h;
	// The main activity, taken after login so that findViewById reaches the v2 form.
	private Main m;

	@Before
	public void launch() throws Exception {
		h = AppHarness.launch();
		// Reset before login, because the Admin reset replaces the store with a freshly loaded
		// copy; the request log that logged() reads then holds only this test's requests.
		AppHarness.admin("reset s200");
		assertEquals(201, h.login("s200", "2222"));
		m = (Main) h.main.get();
		Spinner s = m.findViewById(R.id.v2_dongspn);
		// Seven is the prompt entry plus the six dongs listed in
		// storeAreaFillsSortedDongSpinnerAndShowsV2Area. The area arrives after login, and without
		// this wait dong() could find no match.
		assertTrue(AppHarness.waitFor(() -> s.getCount() == 7, 5000));
	}

	@After
	public void close() throws Exception {
		h.close();
		AppHarness.admin("reset s200");
	}

	private String text(int id) { return ((TextView) m.findViewById(id)).getText().toString(); }
	private void type(int id, String v) { ((TextView) m.findViewById(id)).setText(v); }
	private void click(int id) { m.findViewById(id).performClick(); AppHarness.waitFor(() -> true, 0); }

	private void dong(String name) {
		Spinner s = m.findViewById(R.id.v2_dongspn);
		// The loop does not stop at a match, so a name found twice leaves the last match selected.
		// An unknown name leaves the selection unchanged.
		for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(name)) s.setSelection(i);
		AppHarness.waitFor(() -> true, 0);
	}

	/** Compute for a dong and bunji (detail empty); "distance/fee" as the screen shows them. */
	private String compute(String dongName, String bunji) {
		dong(dongName);
		type(R.id.v2_bunji, bunji);
		// Clearing detail makes every call start from bunji alone, because a compute can fill
		// detail itself (for example "가람아파트" for 합정동 382-5).
		type(R.id.v2_detail, "");
		click(R.id.v2_compute);
		AppHarness.waitFor(() -> text(R.id.v2_paytxt).length() > 0, 5000);
		// For 합정동 382-5 this gives "0.2/3000": the distance text, a slash, then the fee text.
		return text(R.id.v2_disttxt) + "/" + text(R.id.v2_paytxt);
	}

	private static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when no alert has been shown or it has no message, so callers can use equals
		// or startsWith inside waitFor loops without a null check.
		return d == null || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
	}

	private static boolean logged(String req) {
		// Polls the s200 request log for up to 5 s. A failing admin call is rethrown unchecked,
		// because the lambda cannot throw a checked exception.
		return AppHarness.waitFor(() -> {
			try { return AppHarness.admin("log s200").contains(req); } catch (Exception e) { throw new RuntimeException(e); }
		}, 5000);
	}

	@Test
	public void storeAreaFillsSortedDongSpinnerAndShowsV2Area() {
		// With dist_pay on, the v2 registration area is shown and the v1 area is hidden.
		assertEquals(View.VISIBLE, m.findViewById(R.id.regv2).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.regv1).getVisibility());
		Spinner s = m.findViewById(R.id.v2_dongspn);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) items.add(s.getItemAtPosition(i));
		// The prompt stays first and the dong names follow in sorted order.
		assertEquals(List.of("동 선택", "망원동", "상수동", "상암동", "서교동", "연남동", "합정동"), items);
	}

	@Test
	public void computeGeocodesBunjiAndShowsDistanceAndFee() {
		assertEquals("0.2/3000", compute("합정동", "382-5"));
		// Geocoding the bunji also fills the detail field with the building name.
		assertEquals("가람아파트", text(R.id.v2_detail));
	}

	/** Fee bands (getPayForDist) and the over-area rules A (address), D (distance), P (polygon). */
	@Test
	public void feeBandsAndOverAreaRules() {
		// The bands are the ones payTableDialogListsDistanceFees reads: 3,000 from 0 km, 3,500
		// from 1 km, 4,000 from 2 km and 5,000 from 3 km. So 1.2 km lands in the 3,500 band.
		assertEquals("0.0/3000", compute("합정동", "411-2"));   // the store itself: first band
		assertEquals("1.2/3500", compute("망원동", "457-3"));   // A dong, bunji past 400~450
		// At 1.1 km the band fee is 3,500, so the 4,500 shown means 1,000 was added by the range
		// rule.
		assertEquals("1.1/4500", compute("망원동", "403-1"));   // A range, fee added
		// At 0.7 km the band fee would be 3,000; the 4,500 shown replaces the band instead of
		// adding to it.
		assertEquals("0.7/4500", compute("상수동", "93-4"));    // A whole dong, fee fixed
		assertEquals("4.4/5000", compute("상암동", "1605"));    // D whole dong, 500 m added; last band
		assertEquals("0.7/3000", compute("서교동", "331-5"));   // D dong, other bunji
		// The fixed 2.5 km falls in the 2 km band, giving 4,000.
		assertEquals("2.5/4000", compute("서교동", "347-12"));  // D bunji, distance fixed
		// At 1.6 km the band fee would be 3,500; the polygon's fixed 6,000 is shown instead.
		assertEquals("1.6/6000", compute("연남동", "239-8"));   // inside the polygon, fee fixed
	}

	@Test
	public void computeErrors() {
		// No dong is chosen yet: the spinner still shows its prompt entry.
		click(R.id.v2_compute);
		assertEquals("동을 선택해 주세요", latestMessage());
		dong("합정동");
		click(R.id.v2_compute);
		assertEquals("번지나 건물명을 입력해 주세요.", latestMessage());
		// The bunji "999" cannot be placed, so the distance message is expected instead of a fee.
		type(R.id.v2_bunji, "999");
		click(R.id.v2_compute);
		assertTrue(AppHarness.waitFor(() -> latestMessage().startsWith("거리를 계산할 수 없습니다."), 5000));
		// Clearing the private store position by reflection shows that a bunji that does resolve
		// (382-5) still fails when the store's own position is missing.
		ReflectionHelpers.setField(m, "mStoreLonLat", null);                // the store's position not known yet
		type(R.id.v2_bunji, "382-5");
		click(R.id.v2_compute);
		assertTrue(AppHarness.waitFor(() -> latestMessage().startsWith("상점 위치를 확인하지 못해"), 5000));
	}

	@Test
	public void nameSearchAsksAmongSeveralAndFillsOneHit() {
		// An earlier compute on another dong leaves a building and road address behind. The final
		// registered() check shows both come back null, so they are not reused.
		compute("상암동", "1605");   // geocoded: building and road address of its own
		// With bunji empty, compute searches by the building name typed in detail.
		type(R.id.v2_bunji, "");
		dong("합정동");
		type(R.id.v2_detail, "타워");
		click(R.id.v2_compute);
		// "타워" matches more than one building in 합정동, so a chooser titled "아파트/건물 선택" appears
		// instead of a direct fill.
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
			&& "아파트/건물 선택".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 5000));
		ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, choice.getItems().length);
		assertEquals("101타워 390-3", choice.getItems()[1].toString());
		// Each chooser item reads as name then bunji. Picking item 1 fills both fields and starts
		// a geocode for that bunji.
		choice.clickOnItem(1);
		assertTrue(AppHarness.waitFor(() -> text(R.id.v2_paytxt).length() > 0, 5000));   // after the geocoder
		assertEquals("390-3|101타워|0.1/3000", text(R.id.v2_bunji) + "|" + text(R.id.v2_detail) + "|"
			+ text(R.id.v2_disttxt) + "/" + text(R.id.v2_paytxt));

		type(R.id.v2_bunji, "");
		// "가람" has a single hit, so the fields are filled directly and no chooser appears.
		type(R.id.v2_detail, "가람");
		click(R.id.v2_compute);
		assertTrue(AppHarness.waitFor(() -> text(R.id.v2_paytxt).length() > 0, 5000));
		// The condition is always false, so this is a fixed 300 ms pause. The fee text may already
		// show before the geocoder's answer for the hit has arrived.
		AppHarness.waitFor(() -> false, 300);   // the geocoder's answer for the hit
		assertEquals("382-5|가람아파트|0.2/3000", text(R.id.v2_bunji) + "|" + text(R.id.v2_detail) + "|"
			+ text(R.id.v2_disttxt) + "/" + text(R.id.v2_paytxt));
		assertEquals("합정동 382-5 가람아파트|null|null", registered());
	}

	/** Presses OK on the computed form; the new order's destination, detail and road address. */
	private String registered() {
		click(R.id.v2_ok);
		// The wait ends when the first order in OrdList has a SEQ above 3000, which the test takes
		// to be the newly registered order. It gives up after 5 s.
		assertTrue(AppHarness.waitFor(() -> Global.Data.OrdList.get(0).SEQ > 3000, 5000));
		ordInf o = Global.Data.OrdList.get(0);
		// A missing detail or road address prints as "null", so callers compare against literal
		// "null" parts.
		return o.TO + "|" + o.mGpsDetail + "|" + o.mNewAddr;
	}

	@Test
	public void aiSearchByInitialReturnsBuildingToMainWhichComputes() {
		compute("상암동", "1605");   // geocoded: building and road address of its own
		dong("합정동");
		click(R.id.v2_jasearch);
		// Captures the request that the initial-search button started, so the same intent can
		// build the search screen and later carry the result back.
		ShadowActivity.IntentForResult req = shadowOf((Activity) m).getNextStartedActivityForResult();
		assertEquals(Main.ACTIVITY_AISEARCH, req.requestCode);
		AiSearchActivity a = Robolectric.buildActivity(AiSearchActivity.class, req.intent).setup().get();
		// "하" is the initial key the button stands for.
		a.findViewById(R.id.as_btn_14).performClick();   // 하
		ListView l = a.findViewById(R.id.as_list);
		assertTrue(AppHarness.waitFor(() -> l.getAdapter().getCount() == 1, 5000));
		l.performItemClick(null, 0, 0);
		assertTrue(a.isFinishing());
		// The result is handed back to Main by hand, because this activity was built on its own
		// rather than started by Main.
		shadowOf((Activity) m).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("417-9", text(R.id.v2_bunji));
		assertEquals("한빛타워", text(R.id.v2_detail));
		// Main computes on return by itself; compute is never clicked here.
		assertEquals("0.1/3000", text(R.id.v2_disttxt) + "/" + text(R.id.v2_paytxt));
		click(R.id.v2_map);
		Intent i;
		// Other activities may have been started first, so started intents are skipped until the
		// MapActivity one is reached.
		while (!(i = shadowOf((Activity) m).getNextStartedActivity()).getComponent().getClassName().equals(MapActivity.class.getName())) { }
		// The ADDR extra joins dong, bunji and detail with spaces.
		assertEquals("합정동 417-9 한빛타워", i.getStringExtra("ADDR"));
		assertEquals("합정동 417-9 한빛타워|null|null", registered());
	}

	@Test
	public void payTableDialogListsDistanceFees() {
		click(R.id.v2_paytable);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PayTableDlg);
		ListView l = d.findViewById(R.id.paytable_list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built straight from the adapter, so the check does not depend on the
			// list being laid out.
			View r = l.getAdapter().getView(i, null, l);
			rows.append(((TextView) r.findViewById(R.id.paytable_dist)).getText()).append('=')
				.append(((TextView) r.findViewById(R.id.paytable_pay)).getText()).append(';');
		}
		// Distances are shown with one decimal and "km", fees with thousands separators.
		assertEquals("0.0 km=3,000;1.0 km=3,500;2.0 km=4,000;3.0 km=5,000;", rows.toString());
	}

	@Test
	public void mapLoadsPageThenAddsGuest() {
		dong("합정동");
		type(R.id.v2_bunji, "382-5");
		click(R.id.v2_map);
		// A one-element array lets the lambda keep the intent it found.
		Intent[] i = new Intent[1];
		assertTrue(AppHarness.waitFor(() -> (i[0] = shadowOf((Activity) m).getNextStartedActivity()) != null
			&& i[0].getComponent().getClassName().equals(MapActivity.class.getName()), 5000));
		MapActivity ma = Robolectric.buildActivity(MapActivity.class, i[0]).setup().get();
		WebView wv = ma.findViewById(R.id.map_wv);
		assertEquals("http://map2.shop.example/store/v3/s200", shadowOf(wv).getLastLoadedUrl());
		// The page-finished callback is called by hand. Only after it does the map receive
		// addGuest, with longitude and latitude to six decimals and the address as dong plus
		// bunji.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
		assertEquals("javascript:addGuest( 126.916200, 37.548300, '합정동 382-5' )", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void registerThenEditOrder() throws Exception {
		dong("합정동");
		type(R.id.v2_bunji, "382-5");
		type(R.id.v2_dongho, "101동");
		((CompoundButton) m.findViewById(R.id.v2_time3)).setChecked(true);
		type(R.id.v2_price, "18000");
		type(R.id.v2_totel, "010-1234-5678");
		type(R.id.v2_cmt, "경비실에 맡겨 주세요");
		click(R.id.v2_ok);
		assertTrue(AppHarness.waitFor(() -> Global.Data.OrdList.get(0).SEQ > 3000, 5000));
		ordInf o = Global.Data.OrdList.get(0);
		// TO adds the dong/ho text after the geocoded building name.
		assertEquals("합정동 382-5 가람아파트 101동", o.TO);
		// The dong/ho text travels with mGpsDetail after a "|", while mNewAddr holds the road
		// address.
		assertEquals("서울특별시 마포구 합정동 382-5 가람아파트|101동 / 서울특별시 마포구 독막로 31 가람아파트", o.mGpsSido + " "
			+ o.mGpsGuGun + " " + o.mGpsDong + " " + o.mGpsBunji + " " + o.mGpsDetail + " / " + o.mNewAddr);
		assertEquals("10분 3000 0.2 126.9162,37.5483", o.CNT + " " + o.PAY + " " + o.mDist + " " + o.mGstLon + "," + o.mGstLat);
		assertTrue(logged("snNew"));

		// edit: only the destination and the price may change
		AppHarness.admin("cfg s200 calledit_item to,price");
		assertTrue(AppHarness.waitFor(() -> !Global.StCfg.EditItem.Cooktime, 5000));
		((ListView) m.findViewById(R.id.lord)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.oid_btn_edit).performClick();
		// The OK button reading "수정" marks the form as being in edit mode.
		AppHarness.waitFor(() -> text(R.id.v2_ok).equals("수정"), 2000);
		assertEquals("합정동", ((Spinner) m.findViewById(R.id.v2_dongspn)).getSelectedItem());
		// Price is shown as typed, while the fee is shown with a thousands separator.
		assertEquals("382-5|가람아파트|101동|18000|3,000|0.2", text(R.id.v2_bunji) + "|" + text(R.id.v2_detail) + "|"
			+ text(R.id.v2_dongho) + "|" + text(R.id.v2_price) + "|" + text(R.id.v2_paytxt) + "|" + text(R.id.v2_disttxt));
		assertTrue(((CompoundButton) m.findViewById(R.id.v2_time3)).isChecked());
		// Only the fields named in calledit_item stay enabled; time, card and comment are locked.
		assertTrue(m.findViewById(R.id.v2_bunji).isEnabled() && m.findViewById(R.id.v2_price).isEnabled());
		assertFalse(m.findViewById(R.id.v2_time3).isEnabled() || m.findViewById(R.id.v2_card).isEnabled()
			|| m.findViewById(R.id.v2_cmt).isEnabled());

		type(R.id.v2_price, "25000");
		click(R.id.v2_ok);
		assertTrue(AppHarness.waitFor(() -> latestMessage().endsWith("가는 콜을 수정하시겠습니까 ?"), 5000));
		// Confirms the edit; the server's answer produces the "콜정보를 수정했습니다." message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.waitFor(() -> latestMessage().equals("콜정보를 수정했습니다."), 5000));
		assertEquals(25000, Global.Data.OrdList.get(0).PRICE);
		assertEquals("경비실에 맡겨 주세요", Global.Data.OrdList.get(0).MSG);   // kept, though not editable
		assertTrue(logged("snEditReq"));
	}
}
