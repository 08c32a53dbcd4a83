// Stand-in for the geocoder (apis.daum.net/local/geo/addr2coord).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import gps.daum.daumGeoItem;
import gps.daum.daumGeoResult;

/**
 * Stands in for the geocoder (http://apis.daum.net/local/geo/addr2coord?...&q=ADDRESS): the
 * daumGeoResult XML of the places in data/places.txt whose lot-number address ("sido gugun dong
 * bunji", with or without the sido or a trailing building name) or road address is the query.
 * An unknown address gives no items; no query gives 400.
 */
public class Geocoder implements HttpHandler {
	static final List<String[]> PLACES = Stubs.rows("places.txt");

	static String jibun(String[] p) { return p[0] + " " + p[1] + " " + p[2] + " " + p[3]; }

	static List<String[]> lookup(String q) {
		List<String[]> l = new ArrayList<>();
		q = q.trim().replaceAll("\\s+", " ");
		for (String[] p : PLACES) {
			String j = jibun(p);
			if (q.equals(j) || q.equals(p[5]) || q.startsWith(j + " ") || (q.indexOf(' ') > 0 && j.endsWith(" " + q))) l.add(p);
		}
		return l;
	}

	static String[] find(String q) {
		List<String[]> l = lookup(q);
		return l.isEmpty() ? null : l.get(0);
	}

	@Override
	public void handle(HttpExchange ex) throws java.io.IOException {
		String q = Stubs.query(ex).get("q");
		if (q == null || q.trim().isEmpty()) { Stubs.reply(ex, 400, "<error>q is required</error>"); return; }
		daumGeoResult r = new daumGeoResult();
		r.q = q;
		r.item = new ArrayList<>();
		for (String[] p : lookup(q)) {
			daumGeoItem i = new daumGeoItem();
			i.localName_1 = p[0]; i.localName_2 = p[1]; i.localName_3 = p[2];
			String[] b = p[3].split("-");
			i.mainAddress = b[0];
			i.subAddress = b.length > 1 ? b[1] : "";
			i.buildingAddress = p[4]; i.newAddress = p[5]; i.zipcode = p[6];
			i.lng = Double.parseDouble(p[7]); i.lat = Double.parseDouble(p[8]);
			i.point_x = p[7]; i.point_y = p[8];
			i.title = jibun(p);
			i.isNewAddress = "N";
			r.item.add(i);
		}
		r.totalCount = r.result = r.pageCount = r.item.size();
		Stubs.reply(ex, 200, Stubs.xml(r));
	}
}
