package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

/**
 * Stands in for the deal server the app reaches through CommsConnectServer (GET BASE_URL + api
 * name, JSON reply whose message_action names the outcome, every value a string), and for the
 * Twitter OAuth endpoints twitter4j 3.0.6 calls at sign-in (request token, authenticate page,
 * access token, and the verify_credentials call behind Twitter.getId()/getScreenName()).
 * Countries, cities, deals, coupons, categories, promo codes and users come from
 * stubs/host/dealserver-data.json (read from the working directory); all state stays in memory.
 */
@SuppressWarnings("unchecked")
public class DealServer {
	static final String DATA_FILE = "stubs/host/dealserver-data.json";
	static final String TWITTER_CALLBACK = "x-twitter-auth://callback";

	HttpServer gServer;
	ExecutorService gExecutor;
	String gBaseUrl;
	JSONArray gCategoryList;
	List<JSONObject> gCountries, gDeals, gCoupons, gPromoCodes;
	List<JSONObject> gCities = new ArrayList<JSONObject>();
	Map<String, JSONObject> gUsers = new LinkedHashMap<String, JSONObject>();
	List<JSONObject> gClickTracking = new ArrayList<JSONObject>();
	// request token -> {secret, callback, verifier, screen name}; access token -> {secret, id, screen name}
	Map<String, String[]> gRequestTokens = new HashMap<String, String[]>();
	Map<String, String[]> gAccessTokens = new HashMap<String, String[]>();
	Map<String, Long> gTwitterIds = new HashMap<String, Long>();
	int gNextId = 100;

	public static DealServer start(int port) throws IOException {
		DealServer server = new DealServer();
		server.load();
		server.gServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.gServer.createContext("/", server::handle);
		server.gExecutor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "deal-server");
			t.setDaemon(true);
			return t;
		});
		server.gServer.setExecutor(server.gExecutor);
		server.gServer.start();
		server.gBaseUrl = "http://127.0.0.1:" + server.gServer.getAddress().getPort() + "/";
		return server;
	}

	public static void main(String[] args) throws Exception {
		DealServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getBaseUrl());
		Thread.currentThread().join();
	}

	public String getBaseUrl() {
		return gBaseUrl;
	}

	public void stop() {
		gServer.stop(0);
		gExecutor.shutdownNow();
	}

	/** Every api_be_set_click_tracking request received: its request fields plus blp_user_id. */
	public synchronized List<JSONObject> getClickTracking() {
		return new ArrayList<JSONObject>(gClickTracking);
	}

	/**
	 * Points twitter4j's OAuth URLs (and its REST base, for verify_credentials) at this server.
	 * twitter4j reads these system properties once, when its configuration is first built, so this
	 * must run before the first TwitterFactory is made.
	 */
	public void pointTwitter4jHere() {
		System.setProperty("twitter4j.oauth.requestTokenURL", gBaseUrl + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", gBaseUrl + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", gBaseUrl + "oauth/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", gBaseUrl + "oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", gBaseUrl);
	}

	// ============================================================ data
	void load() throws IOException {
		JSONObject data;
		try {
			data = (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
		} catch (org.json.simple.parser.ParseException e) {
			throw new IOException(DATA_FILE + ": " + e);
		}
		long now = System.currentTimeMillis() / 1000;
		gCategoryList = (JSONArray) data.get("categories");
		gCountries = (List<JSONObject>) data.get("countries");
		for (JSONObject country : gCountries) {
			for (JSONObject city : (List<JSONObject>) country.get("cities")) {
				city.put("country", country.get("name"));
				city.put("symbol", country.get("symbol"));
				gCities.add(city);
			}
		}
		gDeals = (List<JSONObject>) data.get("deals");
		for (JSONObject deal : gDeals) {
			JSONObject city = findCity(null, (String) deal.get("city"));
			deal.put("country", city.get("country"));
			deal.put("symbol", city.get("symbol"));
			deal.put("timestamp", now - (long) (3600 * num(deal, "added_hours_ago")));
			deal.put("expiry", now + (long) (3600 * num(deal, "expires_in_hours")));
		}
		gCoupons = (List<JSONObject>) data.get("coupons");
		for (JSONObject coupon : gCoupons) {
			long hours = (long) num(coupon, "expires_in_hours");
			coupon.put("expiry", hours == 0 ? 0 : now + 3600 * hours);
			if (coupon.get("city") != null) {
				coupon.put("country", findCity(null, (String) coupon.get("city")).get("country"));
			}
		}
		gPromoCodes = (List<JSONObject>) data.get("promo_codes");
		for (JSONObject user : (List<JSONObject>) data.get("users")) {
			user.put("favourites", new JSONArray());
			gUsers.put((String) user.get("user_id"), user);
		}
	}

	static double num(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	/** "New_York" and "new york" name the same place. */
	static String norm(String name) {
		return name == null ? null : name.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
	}

	JSONObject findCity(String country, String city) {
		for (JSONObject c : gCities) {
			if (norm((String) c.get("name")).equals(norm(city)) && (country == null || norm((String) c.get("country")).equals(norm(country)))) {
				return c;
			}
		}
		return null;
	}

	/** A JSON object from key/value pairs; every value that is not already JSON becomes a string. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.put(kv[i], v instanceof JSONObject || v instanceof JSONArray ? v : v == null ? "" : String.valueOf(v));
		}
		return o;
	}

	static JSONObject reply(String action, Object... kv) {
		JSONObject o = obj(kv);
		o.put("message_status", action.contains("FAIL") ? "FAILED" : "SUCCESS");
		o.put("message_action", action);
		return o;
	}

	static Double toDouble(String s) {
		try {
			return Double.valueOf(s);
		} catch (Exception e) {
			return null;
		}
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	JSONObject dealOut(JSONObject d) {
		return obj("blp_main_deal_id", d.get("id"), "blp_main_deal_record_single_id", "R" + d.get("id"),
				"blp_main_deal_summary", d.get("summary"), "blp_main_deal_company_name", d.get("company"),
				"blp_main_deal_vendor_id", d.get("company"), "blp_main_deal_location", d.get("location"),
				"blp_main_deal_city", d.get("city"), "blp_main_deal_country", d.get("country"),
				"blp_main_deal_category", d.get("category"), "blp_main_deal_deal_price", num(d, "price"),
				"blp_main_deal_discount_percent", d.get("discount"), "blp_main_deal_bought", d.get("bought"),
				"blp_main_deal_timestamp", d.get("timestamp"), "blp_main_deal_time_left", d.get("expiry"),
				"blp_currency_symbol", d.get("symbol"), "blp_main_deal_img_ref", gBaseUrl + d.get("img"),
				"blp_main_deal_url", d.get("link"));
	}

	JSONObject couponOut(JSONObject c, Double distance) {
		boolean online = c.get("city") == null;
		JSONObject data = obj("vendor_name", c.get("vendor"), "vendor_logo", gBaseUrl + c.get("img"),
				"vendor_business_category", c.get("category"), "vendor_website_url", c.get("website"),
				"vendor_description", c.get("about"), "coupon_code", c.get("code"),
				"coupon_short_description", c.get("summary"), "coupon_long_description", c.get("summary"),
				"coupon_conditions", c.get("conditions"), "coupon_category", c.get("category"),
				"coupon_type", online ? "online" : "location", "coupon_image_ref", gBaseUrl + c.get("img"),
				"coupon_url_ref", c.get("link"), "coupon_expiry_date", c.get("expiry"), "coupon_primid", c.get("id"),
				"coupon_unique_id", "U" + c.get("id"), "coupon_fk_location_id", online ? "0" : "L" + c.get("id"),
				"fk_vendor_id", "V" + c.get("id"), "coupon_country", online ? "worldwide" : c.get("country"),
				"coupon_city", online ? "online" : c.get("city"));
		return obj("blp_coupon_data", data, "blp_coupon_id", c.get("id"), "blp_vendor_id", "V" + c.get("id"),
				"blp_full_address", online ? "NA" : c.get("address"),
				"blp_distance", online ? "NA" : String.format(Locale.US, "%.2f", distance),
				"blp_publish_lat_pos", online ? "NA" : c.get("lat"), "blp_publish_long_pos", online ? "NA" : c.get("lng"));
	}

	JSONObject favouriteOut(JSONObject f) {
		JSONObject d = null;
		for (JSONObject deal : gDeals) {
			if (("R" + deal.get("id")).equals(f.get("deal"))) d = deal;
		}
		return obj("index", f.get("index"), "blp_favourite_id", f.get("index"), "blp_main_deal_id", d.get("id"),
				"blp_favourite_deal_id", f.get("deal"), "blp_favourite_time_saved", f.get("saved"),
				"blp_favourite_country", f.get("country_info"), "blp_favourite_summary", d.get("summary"),
				"blp_favourite_price", num(d, "price"), "blp_favourite_discount_pcnt", d.get("discount"),
				"blp_favourite_vendor", d.get("company"), "blp_favourite_company", d.get("company"),
				"blp_favourite_imgref", gBaseUrl + d.get("img"), "blp_favourite_timeleft", d.get("expiry"),
				"blp_favourite_currency_symbol", d.get("symbol"), "blp_favourite_city", d.get("city"));
	}

	// ============================================================ http
	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(1);
			Map<String, String> p = params(ex);
			if (name.startsWith("img/") && name.endsWith(".png")) {
				// As a plain stream: on the JVM host URL.getContent() turns image/png into an AWT
				// image source, where Android's gives the stream the app decodes.
				send(ex, 200, "application/octet-stream", png(name));
			} else if (name.startsWith("oauth/") || name.startsWith("account/")) {
				twitter(ex, name, p);
			} else {
				JSONObject r = api(name, p);
				send(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
						(r == null ? reply("UNKNOWN_API_CALL_FAILED") : r).toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Query string, form body and the OAuth Authorization header, all in one map. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth ")) decode(auth.substring(6).replace("\"", ""), ",", p);
		decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", p);
		decode(ex.getRequestURI().getRawQuery(), "&", p);
		return p;
	}

	static void decode(String s, String separator, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split(separator)) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i).trim(), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** A plain one-colour placeholder, its colour taken from the name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ============================================================ deal server api
	JSONObject api(String name, Map<String, String> p) {
		Object parsed = p.get("request") == null ? null : JSONValue.parse(p.get("request"));
		JSONObject request = parsed instanceof JSONObject ? (JSONObject) parsed : null;
		JSONObject user = p.get("blp_user_id") == null ? null : gUsers.get(p.get("blp_user_id"));
		switch (name) {
		case "api_get_country": return apiGetCountry(p.get("country"));
		case "api_get_location": return apiGetLocation(p.get("selected_country"), "coupon".equals(p.get("coupon_type")));
		case "api_get_deals":
			return apiGetDeals(p.get("country"), p.get("location"), null, p.get("vendor"), p.get("sort_method"));
		case "api_get_multiple_category_deals_url":
			Object categories = p.get("category_list") == null ? null : JSONValue.parse(p.get("category_list"));
			if (!(categories instanceof JSONArray)) return reply("DEAL_RETRIEVE_FAILED");
			return apiGetDeals(p.get("country_select"), p.get("city_select"), (JSONArray) categories, null, p.get("sort_method"));
		case "api_get_closest_location": return apiGetClosestLocation(toDouble(p.get("lat")), toDouble(p.get("lng")), toDouble(p.get("distance")));
		case "api_get_all_category": return reply("GET_ALL_CATEGORY_SUCCESS", "category_list", gCategoryList);
		case "api_coupon_get_coupon_location_near_by_text_url":
			JSONObject city = findCity(p.get("country"), p.get("city"));
			if (city == null) return reply("GET_DEAL_LOCATION_NEAR_BY_FAILED");
			return apiNearBy(num(city, "lat"), num(city, "lng"), toDouble(p.get("distance")));
		case "api_coupon_get_coupon_location_near_by_geo_url":
			Double lat = toDouble(p.get("lat")), lng = toDouble(p.get("lng"));
			if (lat == null || lng == null) return reply("GET_DEAL_LOCATION_NEAR_BY_FAILED");
			return apiNearBy(lat, lng, toDouble(p.get("distance")));
		case "api_be_set_click_tracking":
			if (request == null || (user == null && !"None".equals(p.get("blp_user_id")))) return reply("CLICK_TRACKING_FAILED");
			request.put("blp_user_id", p.get("blp_user_id"));
			gClickTracking.add(request);
			return reply("CLICK_TRACKING_RECORDED_SUCCESSFUL");
		case "api_user_signup_registration": return apiSignup(request);
		case "api_user_login": return apiLogin(request);
		case "api_be_favourite_add": return apiFavouriteAdd(user, request);
		case "api_be_favourite_get": return apiFavouriteGet(user);
		case "api_favourite_delete": return apiFavouriteDelete(user, request);
		case "api_be_get_coupon":
			if (user == null) return reply("GETTING_COUPON_LIST_FAILED");
			return reply("GETTING_COUPON_LIST_SUCCESS", "coupon_list", user.get("wallet") == null ? new JSONArray() : user.get("wallet"));
		case "api_settings_choose_get":
			if (user == null) return reply("SETTING_CONFIGURATION_GET_FAILED");
			return reply("SETTING_CONFIGURATION_GET_SUCCESSFULLY", "personal_details", obj("blp_email", user.get("email")),
					"auth_settings", obj("blp_username", user.get("username")), "affiliate_data", user.get("affiliate_data"));
		case "api_be_settings_password_set": return apiPasswordSet(user, request);
		case "api_be_settings_set_code": return apiPromoCode(user, request);
		}
		return null;
	}

	JSONObject apiGetCountry(String country) {
		JSONArray list = new JSONArray();
		for (JSONObject c : gCountries) {
			if ("worldwide".equals(country) || norm((String) c.get("name")).equals(norm(country))) {
				list.add(obj("blp_main_deal_detail_country_location", c.get("name")));
			}
		}
		return list.isEmpty() ? reply("COUNTRY_RETRIEVE_FAILED") : reply("COUNTRY_RETRIEVE_SUCCESS", "country_list", list);
	}

	/** Cities of the country that have deals, or (coupon_type "coupon") location coupons. */
	JSONObject apiGetLocation(String country, boolean coupons) {
		JSONArray list = new JSONArray();
		boolean known = false;
		for (JSONObject city : gCities) {
			if (country == null || !norm((String) city.get("country")).equals(norm(country))) continue;
			known = true;
			if (has(coupons ? gCoupons : gDeals, city)) list.add(obj("deal_location", city.get("name")));
		}
		return known ? reply("DEAL_LOCATION_RETRIEVE_SUCCESSFUL", "location_list", list) : reply("DEAL_LOCATION_RETRIEVE_FAILED");
	}

	static boolean has(List<JSONObject> items, JSONObject city) {
		for (JSONObject item : items) {
			if (city.get("name").equals(item.get("city"))) return true;
		}
		return false;
	}

	JSONObject apiGetDeals(String country, String cityName, JSONArray categories, String vendor, String sortMethod) {
		JSONObject city = findCity(country, cityName);
		Comparator<JSONObject> order = null;
		if ("timestamp".equals(sortMethod)) order = Comparator.comparingDouble(d -> -num(d, "timestamp"));
		if ("bought".equals(sortMethod)) order = Comparator.comparingDouble(d -> -num(d, "bought"));
		if ("price".equals(sortMethod)) order = Comparator.comparingDouble(d -> num(d, "price"));
		if ("expiry".equals(sortMethod)) order = Comparator.comparingDouble(d -> num(d, "expiry"));
		if (city == null || order == null || country == null) return reply("DEAL_RETRIEVE_FAILED");
		List<JSONObject> deals = new ArrayList<JSONObject>();
		for (JSONObject d : gDeals) {
			if (d.get("city").equals(city.get("name")) && (categories == null || categories.contains(d.get("category")))
					&& (vendor == null || vendor.equals("None") || norm(vendor).equals(norm((String) d.get("company"))))) {
				deals.add(d);
			}
		}
		deals.sort(order);
		JSONArray list = new JSONArray();
		for (JSONObject d : deals) list.add(dealOut(d));
		return reply("DEAL_RETRIEVE_SUCCESS", "deal_list", list);
	}

	/** The nearest city with deals, if it lies within distance km. */
	JSONObject apiGetClosestLocation(Double lat, Double lng, Double distance) {
		JSONObject best = null;
		double bestKm = 0;
		if (lat != null && lng != null && distance != null) {
			for (JSONObject city : gCities) {
				double d = km(lat, lng, num(city, "lat"), num(city, "lng"));
				if (d <= distance && (best == null || d < bestKm) && has(gDeals, city)) {
					best = city;
					bestKm = d;
				}
			}
		}
		return best == null ? reply("CLOSEST_LOCATION_FAILED") : reply("CLOSEST_LOCATION_SUCCESS", "city", best.get("name"), "country", best.get("country"), "distance", String.format(Locale.US, "%.2f", bestKm));
	}

	/** Location coupons within distance km of the point, nearest first, and every online coupon. */
	JSONObject apiNearBy(double lat, double lng, Double distance) {
		if (distance == null) return reply("GET_DEAL_LOCATION_NEAR_BY_FAILED");
		List<Object[]> near = new ArrayList<Object[]>();
		JSONArray online = new JSONArray();
		for (JSONObject c : gCoupons) {
			if (c.get("city") == null) {
				online.add(couponOut(c, null));
			} else {
				double d = km(lat, lng, num(c, "lat"), num(c, "lng"));
				if (d <= distance) near.add(new Object[] {d, c});
			}
		}
		near.sort(Comparator.comparingDouble(o -> (Double) o[0]));
		JSONArray poi = new JSONArray();
		for (Object[] o : near) poi.add(couponOut((JSONObject) o[1], (Double) o[0]));
		return reply("GET_DEAL_LOCATION_NEAR_BY_SUCCESSFUL", "poi_list", poi, "coupon_list_worldwide", online, "lat", lat, "lng", lng);
	}

	JSONObject apiSignup(JSONObject r) {
		String[] keys = {"blp_username", "blp_password", "blp_email", "blp_gender", "blp_country"};
		for (String key : keys) {
			if (r == null || r.get(key) == null || r.get(key).toString().trim().isEmpty()) return reply("BLP_USERNAME_REGISTRATION_FAILED");
		}
		String username = r.get("blp_username").toString(), email = r.get("blp_email").toString();
		for (JSONObject u : gUsers.values()) {
			if (username.equalsIgnoreCase((String) u.get("username"))) return reply("BLP_USERNAME_ALREADY_TAKEN_FAILED");
			if (email.equalsIgnoreCase((String) u.get("email"))) return reply("BLP_EMAIL_ALREADY_TAKEN_FAILED");
		}
		String id = String.valueOf(gNextId++);
		JSONObject user = obj("user_id", id, "username", username, "email", email, "password", r.get("blp_password"),
				"gender", r.get("blp_gender"), "country", r.get("blp_country"), "favourites", new JSONArray(), "wallet", new JSONArray());
		gUsers.put(id, user);
		return reply("BLP_SUCCESSFUL_USERNAME_REGISTERED_OK", "email", email, "password", r.get("blp_password"));
	}

	JSONObject apiLogin(JSONObject r) {
		String login = r == null ? null : (String) r.get("blp_email"), password = r == null ? null : (String) r.get("blp_password");
		for (JSONObject u : gUsers.values()) {
			if (login != null && !login.isEmpty() && (login.equalsIgnoreCase((String) u.get("email")) || login.equals(u.get("username")))
					&& password != null && password.equals(u.get("password"))) {
				return reply("BLP_SUCCESSFUL_LOGIN_OK", "user_id", u.get("user_id"), "username", u.get("username"));
			}
		}
		return reply("BLP_LOGIN_FAILED");
	}

	/** Saving a deal again moves it to the top instead of listing it twice. */
	JSONObject apiFavouriteAdd(JSONObject user, JSONObject r) {
		String single = r == null ? null : (String) r.get("blp_deal_single_id");
		boolean known = false;
		for (JSONObject d : gDeals) known |= ("R" + d.get("id")).equals(single);
		if (user == null || !known) return reply("FAVOURITE_ADD_FAVOURITE_FAILED");
		JSONArray favourites = (JSONArray) user.get("favourites");
		favourites.removeIf(f -> ((JSONObject) f).get("deal").equals(single));
		long saved = r.get("blp_time_saved") instanceof Number ? ((Number) r.get("blp_time_saved")).longValue() : System.currentTimeMillis() / 1000;
		favourites.add(obj("index", gNextId++, "deal", single, "saved", saved, "country_info", r.get("country_info")));
		return reply("FAVOURITE_ADD_FAVOURITE_SUCCESSFUL");
	}

	JSONObject apiFavouriteGet(JSONObject user) {
		if (user == null) return reply("FAVOURITE_LIST_RETURNED_FAILED");
		List<JSONObject> favourites = new ArrayList<JSONObject>((JSONArray) user.get("favourites"));
		favourites.sort(Comparator.comparingLong((JSONObject f) -> -Long.parseLong((String) f.get("saved")))
				.thenComparingLong(f -> -Long.parseLong((String) f.get("index"))));
		JSONArray list = new JSONArray();
		for (JSONObject f : favourites) list.add(favouriteOut(f));
		return reply("FAVOURITE_LIST_RETURNED_SUCCESSFUL", "favourite_list", list);
	}

	JSONObject apiFavouriteDelete(JSONObject user, JSONObject r) {
		if (user != null && r != null && ((JSONArray) user.get("favourites")).removeIf(f -> ((JSONObject) f).get("index").equals(r.get("blp_row_id"))
				&& (r.get("blp_deal_single_id") == null || ((JSONObject) f).get("deal").equals(r.get("blp_deal_single_id"))))) {
			return reply("FAVOURITE_DELETE_FAVOURITE_SUCCESSFUL");
		}
		return reply("FAVOURITE_DELETE_FAVOURITE_FAILED");
	}

	JSONObject apiPasswordSet(JSONObject user, JSONObject r) {
		if (user == null || r == null || r.get("blp_new_password") == null || r.get("blp_new_password").toString().isEmpty()) {
			return reply("SETTING_PASSWORD_SET_FAILED");
		}
		if (user.get("password") == null || !user.get("password").equals(r.get("blp_old_password"))) {
			return reply("SETTING_PASSWORD_SET_DONT_MATCH_FAILED");
		}
		user.put("password", r.get("blp_new_password"));
		return reply("SETTING_PASSWORD_UPDATED_SUCCESSFULLY");
	}

	JSONObject apiPromoCode(JSONObject user, JSONObject r) {
		String code = r == null || r.get("promo_code") == null ? "" : r.get("promo_code").toString().trim();
		for (JSONObject promo : gPromoCodes) {
			if (user != null && promo.get("code").toString().equalsIgnoreCase(code)) {
				user.put("affiliate_data", obj("ssid", promo.get("ssid"), "affid", promo.get("affid")));
				return reply("PROMO_CODE_SET_SUCCESS");
			}
		}
		return reply("PROMO_CODE_SET_FAILED");
	}

	// ============================================================ twitter sign-in
	void twitter(HttpExchange ex, String name, Map<String, String> p) throws IOException {
		String token = p.get("oauth_token");
		String[] requestToken = token == null ? null : gRequestTokens.get(token);
		byte[] body;
		if (name.equals("oauth/request_token")) {
			// Issues a request token to any caller, because the OAuth signature and consumer key
			// are never checked. Twitter refuses requests it cannot verify.
			String t = newToken(), secret = newToken();
			gRequestTokens.put(t, new String[] {secret, p.getOrDefault("oauth_callback", TWITTER_CALLBACK), null, null});
			body = ("oauth_token=" + t + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true").getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "text/plain", body);
		} else if ((name.equals("oauth/authenticate") || name.equals("oauth/authorize")) && requestToken != null) {
			String screenName = p.get("screen_name");
			if (screenName == null || screenName.trim().isEmpty()) {
				body = ("<html><body><form method=\"get\" action=\"" + name.substring(6) + "\"><input type=\"hidden\" name=\"oauth_token\" value=\""
						+ token + "\"/>Screen name: <input name=\"screen_name\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>").getBytes(StandardCharsets.UTF_8);
				send(ex, 200, "text/html; charset=utf-8", body);
				return;
			}
			// A screen name alone signs in, with no password, so any name succeeds. Twitter's page
			// makes the account holder log in.
			requestToken[2] = newToken();
			requestToken[3] = screenName.trim();
			// With an oob callback, Twitter shows a PIN for the user to type. Here the browser is
			// still redirected, to the app's callback.
			String callback = requestToken[1].equals("oob") ? TWITTER_CALLBACK : requestToken[1];
			ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + requestToken[2]);
			send(ex, 302, "text/plain", new byte[0]);
		} else if (name.equals("oauth/access_token") && requestToken != null && requestToken[2] != null && requestToken[2].equals(p.get("oauth_verifier"))) {
			gRequestTokens.remove(token);
			String screenName = requestToken[3];
			// Ids come from a counter kept in memory for each screen name, so they last only while
			// this server runs. A Twitter account keeps one id.
			if (!gTwitterIds.containsKey(screenName)) gTwitterIds.put(screenName, 7000001L + gTwitterIds.size());
			long id = gTwitterIds.get(screenName);
			String t = id + "-" + newToken(), secret = newToken();
			gAccessTokens.put(t, new String[] {secret, String.valueOf(id), screenName});
			// the app keeps a Twitter user as "<id>_TWITTER"; such a user is known to the deal api
			if (!gUsers.containsKey(id + "_TWITTER")) {
				gUsers.put(id + "_TWITTER", obj("user_id", id + "_TWITTER", "username", screenName, "email", "",
						"favourites", new JSONArray(), "wallet", new JSONArray()));
			}
			body = ("oauth_token=" + t + "&oauth_token_secret=" + secret + "&user_id=" + id + "&screen_name=" + screenName).getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "text/plain", body);
		} else if (name.equals("account/verify_credentials.json") && token != null && gAccessTokens.containsKey(token)) {
			String[] access = gAccessTokens.get(token);
			// Only id, id_str, screen_name and name are answered, a small part of Twitter's user
			// object. The token's signature is not checked.
			JSONObject user = obj("id_str", access[1], "screen_name", access[2], "name", access[2]);
			user.put("id", Long.parseLong(access[1]));
			send(ex, 200, "application/json; charset=utf-8", user.toJSONString().getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 401, "text/plain", "Invalid or expired token".getBytes(StandardCharsets.UTF_8));
		}
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
