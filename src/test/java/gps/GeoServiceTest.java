/*
 * Runs the geocoder and building-search clients asynchronously and checks what they return. Each
 * test passes a callback that completes a CompletableFuture, then blocks on it for up to ten
 * seconds, so the test thread waits for the client's reply. Stubs.start() runs before every test
 * so the clients have something to answer them. buildings() flattens a search result into
 * comparable strings.
 */
package gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gps.daum.daumGeoItem;
import gps.daum.daumGeoResult;
import gps.daum.daumService;
import gps.htong.aiItem;
import gps.htong.aiResult;
import gps.htong.aiService;

/** The geocoder and building-search clients against their stand-ins (stubs/data/places.txt). */
@RunWith(RobolectricTestRunner.class)
public class GeoServiceTest {
	@Before
	public void stubs() throws Exception { stubs.Stubs.start(); }

	/**
	 * Joins each item's mBuilding and mBunji with one space, in mResult order, so the list
	 * assertions also check the order of the results.
	 */
	private static List<String> buildings(aiResult r) {
		List<String> l = new ArrayList<>();
		for (aiItem i : r.mResult) l.add(i.mBuilding + " " + i.mBunji);
		return l;
	}

	@Test
	public void geocodesAnAddress() throws Exception {
		CompletableFuture<daumGeoResult> f = new CompletableFuture<>();
		new daumService().getAddrLonLat("서울특별시 마포구 합정동 382-5", f::complete);
		// The timed get turns a callback that never fires into a TimeoutException instead of a
		// hung test; item.get(0) fails if the result holds no items.
		daumGeoItem i = f.get(10, TimeUnit.SECONDS).item.get(0);
		assertEquals(126.9162, i.lng, 1e-6);
		assertEquals(37.5483, i.lat, 1e-6);
		assertEquals("서울특별시 마포구 합정동 382-5 가람아파트", i.getAddr());
	}

	@Test
	public void findsBuildingsOfADongByInitial() throws Exception {
		CompletableFuture<aiResult> f = new CompletableFuture<>();
		new aiService().jfind("서울특별시", "마포구", "합정동", "가", f::complete);
		aiResult r = f.get(10, TimeUnit.SECONDS);
		// mCount is checked apart from the list, so a count that disagrees with the two listed
		// buildings also fails.
		assertEquals(2, r.mCount);
		assertEquals(List.of("가람아파트 382-5", "금성빌라 370-1"), buildings(r));
	}

	@Test
	public void searchesBuildingsByName() throws Exception {
		CompletableFuture<aiResult> f = new CompletableFuture<>();
		new aiService().searchWithStore("서울특별시", "마포구", "서교동", "라온", "s200", f::complete);
		assertEquals(List.of("라온아파트 358-1"), buildings(f.get(10, TimeUnit.SECONDS)));
	}

	@Test
	public void failedLookupCallsBackWithNull() throws Exception {
		CompletableFuture<daumGeoResult> f = new CompletableFuture<>();
		// The assertion needs the client to call back with null for an empty address; if it never
		// called back, get would time out instead.
		new daumService().getAddrLonLat("", f::complete);
		assertNull(f.get(10, TimeUnit.SECONDS));
	}
}
