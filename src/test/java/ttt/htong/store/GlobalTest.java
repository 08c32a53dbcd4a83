/*
 * Checks Global's static helpers and store config directly, without driving any screen. It covers
 * text and number parsing, server date display, the scrambled file behind saved login, the parsing
 * of store cfg items into StCfg flags, and the colour rule for orders. StCfg is static, so its
 * values outlive a test; resetCfg sets every flag these tests change back to its default
 * afterwards.
 */
package ttt.htong.store;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import nn.com.cfgItem;
import nn.com.ordInf;
import nn.com.ordState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sn.srv.srCfg;

/** The rules under the list, the timer, saved login and the store cfg push. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	@After
	public void resetCfg() {
		// The defaults restored here: flags off, no hidden times, every edit item allowed.
		Global.StCfg.DistPay = Global.StCfg.CancelAssign = Global.StCfg.HidePack = false;
		Global.StCfg.EditDisable = Global.StCfg.ShowCallStat = false;
		Global.StCfg.HideTime = new ArrayList<Integer>();
		Global.StCfg.EditItem.To = Global.StCfg.EditItem.Cooktime = Global.StCfg.EditItem.Price = true;
		Global.StCfg.EditItem.Card = Global.StCfg.EditItem.Pack = Global.StCfg.EditItem.Msg = true;
	}

	@Test
	public void utilTextAndNumbers() {
		assertNull(Global.Util.trim(null));
		// A string of only spaces trims to null, not to "".
		assertNull(Global.Util.trim("   "));
		assertEquals("12-3", Global.Util.trim(" 12-3 "));
		assertEquals(25, Global.Util.toInt(" 25"));
		// A trailing non-digit makes the whole value 0 rather than a partial 25, while a leading
		// space is accepted.
		assertEquals(0, Global.Util.toInt("25분"));
		assertEquals(0, Global.Util.toInt(null));
		assertEquals(0.0, Global.Util.toDouble("x"), 0);
		assertEquals("1,234,567", Global.Util.toMoney(1234567));
		assertEquals("900", Global.Util.toMoney(900));
	}

	@Test
	public void utilServerDates() throws Exception {
		// A full server timestamp is cut to month-day and hour-minute, and a short time passes
		// through unchanged.
		assertEquals("03-05 14:07", Global.Util.listDate("2024-03-05 14:07:09.123"));
		assertEquals("14:30", Global.Util.listDate("14:30"));
		String reg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
				.format(new Date(System.currentTimeMillis() - 125000));
		int diff = Global.Util.nowDiffSec(reg);
		// Built from 125 s ago; the range 124–127 leaves room for rounding and for time spent in
		// the test.
		assertTrue("diff " + diff, diff >= 124 && diff <= 127);
		assertEquals(0, Global.Util.nowDiffSec(null));
	}

	@Test
	public void utilScrambledFile() throws Exception {
		File f = File.createTempFile("htid", null);
		// Deleting the new file makes the first read a read of a missing file, which must give
		// null.
		f.delete();
		assertNull(Global.Util.readFileText(f.getPath(), true));
		Global.Util.saveFileText(f.getPath(), "s100", true);
		// What is on disk differs from the plain text, yet reading with the same flag returns the
		// original.
		assertNotEquals("s100", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertEquals("s100", Global.Util.readFileText(f.getPath(), true));
		f.delete();
	}

	private static cfgItem item(String k, String v) {
		cfgItem i = new cfgItem();
		i.Key = k;
		i.Value = v;
		return i;
	}

	@Test
	public void parseCfgSetsFlagsByKey() {
		srCfg cfg = new srCfg();
		cfg.add(item("dist_pay", "Y"));
		cfg.add(item("store_cancelassign", "N"));
		cfg.add(item("hide_pack", "Y"));
		cfg.add(item("callstat", "Y"));
		// The flag is inverted: enable_calledit "N" sets EditDisable to true.
		cfg.add(item("enable_calledit", "N"));
		// A comma list with spaces parses into the list [0, 15].
		cfg.add(item("cooktime_limit", "0, 15"));
		// Item names match regardless of case ("Price", "msg"), and items not listed are switched
		// off.
		cfg.add(item("calledit_item", "Price,msg"));
		// An unknown key is ignored without changing any flag or throwing.
		cfg.add(item("unknown_key", "Y"));
		Global.StCfg.parseCfg(cfg);

		assertTrue(Global.StCfg.DistPay);
		assertFalse(Global.StCfg.CancelAssign);
		assertTrue(Global.StCfg.HidePack);
		assertTrue(Global.StCfg.ShowCallStat);
		assertTrue(Global.StCfg.EditDisable);
		assertEquals(Arrays.asList(0, 15), Global.StCfg.HideTime);
		assertTrue(Global.StCfg.EditItem.Price && Global.StCfg.EditItem.Msg);
		assertFalse(Global.StCfg.EditItem.To || Global.StCfg.EditItem.Cooktime
				|| Global.StCfg.EditItem.Card || Global.StCfg.EditItem.Pack);

		// a later push changes only the keys it carries
		srCfg next = new srCfg();
		next.add(item("dist_pay", "N"));
		Global.StCfg.parseCfg(next);
		assertFalse(Global.StCfg.DistPay);
		assertTrue(Global.StCfg.HidePack);
	}

	@Test
	public void ordColorByState() {
		ordInf o = new ordInf();
		// The colour rule ranks cancel above complete, complete above delivery, delivery above
		// card, and card above none, as each added field shows.
		assertEquals(Global.List.Color.None, Global.List.Color.getOrdColor(o));
		o.CARD = true;
		assertEquals(Global.List.Color.Card, Global.List.Color.getOrdColor(o));
		o.ASSEQ = 7;
		assertEquals(Global.List.Color.Delivery, Global.List.Color.getOrdColor(o));
		o.DONETIME = "2024-03-05 15:00:00.000";
		assertEquals(Global.List.Color.Complete, Global.List.Color.getOrdColor(o));
		o.DEL = true;
		assertEquals(Global.List.Color.Cancel, Global.List.Color.getOrdColor(o));

		ordInf done = new ordInf();
		// STATE complete alone gives Complete, with no DONETIME set.
		done.STATE = ordState.complete;	// normalDone push before srDone
		assertEquals(Global.List.Color.Complete, Global.List.Color.getOrdColor(done));
		assertEquals(5, new java.util.HashSet<Integer>(Arrays.asList(Global.List.Color.None,
				Global.List.Color.Delivery, Global.List.Color.Complete, Global.List.Color.Card,
				Global.List.Color.Cancel)).size());
	}
}
