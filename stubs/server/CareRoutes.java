package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/**
 * Part of the server stand-in (StubServer): check-ups and hospitals, vaccines, the album, foods and their
 * experiences, patient experiences and the experts, answered from the stand-in's state in the shapes their
 * screens parse.
 */
final class CareRoutes {

	private CareRoutes() {
	}

	/** A view whose user_info.birthday_desc is the day as the calendars parse it ("yyyy年MM月dd日"). */
	static Object[] cnview(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		Map<String, Object> v = cast(view(r[1], me, in, null, uid));
		if (me != null) cast(v.get("user_info")).put("birthday_desc", day(me.get("bbbirthday")));
		return ok(v);
	}

	/** Marks a check-up or vaccine done or not (status, jztime) or plans its day (cktime / jztime); the day is kept under r[2..] as the rows show it. */
	static Object[] mark(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		Map<String, Object> x = match(coll(r[1]), args, r[1]);
		if (x == null) return err("-4", "内容不存在或已删除");
		String time = first(in, "jztime", "cktime");
		if (path.endsWith("/do")) x.put("is_do", in.getOrDefault("status", "1"));
		if (num(time, 0) > 0) for (int i = 2; i < r.length; i++) x.put(r[i], day(time));
		return ok(x);
	}

	/** A check-up or vaccine with the user's due date or baby's birthday (user_birthday, the date picker's bound), under r[2] if given. */
	static Object[] careget(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		Map<String, Object> x = match(coll(r[1]), args, r[1]);
		if (x == null) return err("-4", "内容不存在或已删除");
		Map<String, Object> y = withFlags(x, uid);
		y.put("user_birthday", me == null ? "" : str(me.get("bbbirthday")));
		return ok(r.length > 2 ? Map.of(r[2], y) : y);
	}

	/** The hospitals of a city by area (with the user and her hospital), a hospital's page, setting it as hers. */
	@SuppressWarnings("unchecked")
	static Object[] hospitals(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		List<Map<String, Object>> all = coll("hospitals");
		Map<String, Object> mine = me == null ? null : find(all, "id", str(me.get("hospital_id")));
		if (path.endsWith("/hospitalset")) {
			Map<String, Object> h = find(all, "id", in.get("id"));
			if (me == null) return err("100001", "请先登录");
			if (h == null) return err("-4", "内容不存在或已删除");
			me.put("hospital_id", str(h.get("id")));
			return ok(Map.of("has_set", mine == null ? "0" : "1"));
		}
		if (path.endsWith("/detail")) {
			Map<String, Object> h = find(all, "id", in.get("id"));
			if (h == null) return err("02", "医院不存在");
			Map<String, Object> y = located(h, in);
			List<Object> patients = new ArrayList<>();
			String own = "0";
			double stars = 0;
			for (Map<String, Object> x : coll("patientExps")) {
				if (!str(x.get("mch_id")).equals(str(h.get("id")))) continue;
				patients.add(experience(x, uid, true));
				stars += dbl(x.get("good_star_num"));
				if (str(x.get("uid")).equals(uid)) own = str(x.get("id"));
			}
			String score = patients.isEmpty() ? "0" : String.format("%.1f", stars / patients.size());
			y.put("my_patient_id", own);
			y.put("patient_count", String.valueOf(patients.size()));
			y.put("patient_star_num", score);
			y.put("patient_star_num_show", score);
			y.put("patient_list", slice(patients, 0, 3));
			if (mine != null) y.put("my_mch_info", mine);
			return ok(y);
		}
		String city = str(in.get("city_name"));
		Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
		for (Map<String, Object> h : all) {
			if (!city.startsWith(str(h.get("city")))) continue;
			Map<String, Object> g = areas.computeIfAbsent(str(h.get("area")), a -> new LinkedHashMap<>(Map.of("area", a, "list", new ArrayList<>())));
			((List<Object>) g.get("list")).add(located(h, in));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("user_info", me == null ? Map.of() : Map.of("uid", str(me.get("uid")), "face", str(me.get("face"))));
		if (mine != null) data.put("mch_info", mine);
		data.put("list", new ArrayList<>(areas.values()));
		return ok(data);
	}

	/** A copy of the hospital with its distance from the latitude and longitude asked with. */
	static Map<String, Object> located(Map<String, Object> h, Map<String, String> in) {
		Map<String, Object> y = new LinkedHashMap<>(h);
		try {
			double la1 = Math.toRadians(Double.parseDouble(in.get("latitude"))), lo1 = Math.toRadians(Double.parseDouble(in.get("longitude")));
			if (la1 == 0 && lo1 == 0) throw new NumberFormatException("no place"); // the app's "00" when it has none
			double la2 = Math.toRadians(Double.parseDouble(str(h.get("weidu")))), lo2 = Math.toRadians(Double.parseDouble(str(h.get("jingdu"))));
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			y.put("distance", String.format("%.1fkm", 12742 * Math.asin(Math.sqrt(a))));
		} catch (RuntimeException e) { // no location asked with, or none known
			y.put("distance", "");
		}
		return y;
	}

	/** Is she in her hospital's group (gid, "0" if not), and joining it: the group is made on the first join. */
	static Object[] hospitalgroup(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		if (me == null) return err("100001", "请先登录");
		Map<String, Object> h = in.get("title") != null ? find(coll("hospitals"), "title", in.get("title")) : find(coll("hospitals"), "id", str(me.get("hospital_id")));
		if (h == null) return err("-4", "请先设置产检医院");
		String gid = str(h.get("gid"));
		boolean joined = false;
		for (Map<String, Object> m : coll("members")) joined |= uid.equals(str(m.get("owner"))) && !gid.isEmpty() && gid.equals(str(m.get("bid")));
		if (path.endsWith("/isJoinHospital")) return ok(Map.of("gid", joined ? gid : "0"));
		if (gid.isEmpty()) {
			gid = String.valueOf(++nextId);
			Map<String, Object> g = new LinkedHashMap<>();
			for (String k : new String[] {"id", "bid", "gid"}) g.put(k, gid);
			g.put("title", h.get("title") + "产检群");
			g.put("description", "在" + h.get("title") + "产检的妈妈们");
			g.put("bpic", h.get("thumb"));
			g.put("type", "2");
			g.put("members", "0");
			g.put("dateline", String.valueOf(now()));
			coll("bangs").add(g);
			h.put("gid", gid);
		}
		CommunityRoutes.join(me, gid);
		return ok(Map.of("status", 1, "gid", gid));
	}

	/** An expert's page by her expert id, or by her uid as the follow list and user pages name her; its topics' times as text. */
	@SuppressWarnings("unchecked")
	static Object[] expert(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		Map<String, Object> e = find(coll("experts"), "id", in.get("id"));
		if (e == null) e = find(coll("experts"), "uid", in.get("id"));
		if (e == null) return err("-4", "内容不存在或已删除");
		Map<String, Object> v = cast(view("expertDetail", me, in, withFlags(e, uid), uid));
		for (Object t : (List<Object>) v.get("topic")) cast(t).put("dateline", date(cast(t).get("dateline")));
		return ok(v);
	}

	/** The composer of a question to the experts (PostingAct, type 7) announces it: its price, the experts' answer_coin, owed when the question to that group is posted. */
	static Object[] askexperts(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		if (me == null) return err("100001", "请先登录");
		coll("asks").removeIf(a -> uid.equals(str(a.get("owner"))));
		coll("asks").add(new LinkedHashMap<>(Map.of("owner", uid, "bid", str(in.get("bid")))));
		return ok(Map.of("code", 0, "title", "向专家提问", "subtitle", "提问将花费" + price() + "个辣豆"));
	}

	/** Posting the question announced to this group costs its price: false when she has fewer beans, else they are taken. */
	static boolean paid(Map<String, String> args, Map<String, Object> me) {
		Map<String, Object> ask = null;
		for (Map<String, Object> a : coll("asks"))
			if (str(me.get("uid")).equals(str(a.get("owner"))) && str(args.get("bid")).equals(str(a.get("bid")))) ask = a;
		int price = price(), coins = num(str(me.get("coins")), 0);
		if (ask == null) return true;
		if (coins < price) return false;
		me.put("coins", String.valueOf(coins - price));
		coll("asks").remove(ask);
		return true;
	}

	/** What a question to the experts costs: the highest answer_coin their pages announce. */
	static int price() {
		int price = 0;
		for (Map<String, Object> e : coll("experts")) price = Math.max(price, num(str(e.get("answer_coin")), 0));
		return price;
	}

	/**
	 * The album by week (r[1] holds a user's week albums, "preg" or "baby" by path): the weeks of a user (touid) with
	 * their covers, one week's photos (wid), making a week public, adding uploaded pictures to a week, the upload
	 * itself (its URL in msg).
	 */
	@SuppressWarnings("unchecked")
	static Object[] album(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		String kind = path.contains("birthout") ? "baby" : "preg", verb = path.substring(path.lastIndexOf('/') + 1);
		String owner = in.getOrDefault("touid", "").isEmpty() ? str(uid) : in.get("touid");
		if (verb.equals("index")) {
			Map<String, Object> u = find(users(), "uid", owner);
			String week = u == null || kind.equals("baby") ? "1" : str(userView(u).get("week"));
			Map<String, Object> data = new LinkedHashMap<>(), now = albumOf(owner, kind, week, false);
			data.put("album", Map.of("week", week, "is_public", now == null ? "0" : str(now.get("is_public"))));
			for (String stage : new String[] {"early", "middle", "late"}) data.put(stage, new ArrayList<>());
			for (int w = 1; w <= 40; w++) {
				List<Map<String, Object>> photos = photosOf(owner, kind, String.valueOf(w));
				Map<String, Object> a = albumOf(owner, kind, String.valueOf(w), false);
				Map<String, Object> cell = new LinkedHashMap<>();
				cell.put("week", String.valueOf(w));
				cell.put("cover_pic", photos.isEmpty() ? "" : str(photos.get(0).get("thumb")));
				cell.put("is_public", a == null ? "0" : str(a.get("is_public")));
				cell.put("is_empty", photos.isEmpty() ? "1" : "0");
				((List<Object>) data.get(w <= 12 ? "early" : w <= 27 ? "middle" : "late")).add(cell);
			}
			return ok(data);
		}
		if (verb.equals("detail")) {
			String week = str(in.get("wid"));
			Map<String, Object> a = albumOf(owner, kind, week, owner.equals(uid));
			List<Object> photos = new ArrayList<>();
			for (Map<String, Object> p : photosOf(owner, kind, week)) {
				Map<String, Object> y = new LinkedHashMap<>(p);
				y.put("photo_id", p.get("id"));
				y.putIfAbsent("original", p.get("picture"));
				y.put("like_num", String.valueOf(count("likes", "target", str(p.get("id")))));
				y.put("is_like", uid != null && has("likes", uid, str(p.get("id"))) ? "1" : "0");
				photos.add(y);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("album_id", a == null ? "" : str(a.get("id")));
			data.put("week", week);
			data.put("week_desc", (kind.equals("preg") ? "孕" : "第") + week + "周");
			data.put("is_public", a == null ? "0" : str(a.get("is_public")));
			data.put("picture_num", String.valueOf(photos.size()));
			data.put("photos", photos);
			return ok(data);
		}
		if (me == null) return err("100001", "请先登录");
		if (verb.equals("upload")) {
			String url = first(args, "file_name", "file", "picture");
			return url == null || !url.contains("/upload/") ? err("-1", "请选择图片") : new Object[] {"0", url, Map.of("url", url)};
		}
		if (verb.equals("setAlbumPublic")) {
			Map<String, Object> a = find(coll("albums"), "id", in.get("album_id"));
			if (a == null || !uid.equals(str(a.get("uid")))) return err("-4", "内容不存在或已删除");
			a.put("is_public", in.getOrDefault("status", "1"));
			return ok(a);
		}
		// addPhoto: pictures = {"list": [url, ...]}, each a new photo of the week
		Map<String, Object> a = albumOf(uid, kind, str(in.get("week_id")), true);
		Object list = GSON.fromJson(in.getOrDefault("pictures", "{}"), Map.class).get("list");
		List<Object> urls = list instanceof List ? (List<Object>) list : new ArrayList<>();
		if (urls.isEmpty()) return err("-1", "请选择图片");
		for (Object url : urls) {
			Map<String, Object> p = new LinkedHashMap<>();
			String id = String.valueOf(++nextId);
			p.put("id", id);
			p.put("pid", id);
			p.put("uid", uid);
			p.put("album_id", a.get("id"));
			p.put("kind", kind);
			p.put("week", a.get("week"));
			p.put("picture", str(url));
			p.put("thumb", str(url));
			p.put("description", str(in.get("description")));
			p.put("dateline", String.valueOf(now()));
			coll("photos").add(0, p);
		}
		return ok(Map.of("album_id", a.get("id"), "icon", str(urls.get(0))));
	}

	/** A user's album of one week, made when asked to (her own week). */
	static Map<String, Object> albumOf(String owner, String kind, String week, boolean make) {
		for (Map<String, Object> a : coll("albums"))
			if (owner.equals(str(a.get("uid"))) && kind.equals(str(a.get("kind"))) && week.equals(str(a.get("week")))) return a;
		if (!make) return null;
		Map<String, Object> a = new LinkedHashMap<>();
		String id = String.valueOf(++nextId);
		a.put("id", id);
		a.put("album_id", id);
		a.put("uid", owner);
		a.put("kind", kind);
		a.put("week", week);
		a.put("is_public", "0");
		coll("albums").add(a);
		return a;
	}

	static List<Map<String, Object>> photosOf(String owner, String kind, String week) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : coll("photos"))
			if (owner.equals(str(p.get("uid"))) && kind.equals(str(p.get("kind"))) && week.equals(str(p.get("week")))) out.add(p);
		return out;
	}

	/**
	 * Patient experiences (r[1] patientExps, of a hospital: mch_id) and food experiences (foodExps, of a food: fid): a
	 * hospital's or food's list, a user's own, one of hers, writing, changing and deleting hers, praising one.
	 */
	static Object[] exp(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		List<Map<String, Object>> all = coll(r[1]);
		String verb = path.substring(path.lastIndexOf('/') + 1), id = first(in, "experience_id", "id");
		Map<String, Object> x = find(all, "id", id);
		if (verb.matches("list|listExp|myexperiencelist|listFood")) {
			String key = verb.matches("list|listExp") ? r[2] : "uid", want = verb.matches("list|listExp") ? str(in.get(r[2])) : in.getOrDefault("uid", str(uid));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> e : all) if (want.equals(str(e.get(key)))) list.add(experience(e, uid, !verb.equals("listFood")));
			int ps = num(in.get("ps"), 20), from = (num(in.get("p"), 1) - 1) * ps;
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("count", String.valueOf(list.size()));
			data.put("list", slice(list, from, ps));
			return ok(data);
		}
		if (verb.equals("myexperience")) return x == null ? err("-4", "内容不存在或已删除") : ok(Map.of("experience_info", experience(x, uid, true)));
		if (me == null) return err("100001", "请先登录");
		if (verb.matches("add|addExp")) {
			Map<String, Object> e = new LinkedHashMap<>();
			String nid = String.valueOf(++nextId);
			e.put("id", nid);
			e.put("experience_id", nid);
			for (String k : new String[] {"uid", "nickname", "face"}) e.put(k, str(me.get(k)));
			e.put(r[2], str(in.get(r[2])));
			e.put("content", str(in.get("content")));
			if (in.containsKey("good_star_num")) e.put("good_star_num", in.get("good_star_num"));
			e.put("localauth", "0");
			e.put("dateline", String.valueOf(now()));
			all.add(0, e);
			return ok(experience(e, uid, true));
		}
		if (x == null) return err("-4", "内容不存在或已删除");
		if (verb.matches("addpraise|cancelpraise")) {
			boolean on = verb.equals("addpraise");
			setLike(uid, id, on);
			return ok(Map.of(on ? "add_score" : "decrease_score", "0", "praise_num", String.valueOf(count("likes", "target", id))));
		}
		if (!uid.equals(str(x.get("uid")))) return err("-3", "只能修改自己的经验");
		if (verb.equals("modif")) {
			x.put("content", str(in.get("content")));
			x.put("good_star_num", str(in.get("good_star_num")));
			return ok(experience(x, uid, true));
		}
		all.remove(x); // delpraise, delExp: deleting her own
		return ok(Map.of("decrease_score", "0"));
	}

	/** An experience as its rows read it: author, praise count and flags, its hospital's or food's name; its time as text unless the row formats it. */
	static Map<String, Object> experience(Map<String, Object> x, String uid, boolean text) {
		Map<String, Object> y = new LinkedHashMap<>(x);
		String id = str(x.get("id")), likes = String.valueOf(count("likes", "target", id));
		boolean liked = uid != null && has("likes", uid, id), mine = str(x.get("uid")).equals(uid);
		y.put("praise_num", likes);
		y.put("like_num", likes);
		y.put("has_addpraise", liked ? "1" : "0");
		y.put("is_like", liked ? "1" : "0");
		y.put("is_my_experience", mine ? "1" : "0");
		y.put("is_myself", mine ? "1" : "0");
		y.put("user_face", x.get("face"));
		y.put("user_nick", x.get("nickname"));
		Map<String, Object> h = find(coll("hospitals"), "id", str(x.get("mch_id"))), f = find(coll("foods"), "id", str(x.get("fid")));
		if (h != null) y.put("mch_name", h.get("title"));
		if (f != null) y.put("fname", f.get("name"));
		if (text) y.put("dateline", date(x.get("dateline")));
		return y;
	}

	/** The foods of a category (catid) with its name. */
	static Object[] foodlist(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		String cat = str(in.get("catid"));
		Map<String, Object> c = find(coll("foodCates"), "id", cat);
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> f : coll("foods")) if (cat.equals(str(f.get("catid")))) list.add(f);
		return ok(Map.of("catname", c == null ? "" : str(c.get("name")), "list", list));
	}

	/** The complementary-food ranking: topics about 辅食, the most popular (likes, replies, favourites) first. */
	static Object[] foodtop(String[] r, String path, Map<String, String> in, Map<String, String> args, Map<String, Object> me, String uid) {
		List<Map<String, Object>> top = new ArrayList<>();
		for (Map<String, Object> t : coll("topics")) {
			if (!matches(t, "辅食")) continue;
			Map<String, Object> u = find(users(), "uid", str(t.get("uid"))), y = new LinkedHashMap<>();
			y.put("tid", num(str(t.get("id")), 0));
			y.put("title", t.get("title"));
			y.put("picture", t.get("picture"));
			y.put("popularity", num(str(t.get("likes")), 0) + num(str(t.get("comments")), 0) + num(str(t.get("favorites")), 0));
			y.put("user_info", Map.of("uid", num(str(t.get("uid")), 0), "face", u == null ? "" : str(u.get("face")), "nick_name", u == null ? "" : str(u.get("nickname"))));
			top.add(y);
		}
		top.sort((a, b) -> (int) b.get("popularity") - (int) a.get("popularity"));
		return ok(Map.of("title", "辅食排行榜", "update_time", day(now()) + "更新", "list", top));
	}

	/** Epoch seconds as the calendars show a day; "" for none. */
	static String day(Object seconds) {
		long s = num(str(seconds), 0);
		return s == 0 ? "" : format("yyyy年MM月dd日", s);
	}
}
