// Stand-in for the gate's building search (gate.shop.example/ai/jfind, ai/search).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.Map;

import gps.htong.aiItem;
import gps.htong.aiResult;

/**
 * Stands in for the gate's building search (http://gate.shop.example/ai/jfind?sido&gugun&dong&initial
 * and ai/search?sido&gugun&dong&keyword&store): aiResult XML of the buildings of a dong in
 * data/places.txt, by the initial of their name (가..하, "A" Latin, "0" digits) or by a part of it.
 */
public class BuildingSearch implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = Stubs.query(ex);
		boolean byInitial = ex.getRequestURI().getPath().endsWith("/jfind");
		String key = byInitial ? q.get("initial") : q.get("keyword");
		if (q.get("dong") == null || key == null || key.trim().isEmpty()) { Stubs.reply(ex, 400, "<error>dong and initial/keyword are required</error>"); return; }
		key = byInitial ? Stubs.initial(key) : key.replace(" ", "");
		aiResult r = new aiResult();
		r.mResult = new ArrayList<>();
		for (String[] p : Geocoder.PLACES) {
			if (!p[2].equals(q.get("dong")) || (q.get("gugun") != null && !p[1].equals(q.get("gugun")))
				|| (q.get("sido") != null && !p[0].equals(q.get("sido")))) continue;
			if (byInitial ? !key.equals(Stubs.initial(p[4])) : !p[4].replace(" ", "").contains(key)) continue;
			aiItem i = new aiItem();
			i.mSido = p[0]; i.mGuGun = p[1]; i.mDong = p[2]; i.mBunji = p[3]; i.mBuilding = p[4];
			i.mLon = Double.parseDouble(p[7]); i.mLat = Double.parseDouble(p[8]);
			r.mResult.add(i);
		}
		r.mCount = r.mResult.size();
		Stubs.reply(ex, 200, Stubs.xml(r));
	}
}
