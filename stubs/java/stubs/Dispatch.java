// Stand-in for the dispatch server (dispatch.shop.example:17001).
package stubs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import nn.com.*;
import sn.srv.*;

/**
 * Stands in for the dispatch server (dispatch.shop.example:17001): the app's framing (4-byte
 * big-endian length, then UTF-8 XML) carrying sn* requests and sr* replies, with the store accounts
 * and each store's orders, addresses, areas and notices from data/*.txt held in memory. The driver
 * side comes from one-line commands on the admin port 127.0.0.1:17900 (see Admin).
 */
public class Dispatch {
	static final Map<String, Store> STORES = new LinkedHashMap<>();
	static final AtomicInteger SEQ = new AtomicInteger(3000);

	static class Store {
		String id, pw, name, office, addr1, addr2;
		boolean prepay, callStop;
		long remain;
		int basePay, ofcDelay;
		String stopMsg;
		officeState ofc = officeState.smooth;
		Map<String, String> cfg = new LinkedHashMap<>();
		List<ordInf> orders = new ArrayList<>();
		List<storeAddr> addrs = new ArrayList<>();
		List<noticeItem> notices = new ArrayList<>();   // newest first
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		volatile Conn conn;
	}

	static void start(int port, int adminPort) throws Exception {
		for (String[] r : Stubs.rows("stores.txt")) STORES.put(r[0], load(r[0]));
		ServerSocket ss = new ServerSocket(port);
		ServerSocket admin = new ServerSocket(adminPort, 10, InetAddress.getByName("127.0.0.1"));
		daemon(() -> { for (;;) { try { Conn c = new Conn(ss.accept()); daemon(c::run); } catch (Exception e) { return; } } });
		daemon(() -> { for (;;) { try { Socket s = admin.accept(); daemon(() -> Admin.serve(s)); } catch (Exception e) { return; } } });
	}

	static void daemon(Runnable r) { Thread t = new Thread(r, "stub"); t.setDaemon(true); t.start(); }

	/** A store as the data files describe it. */
	static Store load(String id) {
		Store st = new Store();
		for (String[] r : Stubs.rows("stores.txt")) if (r[0].equals(id)) {
			st.id = r[0]; st.pw = r[1]; st.name = r[2]; st.office = r[3]; st.prepay = "Y".equals(r[4]);
			st.remain = Long.parseLong(r[5]); st.basePay = Integer.parseInt(r[6]); st.addr1 = r[7]; st.addr2 = r[8];
			for (String kv : r[9].split(",")) if (kv.contains("=")) st.cfg.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		for (String[] r : Stubs.rows("addresses.txt")) if (r[0].equals(id))
			st.addrs.add(new storeAddr(num(r[1]), 0, r[2], "Y".equals(r[3]), num(r[4]), r[5], false, r[6], dbl(r[7]), dbl(r[8]), null));
		for (String[] r : Stubs.rows("orders.txt")) if (r[0].equals(id)) {
			ordInf o = new ordInf(num(r[1]), st.name, r[2], 0, 0, st.addr1 + " " + st.addr2, null, null, r[4], null, null, null, null, null,
				null, 0, 0, 0, null, false, st.office, null, null, null, null, null, 0, 0, null, r[2], null);
			o.CNT = r[3]; o.REG = time(-num(r[5]) * 60000L); o.STATE = ordState.valueOf(r[6]); o.DEL = o.STATE == ordState.cancel;
			o.PAY = num(r[7]); o.PRICE = num(r[8]); o.CARD = "Y".equals(r[9]); o.CRNAME = Stubs.empty(r[10]); o.CRHP = Stubs.empty(r[11]); o.PPAY = "Y".equals(r[12]);
			if (o.CRNAME != null) { o.ASSEQ = 7; o.ASTIME = o.REG; }
			if (o.STATE == ordState.complete || o.STATE == ordState.card) o.DONETIME = time(0);
			st.orders.add(o);
		}
		for (String[] r : Stubs.rows("notices.txt")) {
			noticeItem n = new noticeItem();
			n.mReg = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - num(r[0]) * 86400000L)) + " " + r[1] + ".000";
			n.mCnt = r[2];
			st.notices.add(0, n);
		}
		return st;
	}

	static int num(String s) { return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim()); }
	static double dbl(String s) { return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim()); }
	static String time(long offsetMs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() + offsetMs)); }

	static ordInf find(Store st, int seq) {
		for (ordInf o : st.orders) if (o.SEQ == seq) return o;
		return null;
	}

	static int addrPay(Store st, int seq) {
		for (storeAddr a : st.addrs) if (a.mSeq == seq) return a.mPay;
		return st.basePay;
	}

	static srCfg cfg(Store st) {
		srCfg c = new srCfg();
		for (Map.Entry<String, String> e : st.cfg.entrySet()) {
			cfgItem i = new cfgItem(); i.Key = e.getKey(); i.Value = e.getValue(); c.add(i);
		}
		return c;
	}

	static srNotice notices(Store st, int page, int cpp) {
		srNotice r = new srNotice(page);
		r.mTotal = st.notices.size();
		for (int i = (page - 1) * cpp; i >= 0 && i < Math.min(page * cpp, r.mTotal); i++) r.add(st.notices.get(i));
		return r;
	}

	/** One app connection: reads framed requests and answers them. */
	static class Conn {
		final Socket s;
		final OutputStream out;
		Store st;

		Conn(Socket s) throws Exception { this.s = s; out = s.getOutputStream(); }

		void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
				for (;;) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					snData d;
					try { d = snData.desr(new String(b, StandardCharsets.UTF_8)); } catch (Exception e) { continue; }
					if (d != null) synchronized (Dispatch.class) { handle(d); }
				}
			} catch (Exception e) {
				// closed by the app or by the admin "close"
			} finally { close(); }
		}

		void close() {
			try { s.close(); } catch (Exception e) { }
			if (st != null && st.conn == this) st.conn = null;
		}

		synchronized void send(srData d) throws Exception {
			ByteBuffer bb = d.getUtfBuffer();
			byte[] b = new byte[bb.remaining()];
			bb.get(b);
			out.write(b);
			out.flush();
		}

		void handle(snData d) throws Exception {
			if (d instanceof snLogin) { login((snLogin) d); return; }
			if (st == null) return;   // nothing is answered before a login
			st.log.add(d.getClass().getSimpleName());
			if (d instanceof snOrdList) {
				srOrdList r = new srOrdList();
				for (ordInf o : st.orders) r.add(o);
				send(r);
			} else if (d instanceof snNew) newOrder((snNew) d);
			else if (d instanceof snCancelOrder) {
				ordInf o = find(st, ((snCancelOrder) d).mOrder);
				if (o == null || o.DEL || o.STATE == ordState.complete || o.STATE == ordState.card) return;
				if (st.prepay) st.remain += o.PAY;
				o.DEL = true; o.STATE = ordState.cancel;
				send(new srOrdState(o.SEQ, changeState.cancel, true, time(0)));
				if (st.prepay) send(new srRemain(st.remain, st.orders.size()));
			} else if (d instanceof snOrdState) {
				snOrdState q = (snOrdState) d;
				ordInf o = find(st, q.mOrder);
				if (o == null) return;
				Admin.apply(o, q.mState, true, null);
				send(new srOrdState(o.SEQ, q.mState, true, null));
			} else if (d instanceof snEditReq) edit(((snEditReq) d).mNew);
			else if (d instanceof snAddr) {
				snAddr q = (snAddr) d;
				srAddr r = q.mSearch == null ? new srAddr() : new srAddr(q.mSearch);
				String ini = q.mSearch == null ? null : Stubs.initial(q.mSearch);
				for (storeAddr a : st.addrs)
					if (ini == null || ini.equals(Stubs.initial(a.title())) || ini.equals(Stubs.initial(a.mBuilding))) r.add(a.toAddr());
				send(r);
			} else if (d instanceof snSelAddr) {
				srSelAddr r = new srSelAddr();
				for (storeAddr a : st.addrs) if (a.mApart == (((snSelAddr) d).mType == addrType.apart)) r.mAddr.add(a);
				send(r);
			} else if (d instanceof snStoreArea) send(area());
			else if (d instanceof snOverArea2) send(overArea());
			else if (d instanceof snNotice) {
				snNotice q = (snNotice) d;
				send(notices(st, Math.max(q.mPage, 1), q.mCpp > 0 ? q.mCpp : 10));
			} else if (d instanceof snPpayReq) {
				snPpayReq q = (snPpayReq) d;
				ordInf o = find(st, q.Ord);
				if (o == null) return;
				o.CHARGE = Stubs.empty(q.Tel) == null ? payState.reqFail : payState.req;
				send(new srGstPay(o.CHARGE, o.SEQ, q.Tel, q.Price));
			} else if (d instanceof snCashProcAnswer) {
				snCashProcAnswer q = (snCashProcAnswer) d;
				ordInf o = find(st, q.mOrd);
				boolean suc = q.mAllow && o != null;
				if (suc) { st.remain -= q.mMuch; o.mGsCash = q.mMuch; o.mStoreCash = -q.mMuch; }
				send(new srCashProcAnswer(q.mOrd, q.mMuch, q.mAllow, suc, (int) st.remain, q.mAllow ? "출금을 승인했습니다." : "출금을 거절했습니다."));
				if (suc) send(new srRemain(st.remain, st.orders.size()));
			}
		}

		void login(snLogin q) throws Exception {
			Store s = STORES.get(q.mID);
			boolean ok = s != null && s.pw.equals(q.mPW);
			if (s != null) s.log.add("snLogin");
			srLogin r = new srLogin(ok, null, ok ? s.name : null, time(0), false, false, ok && s.prepay, null);
			if (ok) r.OfficeName = s.office;
			send(r);
			if (!ok) return;
			st = s;
			Conn old = s.conn;
			s.conn = this;
			if (old != null && old != this) old.close();
			send(cfg(s));
			send(new srOfficeState(s.ofc, s.ofcDelay));
			send(new srRemain(s.remain, s.orders.size()));
			send(new srPolicy(0, 0, 0, s.callStop, s.stopMsg, 0, 0));
			send(overArea());
		}

		/** Registers an order; an empty destination, a call stop or a short deposit refuses it with a message. */
		void newOrder(snNew q) throws Exception {
			String to = q.mAddr == null ? null : Stubs.empty(q.mAddr.trim());
			int pay = q.mDlPay > 0 ? (int) q.mDlPay : addrPay(st, q.mAddrSeq);
			String refuse = to == null ? "도착지를 입력해 주세요."
				: st.callStop ? (st.stopMsg != null ? st.stopMsg : "콜 접수가 중지되었습니다.")
				: st.prepay && st.remain < pay ? "예치금이 부족합니다. 예치금을 충전해 주세요." : null;
			if (refuse != null) { send(new srNew(false, null, refuse, 0, -1)); return; }
			ordInf o = new ordInf(SEQ.incrementAndGet(), st.name, to, 0, q.mAddrSeq, st.addr1 + " " + st.addr2, null, null, q.mTel,
				q.mGpsSido, q.mGpsGuGun, q.mGpsDong, q.mGpsBunji, q.mGpsDetail, q.mNewAddr, q.mDist, q.mGstLon, q.mGstLat,
				null, q.mOnPay, st.office, null, null, null, null, null, 0, 0, q.mB2B, q.mSelTo, q.mEtcTo);
			o.REG = time(0); o.CNT = q.mCnt; o.CARD = q.mCard; o.PACK = q.mPack; o.PRICE = q.mPrice; o.PPAY = q.mPPay;
			o.MSG = q.mMsg; o.PAY = pay; o.SELLNO = q.mSellNo;
			st.orders.add(o);
			srNew r = new srNew(true, o, null, q.mPrice, -1);
			r.mSellNo = q.mSellNo;
			send(r);
			if (st.prepay) { st.remain -= pay; send(new srRemain(st.remain, st.orders.size())); }
		}

		/** Applies an edit to an order that no driver has taken yet. */
		void edit(ordInf e) throws Exception {
			ordInf o = e == null ? null : find(st, e.SEQ);
			if (o == null) { send(new srEditReq(false, "콜을 찾을 수 없습니다.", null, e == null ? 0 : e.SEQ)); return; }
			if (o.DEL || o.STATE != ordState.none) { send(new srEditReq(false, "배정된 콜은 수정할 수 없습니다.", null, o.SEQ)); return; }
			o.TO = e.TO; o.ADDRSEQ = e.ADDRSEQ; o.TOTEL = e.TOTEL; o.mOnPay = e.mOnPay; o.PPAY = e.PPAY; o.PRICE = e.PRICE;
			o.MSG = e.MSG; o.CNT = e.CNT; o.CARD = e.CARD; o.PACK = e.PACK; o.mSelTo = e.mSelTo; o.mEtcTo = e.mEtcTo;
			o.mGpsSido = e.mGpsSido; o.mGpsGuGun = e.mGpsGuGun; o.mGpsDong = e.mGpsDong; o.mGpsBunji = e.mGpsBunji;
			o.mGpsDetail = e.mGpsDetail; o.mNewAddr = e.mNewAddr; o.mDist = e.mDist; o.mGstLon = e.mGstLon; o.mGstLat = e.mGstLat;
			o.PAY = e.PAY > 0 ? e.PAY : e.ADDRSEQ != 0 ? addrPay(st, e.ADDRSEQ) : o.PAY;
			send(new srEditReq(true, null, o, o.SEQ));
		}

		srStoreArea area() {
			String[] p = Geocoder.find(st.addr1 + " " + st.addr2);
			srStoreArea r = new srStoreArea(st.addr1, st.addr2, p == null ? 0 : dbl(p[7]), p == null ? 0 : dbl(p[8]));
			for (String[] a : Stubs.rows("areas.txt")) if (a[1].equals(st.id)) {
				if (a[0].equals("dong")) r.add(new gpsAddr(a[2], a[3], a[4]));
				if (a[0].equals("pay")) { distPay d = new distPay(); d.mDist = num(a[2]); d.mPay = num(a[3]); r.addPay(d); }
			}
			return r;
		}

		srOverArea2 overArea() {
			Map<String, overAreaGroup> g = new LinkedHashMap<>();
			for (String[] a : Stubs.rows("areas.txt")) if (a[0].equals("over") && a[1].equals(st.id)) {
				overArea o = new overArea();
				o.mSido = Stubs.empty(a[3]); o.mGugun = Stubs.empty(a[4]); o.mDong = Stubs.empty(a[5]);
				o.mStart = Stubs.empty(a[6]); o.mEnd = Stubs.empty(a[7]); o.mFix = "Y".equals(a[8]); o.mPay = num(a[9]);
				o.mPolygon = Stubs.empty(a[10].replace(';', '|'));
				g.computeIfAbsent(a[2], overAreaGroup::new).add(o);
			}
			srOverArea2 r = new srOverArea2();
			for (overAreaGroup x : g.values()) r.add(x);
			return r;
		}
	}
}
