package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The deal server stand-in's own rules that the app's jobs rest on. Run from the project folder. */
public class DealServerTest {
	static DealServer gServer;

	@BeforeClass
	public static void startServer() throws Exception {
		gServer = DealServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		gServer.stop();
	}

	static JSONObject get(String name, String... kv) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(gServer.getBaseUrl() + name + query).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return (JSONObject) JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	static List<Object> column(JSONObject reply, String list, String key) {
		List<Object> values = new ArrayList<Object>();
		for (Object o : (JSONArray) reply.get(list)) values.add(((JSONObject) o).get(key));
		return values;
	}

	static List<Object> dealIds(String sort) throws Exception {
		JSONObject r = get("api_get_deals", "location", "London", "vendor", "None", "country", "United_Kingdom", "sort_method", sort);
		assertEquals("DEAL_RETRIEVE_SUCCESS", r.get("message_action"));
		return column(r, "deal_list", "blp_main_deal_id");
	}

	@Test
	public void dealsSortByTheFourMethods() throws Exception {
		assertEquals(Arrays.asList("1002", "1004", "1001", "1005", "1003"), dealIds("timestamp"));
		assertEquals(Arrays.asList("1003", "1001", "1005", "1002", "1004"), dealIds("bought"));
		assertEquals(Arrays.asList("1003", "1005", "1002", "1001", "1004"), dealIds("price"));
		assertEquals(Arrays.asList("1003", "1001", "1005", "1002", "1004"), dealIds("expiry"));
	}

	@Test
	public void categoryDealsKeepOnlyThoseCategories() throws Exception {
		JSONObject r = get("api_get_multiple_category_deals_url", "city_select", "London", "country_select", "United_Kingdom",
				"category_list", "[\"food\",\"fun\"]", "sort_method", "price");
		assertEquals("DEAL_RETRIEVE_SUCCESS", r.get("message_action"));
		assertEquals(Arrays.asList("1003", "1001"), column(r, "deal_list", "blp_main_deal_id"));
		assertEquals(Arrays.asList("12.0", "39.0"), column(r, "deal_list", "blp_main_deal_deal_price"));
	}

	@Test
	public void couponsWithinDistanceNearestFirst() throws Exception {
		JSONObject r = get("api_coupon_get_coupon_location_near_by_geo_url", "lat", "51.5074", "lng", "-0.1278", "distance", "4");
		assertEquals("GET_DEAL_LOCATION_NEAR_BY_SUCCESSFUL", r.get("message_action"));
		assertEquals(Arrays.asList("2001", "2003"), column(r, "poi_list", "blp_coupon_id"));
		List<Object> km = column(r, "poi_list", "blp_distance");
		assertTrue(Double.parseDouble((String) km.get(0)) < Double.parseDouble((String) km.get(1)));
		assertTrue(Double.parseDouble((String) km.get(1)) <= 4 && ((String) km.get(0)).length() >= 4);
		assertTrue(column(r, "coupon_list_worldwide", "blp_distance").contains("NA"));
		r = get("api_coupon_get_coupon_location_near_by_geo_url", "lat", "51.5074", "lng", "-0.1278", "distance", "10");
		assertEquals(Arrays.asList("2001", "2003", "2002"), column(r, "poi_list", "blp_coupon_id"));
	}

	@Test
	public void closestDealCityWithinDistance() throws Exception {
		JSONObject r = get("api_get_closest_location", "lat", "53.40", "lng", "-2.20", "distance", "50");
		assertEquals("CLOSEST_LOCATION_SUCCESS", r.get("message_action"));
		assertEquals("Manchester", r.get("city"));
		assertEquals("United Kingdom", r.get("country"));
		assertEquals("Penang", get("api_get_closest_location", "lat", "5.3", "lng", "100.4", "distance", "200").get("city"));
		assertEquals("CLOSEST_LOCATION_FAILED", get("api_get_closest_location", "lat", "0", "lng", "0", "distance", "100").get("message_action"));
	}

}
