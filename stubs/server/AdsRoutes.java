package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (StubServer): the app's own banner ads and its anonymous reports.
 * /preg/ad/adbanner answers a position's ads (the "ads" collection, home banner 160 unless the request
 * names pid) in AdvertisementBean's shape; crash reports and statistics are stored with or without a
 * session, as the app sends them before log-in too.
 */
final class AdsRoutes {

	private AdsRoutes() {
	}

	/** {ad_ext: {pid, ad_count}, ad_list: [{id, pid, title, desc, files, type, tid, url}]}: url is the "x:y" jump value, tid its id part. */
	static Object[] adbanner(List<Map<String, Object>> ads, Map<String, String> in) {
		String pid = in.getOrDefault("pid", "160");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> ad : ads) {
			if (!pid.equals(StubServer.str(ad.get("pid")))) continue;
			String value = StubServer.str(ad.get("typevalue"));
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("id", ad.get("ad_id"));
			item.put("pid", pid);
			item.put("title", ad.get("title"));
			item.put("desc", ad.get("description"));
			item.put("files", ad.get("pic"));
			item.put("type", ad.get("typeid"));
			item.put("tid", value.substring(value.indexOf(':') + 1));
			item.put("url", value);
			list.add(item);
		}
		Map<String, Object> ext = new LinkedHashMap<>();
		ext.put("pid", pid);
		ext.put("ad_count", list.size());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("ad_ext", ext);
		data.put("ad_list", list);
		return StubServer.ok(data);
	}

	/** Stores the report as sent; a signed-in reporter's uid stands over the one the request names. */
	static Object[] report(List<Map<String, Object>> reports, Map<String, String> args, String uid) {
		Map<String, Object> x = new LinkedHashMap<>(args);
		x.put("id", String.valueOf(++StubServer.nextId));
		if (uid != null) x.put("uid", uid);
		x.put("dateline", String.valueOf(StubServer.now()));
		reports.add(0, x);
		return StubServer.ok(x);
	}
}
