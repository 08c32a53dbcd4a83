// Stand-in for the driver and office side of the dispatch server (admin port 127.0.0.1:17900).
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import nn.com.*;
import sn.srv.*;

/**
 * The dispatch stand-in's admin port (127.0.0.1:17900): one command a line, answered "ok [...]" or
 * "err ...". It plays the driver and office side, pushing to the store's connected app:
 *   assign S SEQ NAME HP | done S SEQ | state S SEQ CHANGESTATE [on|off] [TIME]
 *   gstpay S SEQ none|req|reqFail [PRICE] | edit S SEQ pay|price V1 [V2]
 *   notice S alarm|quiet TEXT | cashask S SEQ AMOUNT DRIVER | cash S SEQ AMOUNT DRIVER
 *   callstop S on|off [TEXT] | remain S AMOUNT | office S smooth|delay|overflow [MIN]
 *   callcount S N | cfg S KEY VALUE | close S [reset]   and, with no push: log S | reset S
 */
public class Admin {
	static void serve(Socket s) {
		try (Socket c = s; BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			 PrintWriter out = new PrintWriter(c.getOutputStream(), true, StandardCharsets.UTF_8)) {
			for (String l; (l = in.readLine()) != null; ) {
				String r;
				try { synchronized (Dispatch.class) { r = run(l.trim().split("\\s+", 5)); } }
				catch (Exception e) { r = "err " + e; }
				out.println(r);
			}
		} catch (Exception e) { }
	}

	static String run(String[] a) throws Exception {
		Dispatch.Store st = a.length > 1 ? Dispatch.STORES.get(a[1]) : null;
		if (st == null) return "err unknown store";
		switch (a[0]) {
			case "log": return "ok " + String.join(",", st.log);
			case "reset":
				Dispatch.Store n = Dispatch.load(st.id);
				n.conn = st.conn;
				if (n.conn != null) n.conn.st = n;
				Dispatch.STORES.put(st.id, n);
				return "ok";
		}
		Dispatch.Conn c = st.conn;
		if (c == null) return "err store not connected";
		ordInf o = a.length > 2 && a[2].matches("\\d+") ? Dispatch.find(st, Integer.parseInt(a[2])) : null;
		String rest = a.length > 3 ? a[3] + (a.length > 4 ? " " + a[4] : "") : null;
		switch (a[0]) {
			case "assign":
				if (o == null) return "err no order";
				String[] cr = rest.split(" ");
				o.STATE = ordState.delivery; o.CRNAME = cr[0]; o.CRHP = cr.length > 1 ? cr[1] : null; o.ASSEQ = 7; o.ASTIME = Dispatch.time(0);
				c.send(new srAssign(o));
				break;
			case "done":
				if (o == null) return "err no order";
				o.STATE = o.CARD ? ordState.card : ordState.complete; o.DONETIME = Dispatch.time(0);
				c.send(new srDone(o));
				break;
			case "state":
				if (o == null) return "err no order";
				String[] p = rest.split(" ", 3);
				changeState cs = changeState.valueOf(p[0]);
				boolean on = p.length < 2 || !p[1].equals("off");
				String t = p.length > 2 ? p[2] : null;
				apply(o, cs, on, t);
				c.send(new srOrdState(o.SEQ, cs, on, t));
				break;
			case "gstpay":
				if (o == null) return "err no order";
				String[] g = rest.split(" ");
				o.CHARGE = payState.valueOf(g[0]);
				int price = g.length > 1 ? Integer.parseInt(g[1]) : 0;
				if (price > 0) o.PRICE = price;
				c.send(new srGstPay(o.CHARGE, o.SEQ, o.TOTEL, price));
				break;
			case "edit":
				if (o == null) return "err no order";
				String[] v = rest.split(" ");
				editItem e = new editItem();
				e.mOrdSeq = o.SEQ; e.mWhich = v[0].equals("pay") ? 1 : 2;
				e.mIntVal1 = Integer.parseInt(v[1]); e.mIntVal2 = v.length > 2 ? Integer.parseInt(v[2]) : 0;
				if (e.mWhich == 1) o.PAY = e.mIntVal1 + e.mIntVal2; else o.PRICE = e.mIntVal1;
				srEditCall ec = new srEditCall();
				ec.add(e);
				c.send(ec);
				break;
			case "notice":
				boolean alarm = a[2].equals("alarm");
				noticeItem ni = new noticeItem();
				ni.mReg = Dispatch.time(0); ni.mCnt = rest;
				st.notices.add(0, ni);
				c.send(alarm ? new srNotice(true) : Dispatch.notices(st, 1, 40));
				break;
			case "cashask":
			case "cash":
				if (o == null) return "err no order";
				int much = Integer.parseInt(a[3]);
				String driver = a.length > 4 ? a[4] : o.CRNAME;
				if (a[0].equals("cashask")) c.send(new srCashProcAsk(o.SEQ, much, o.TO, 7, driver, "GS"));
				else {
					st.remain += much; o.mStoreCash = much; o.mGsCash = -much;
					c.send(new srCashProc(o.SEQ, -much, much, true, null, "GS", driver, o.TO, (int) st.remain));
					c.send(new srRemain(st.remain, st.orders.size()));
				}
				break;
			case "callstop":
				st.callStop = a[2].equals("on");
				st.stopMsg = rest;
				c.send(new srCallStop(st.callStop, st.stopMsg));
				break;
			case "remain":
				st.remain = Long.parseLong(a[2]);
				c.send(new srRemain(st.remain, st.orders.size()));
				break;
			case "office":
				st.ofc = officeState.valueOf(a[2]);
				st.ofcDelay = rest != null ? Integer.parseInt(rest) : 0;
				c.send(new srOfficeState(st.ofc, st.ofcDelay));
				break;
			case "callcount":
				c.send(new srCallStat(Integer.parseInt(a[2])));
				break;
			case "cfg":
				st.cfg.put(a[2], rest != null ? rest : "");
				c.send(Dispatch.cfg(st));
				break;
			case "close":
				if (a.length > 2 && a[2].equals("reset")) c.s.setSoLinger(true, 0);   // the peer resets the connection
				c.close();
				break;
			default:
				return "err unknown command";
		}
		return "ok";
	}

	/** Keeps the server's copy of an order in step with a state change sent to the app. */
	static void apply(ordInf o, changeState cs, boolean on, String time) {
		switch (cs) {
			case setCard: case cancelCard: o.CARD = cs == changeState.setCard; break;
			case cancel: case cancelLocal: o.DEL = true; o.STATE = ordState.cancel; break;
			case cancelAssign: o.STATE = ordState.none; o.CRNAME = null; o.CRHP = null; o.ASSEQ = 0; o.ASTIME = null; break;
			case normalDone: o.STATE = ordState.complete; break;
			case cardDone: o.STATE = ordState.card; break;
			case dlDelay1: case dlDelay2: o.DELIVERY = on ? cs : changeState.none; break;
			default:
				if (cs.name().startsWith("gs")) { o.PICKUP = on ? cs : changeState.none; o.mPickupEstm = time; }
		}
	}
}
