// Stand-in for the card-approval site (https://auth.shop.example/store/lookupxml2/).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

import nn.web.wAuthItem;
import nn.web.wAuthList;
import nn.web.wFrInfo;

/**
 * Stands in for the card-approval site (https://auth.shop.example/store/lookupxml2/?start=yyyy-MM-dd
 * &end=..&id=..&pw=..): wAuthList XML of the store's approvals and cancellations in data/auth.txt
 * whose day (given there as days before today) is in the range; the store account is checked.
 */
public class CardAuth implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = Stubs.query(ex);
		LocalDate start, end;
		try { start = LocalDate.parse(q.get("start")); end = LocalDate.parse(q.get("end")); }
		catch (Exception e) { Stubs.reply(ex, 400, "<error>start and end are yyyy-MM-dd</error>"); return; }
		Dispatch.Store st = Dispatch.STORES.get(q.get("id"));
		wAuthList l = new wAuthList();
		if (st == null || !st.pw.equals(q.get("pw"))) {
			l.mFrInfo = new wFrInfo();
			l.mFrInfo.mMsg = "아이디 또는 비밀번호가 맞지 않습니다.";
		} else {
			l.mFrInfo = new wFrInfo(st.name, null, null, null, null, st.addr1 + " " + st.addr2);
			l.mList = new ArrayList<>();
			for (String[] r : Stubs.rows("auth.txt")) {
				LocalDate day = LocalDate.now().minusDays(Integer.parseInt(r[1]));
				if (r[0].equals(st.id) && !day.isBefore(start) && !day.isAfter(end))
					l.mList.add(new wAuthItem(day + " " + r[2], r[3], r[4], r[5], r[6], r[7], Stubs.empty(r[8]), r[9], Integer.parseInt(r[10])));
			}
		}
		Stubs.reply(ex, 200, Stubs.xml(l));
	}
}
