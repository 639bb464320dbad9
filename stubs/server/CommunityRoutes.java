package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/**
 * Part of the server stand-in (StubServer): the community's answers that the generic operations can't give —
 * topic replies and lists, groups with their experts, last posts and members, group notices, the chat menu and
 * shares (delivered through ChatServer), favourites of every kind and follow lists. A route line
 * "community COLL FUNCTION : paths" in StubServer.ROUTES names the function here.
 */
final class CommunityRoutes {

	/** Favourite kinds (the type the app sends) and the collection their items come from; other kinds are looked up in every collection. */
	static final Map<String, String> KINDS = Map.of("0", "topics", "14", "recipes", "15", "experts", "16", "videos", "17", "videos", "tag", "tags");
	/** The names of the favourite tabs ("/preg/favorite/me" child_type). */
	static final Map<String, String> KIND_NAMES = Map.of("10", "孕期知识", "11", "孕期故事", "12", "备孕知识", "13", "备孕故事", "14", "食谱", "15", "专家", "16", "孕期视频", "17", "育儿视频");

	private CommunityRoutes() {
	}

	@SuppressWarnings("unchecked")
	static Object[] handle(String fn, String path, Map<String, String> in, String uid, Map<String, Object> me) {
		switch (fn) {
			case "reply": return reply(in, me);
			case "topics": return topics(in, uid);
			case "essence": {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> t : coll("topics")) if ("1".equals(str(t.get("choice")))) rows.add(t);
				Map<String, Object> data = page(rows, in, uid, "list");
				data.put("has_data", ((List<?>) data.get("list")).isEmpty() ? "0" : "1");
				return ok(data);
			}
			case "hottopics": // the weight hub's hot topics: the same rows, the bare page
			case "moretopics": {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> t : coll("topics")) {
					Map<String, Object> x = new LinkedHashMap<>(t);
					x.put("user_face", t.get("face"));
					x.put("datetime", t.get("dateline"));
					x.put("datetime_format", date(t.get("dateline")));
					x.put("is_essence", num(str(t.get("choice")), 0));
					rows.add(x);
				}
				Map<String, Object> data = page(rows, in, uid, "list");
				if (fn.equals("hottopics")) return ok(data.get("list"));
				data.put("is_continue", data.get("is_more"));
				return ok(data);
			}
			case "find": {
				if (!"2".equals(in.get("t"))) return topics(in, uid);
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> b : coll("bangs")) if (matches(b, str(in.get("s")).trim())) rows.add(b);
				return ok(page(rows, in, uid, "data_list"));
			}
			case "keyword": { // titles of the group's topics that hold the word, as the search's suggestions
				List<String> words = new ArrayList<>();
				String word = str(in.get("keyword")).trim();
				for (Map<String, Object> t : coll("topics"))
					if (!word.isEmpty() && str(t.get("title")).contains(word) && (str(in.get("bid")).isEmpty() || str(in.get("bid")).equals(str(t.get("bid"))))
							&& !words.contains(str(t.get("title"))) && words.size() < 10) words.add(str(t.get("title")).replace(",", "，"));
				return ok(Map.of("keyword", String.join(",", words)));
			}
			case "bangs": { // all groups by kind, each with its last post and today's count
				Map<String, Object> list = new LinkedHashMap<>();
				for (String k : new String[] {"preg", "live", "shop"}) list.put(k, new ArrayList<>());
				for (Map<String, Object> b : coll("bangs")) {
					Map<String, Object> x = withFlags(b, uid);
					Map<String, Object> last = null;
					int today = 0;
					for (Map<String, Object> t : coll("topics"))
						if (str(t.get("bid")).equals(str(b.get("bid")))) {
							if (last == null || num(str(t.get("dateline")), 0) > num(str(last.get("dateline")), 0)) last = t;
							if (now() - num(str(t.get("dateline")), 0) < 86400) today++;
						}
					x.put("lastpost", last == null ? Map.of("topic", "") : Map.of("topic", str(last.get("title")), "tid", str(last.get("id")), "dateline", str(last.get("dateline"))));
					x.put("daily_topic_num", String.valueOf(today));
					((List<Object>) list.get(list.containsKey(str(b.get("cate"))) ? str(b.get("cate")) : "preg")).add(x);
				}
				return ok(Map.of("list", list));
			}
			case "details": { // a group with the reader's beans and what a question to the experts costs
				Map<String, Object> b = find(coll("bangs"), "bid", in.get("bid"));
				if (b == null) return err("-4", "内容不存在或已删除");
				Map<String, Object> x = withFlags(b, uid);
				x.put("preg_coin", me == null ? 0 : num(str(me.get("coins")), 0));
				x.put("preg_coinlimit", CareRoutes.price());
				return ok(x);
			}
			case "grouptags": {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> t : coll("tags")) if (str(t.get("bid")).equals(in.get("bid"))) rows.add(t);
				return ok(page(rows, in, uid, "tag_list"));
			}
			case "experts": { // a group's experts as users; the expert group (type 7) holds every expert
				Map<String, Object> b = find(coll("bangs"), "bid", in.get("bid"));
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> e : coll("experts")) {
					Map<String, Object> u = find(users(), "uid", str(e.get("uid")));
					if (u != null && b != null && ("7".equals(str(b.get("type"))) || str(b.get("bid")).equals(str(e.get("bid"))))) rows.add(userView(u));
				}
				return ok(rows);
			}
			case "groups": { // chat groups found by keyword or near the place given, with the distance in metres
				List<Map<String, Object>> rows = new ArrayList<>();
				String word = first(in, "keyword", "s");
				for (Map<String, Object> b : coll("bangs")) {
					if (word != null && !matches(b, word)) continue;
					Map<String, Object> x = withFlags(b, uid);
					double dy = dbl(in.get("lat")) - dbl(b.get("lat")), dx = (dbl(in.get("lon")) - dbl(b.get("lon"))) * Math.cos(Math.toRadians(dbl(in.get("lat"))));
					String m = String.valueOf(Math.round(Math.sqrt(dx * dx + dy * dy) * 111200));
					x.put("dist", m);
					x.put("distance", m);
					x.put("isJoin", x.get("isjoin"));
					x.put("uid", b.get("moderator_uid"));
					rows.add(x);
				}
				rows.sort(Comparator.comparingDouble(x -> dbl(x.get("dist"))));
				return ok(page(rows, in, uid, "data"));
			}
			case "members": {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Map<String, Object> m : coll("members"))
					if (str(m.get("gid")).equals(in.get("gid"))) {
						Map<String, Object> u = find(users(), "uid", str(m.get("uid")));
						Map<String, Object> x = new LinkedHashMap<>(m);
						if (u != null) x.put("nickname", u.get("nickname"));
						x.put("headicon", u != null ? u.get("face") : m.get("face"));
						x.putIfAbsent("role", "0");
						rows.add(x);
					}
				return ok(Map.of("member", rows, "count", rows.size()));
			}
			case "apply": { // a request to join a group: a notice to its owner and admins
				Map<String, Object> b = find(coll("bangs"), "gid", in.get("gid"));
				if (me == null) return err("100001", "请先登录");
				if (b == null) return err("-4", "群不存在");
				for (Map<String, Object> m : coll("members"))
					if (str(m.get("gid")).equals(in.get("gid")) && (str(m.get("role")).matches("[12]") || str(m.get("uid")).equals(str(b.get("moderator_uid")))))
						groupNotice(str(m.get("uid")), "2", me, b, str(me.get("nickname")), "申请加入" + str(b.get("title")));
				return ok("");
			}
			case "notices": {
				List<Map<String, Object>> rows = new ArrayList<>();
				boolean after = in.get("last_id") == null || in.get("last_id").isEmpty() || "0".equals(in.get("last_id"));
				for (Map<String, Object> n : coll("groupNotices"))
					if (str(n.get("touid")).equals(uid)) {
						if (after && rows.size() < num(in.get("ps"), 20)) rows.add(n);
						after |= str(n.get("nid")).equals(in.get("last_id"));
					}
				return ok(Map.of("notice_list", rows));
			}
			case "noticeproc": { // accepting an invitation (type 1) or an application (type 2) makes the member
				Map<String, Object> n = find(coll("groupNotices"), "nid", in.get("nid"));
				if (n == null || !str(n.get("touid")).equals(uid)) return err("-4", "消息不存在");
				boolean pass = "1".equals(in.get("is_pass"));
				n.put("state", pass ? "1" : "2");
				String joiner = "1".equals(str(n.get("type"))) ? uid : "2".equals(str(n.get("type"))) ? str(n.get("fuid")) : null;
				if (pass && joiner != null) join(find(users(), "uid", joiner), str(n.get("gid")));
				return ok("");
			}
			case "clearnotices": // the system messages (type 3), else a chat's history: hidden up to now
				if ("3".equals(in.get("type"))) {
					coll("groupNotices").removeIf(n -> str(n.get("touid")).equals(uid));
					return ok("");
				}
			case "delmenu": {
				Map<String, Object> h = new LinkedHashMap<>();
				h.put("owner", uid);
				h.put("type", in.get("type"));
				h.put("id", first(in, "id", "gid"));
				h.put("dateline", now());
				coll("menuHidden").add(h);
				return ok("");
			}
			case "menu": return menu(uid);
			case "share": { // a topic or article sent to a friend (type 2) or a group chat (type 1), then the words written with it
				if (me == null) return err("100001", "请先登录");
				Map<String, Object> item = GSON.fromJson(str(in.get("msg")), Map.class);
				if (item == null || item.get("data") == null) return err("-1", "分享内容为空");
				boolean group = "1".equals(in.get("type"));
				ChatServer.deliver(uid, item, group);
				if (!str(in.get("memo")).isEmpty()) {
					Map<String, Object> data = new LinkedHashMap<>(cast(item.get("data")));
					data.put("mtype", "100");
					data.put("text", in.get("memo"));
					data.put("ctt", "");
					data.put("cid", String.valueOf(System.currentTimeMillis()));
					ChatServer.deliver(uid, Map.of("gid", str(item.get("gid")), "data", data), group);
				}
				return ok("");
			}
			case "favon":
			case "favoff": return favourite(fn.equals("favon"), path, in, uid, me);
			case "favtopics": {
				Map<String, Object> data = page(favourites(uid, "0"), in, uid, "favorite_list");
				data.put("favorite_count", data.get("total"));
				return ok(data);
			}
			case "favkind": return ok(page(favourites(uid, first(in, "type", "fav_type")), in, uid, "list"));
			case "favtags": return ok(page(favourites(uid, "tag"), in, uid, "list"));
			case "favme": { // the knowledge tab: its kinds as tabs, and the favourites of the kinds asked
				List<Map<String, Object>> tabs = new ArrayList<>();
				for (String k : new String[] {"10", "11", "12", "13", "14", "15", "16", "17"})
					if (!favourites(uid, k).isEmpty()) tabs.add(new LinkedHashMap<>(Map.of("fav_type", num(k, 0), "type_name", KIND_NAMES.get(k), "is_selected", tabs.isEmpty() ? 1 : 0)));
				String kinds = in.get("fav_type");
				if (kinds == null || kinds.isEmpty()) {
					List<String> all = new ArrayList<>();
					for (Map<String, Object> t : tabs) all.add(str(t.get("fav_type")));
					kinds = String.join(",", all);
				}
				List<Map<String, Object>> rows = favourites(uid, kinds.isEmpty() ? "-" : kinds);
				String word = first(in, "keyword", "kw");
				if (word != null) rows.removeIf(x -> !str(x.get("title")).contains(word));
				Map<String, Object> data = page(rows, in, uid, "list");
				if (path.endsWith("/me")) data.put("child_type", tabs);
				return ok(data);
			}
			case "unfollow": {
				String target = first(in, "fuid", "uid");
				coll("follows").removeIf(f -> str(f.get("owner")).equals(uid) && str(f.get("uid")).equals(target));
				return ok(Map.of("status", 0));
			}
			case "idols":
			case "fans": { // whom the user asked for follows, or who follows her, as user rows
				String who = in.get("uid") != null && !in.get("uid").isEmpty() ? in.get("uid") : uid;
				boolean fans = fn.equals("fans");
				List<Map<String, Object>> rows = new ArrayList<>();
				List<String> seen = new ArrayList<>();
				for (Map<String, Object> f : coll("follows"))
					if (str(f.get(fans ? "uid" : "owner")).equals(who)) {
						Map<String, Object> u = find(users(), "uid", str(f.get(fans ? "owner" : "uid")));
						if (u != null) {
							rows.add(userRow(u, uid, f.get("dateline")));
							seen.add(str(u.get("uid")));
						}
					}
				Map<String, Object> data = page(rows, in, uid, fans ? "fans_list" : "follow_list");
				data.put("follow_count", String.valueOf(rows.size()));
				if (!fans) { // people she may like: the ones she doesn't follow yet
					List<Map<String, Object>> more = new ArrayList<>();
					for (Map<String, Object> u : users()) if (!seen.contains(str(u.get("uid"))) && !str(u.get("uid")).equals(who) && !str(u.get("uid")).equals(uid)) more.add(userRow(u, uid, null));
					data.put("recommend_list", more);
				}
				return ok(data);
			}
			default:
				return err("-1", "接口不存在: " + path);
		}
	}

	/** The essence and pinned marks a group's topic list puts before a title (<ef0990ef>, <ef0991ef>), served as the emoji pictures they name: orange and blue. */
	static void pictures() {
		files.put("/static/emoji/ef0990ef.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4WsMAAAPbAXKhY5IRAAAAAElFTkSuQmCC"));
		files.put("/static/emoji/ef0991ef.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQ63gKAAJTAYzS8q3uAAAAAElFTkSuQmCC"));
	}

	/** A user as the follow and fan lists show her, with whether the viewer follows her. */
	static Map<String, Object> userRow(Map<String, Object> u, String viewer, Object since) {
		Map<String, Object> x = userView(u);
		x.put("username", u.get("nickname"));
		x.put("face200", u.get("face"));
		x.put("auth_type", u.get("authtype"));
		x.put("user_bbtype_describe", x.get("cur_preg"));
		x.put("follow_count", x.get("idolnum"));
		boolean follows = false;
		for (Map<String, Object> f : coll("follows")) follows |= str(f.get("owner")).equals(viewer) && str(f.get("uid")).equals(str(u.get("uid")));
		x.put("is_follow", follows ? "1" : "0");
		if (since != null) x.put("dateline", since);
		return x;
	}

	/** The generic list's page (StubServer.page), with is_last_page as the community's lists read it. */
	static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> in, String uid, String key) {
		Map<String, Object> data = StubServer.page(rows, in, uid, key);
		data.put("is_last_page", 1 - (int) data.get("is_more"));
		return data;
	}

	/** Topics of a group, tag, author or keyword; order 2 only essence, 3 by last reply, else newest first. */
	static Object[] topics(Map<String, String> in, String uid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		String word = first(in, "keyword", "s", "kw");
		for (Map<String, Object> t : coll("topics")) {
			boolean keep = true;
			for (String k : new String[] {"bid", "tagid", "uid"})
				if (in.get(k) != null && !in.get(k).isEmpty() && !"-1".equals(in.get(k)) && !Arrays.asList(str(t.get(k)).split(",")).contains(in.get(k))) keep = false; // a topic's tags: "3,7"
			if ("2".equals(in.get("order")) && !"1".equals(str(t.get("choice")))) keep = false;
			if (word != null && !matches(t, word.trim())) keep = false;
			if (keep) rows.add(t);
		}
		String by = "3".equals(in.get("order")) ? "lastpost" : "dateline";
		rows.sort(Comparator.comparingDouble((Map<String, Object> t) -> dbl(t.get(by))).reversed());
		return ok(page(rows, in, uid, "data_list"));
	}

	/** A reply stored under its topic, numbered as the next floor; the topic's author (and the quoted reply's) are told. */
	static Object[] reply(Map<String, String> in, Map<String, Object> me) {
		if (me == null) return err("100001", "请先登录");
		Map<String, Object> t = find(coll("topics"), "id", in.get("tid"));
		if (t == null || str(in.get("content")).trim().isEmpty()) return err("03", t == null ? "话题不存在或已删除" : "回复内容不能为空");
		Map<String, Object> x = new LinkedHashMap<>();
		String id = String.valueOf(++nextId);
		x.put("id", id);
		x.put("tid", str(t.get("id")));
		x.put("pid", id);
		x.put("bid", t.get("bid"));
		x.put("content", in.get("content"));
		for (String k : new String[] {"uid", "nickname", "face", "bbtype", "bbbirthday", "authtype", "bbgender"}) x.put(k, me.get(k));
		x.put("dateline", String.valueOf(now()));
		x.put("likes", "0");
		Map<String, Object> quoted = find(coll("replies"), "id", in.get("replyid"));
		if (quoted != null) x.put("quote", Map.of("id", str(quoted.get("id")), "uid", str(quoted.get("uid")), "nickname", str(quoted.get("nickname")), "content", str(quoted.get("content"))));
		int floor = count("replies", "tid", str(t.get("id"))) + 2;
		x.put("floor", String.valueOf(floor));
		coll("replies").add(0, x);
		bump(t, "comments", 1);
		t.put("lastpost", x.get("dateline"));
		for (Object to : new Object[] {t.get("uid"), quoted == null ? null : quoted.get("uid")})
			if (to != null && !str(to).equals(str(me.get("uid")))) coll("notices").add(0, event("touid", str(to), "回复了你的话题", me, t, x));
		return ok("回复成功", Map.of("floornum", floor, "id", id, "tid", str(t.get("id"))));
	}

	static void groupNotice(String to, String type, Map<String, Object> from, Map<String, Object> group, String title, String content) {
		Map<String, Object> n = new LinkedHashMap<>();
		String id = String.valueOf(++nextId);
		n.put("id", id);
		n.put("nid", id);
		n.put("touid", to);
		n.put("type", type);
		n.put("fuid", from.get("uid"));
		n.put("icon", "1".equals(type) ? group.get("icon") : from.get("face"));
		n.put("state", "0");
		n.put("title", title);
		n.put("content", content);
		n.put("dateline", String.valueOf(now()));
		n.put("gid", group.get("gid"));
		coll("groupNotices").add(0, n);
	}

	static void join(Map<String, Object> u, String gid) {
		Map<String, Object> b = find(coll("bangs"), "gid", gid);
		if (u == null || b == null || has("members", str(u.get("uid")), gid)) return;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(++nextId));
		m.put("owner", u.get("uid"));
		m.put("bid", gid);
		m.put("gid", gid);
		for (String k : new String[] {"uid", "nickname", "face"}) m.put(k, u.get(k));
		m.put("role", "0");
		m.put("dateline", String.valueOf(now()));
		coll("members").add(m);
		bump(b, "members", 1);
	}

	/** The user's conversations from the stored chat messages: her groups', her private ones, and the group notices. */
	static Object[] menu(String uid) {
		Map<String, Map<String, Object>> convs = new LinkedHashMap<>();
		for (Map<String, Object> m : coll("messages")) { // newest first
			boolean group = "1".equals(str(m.get("type")));
			String peer = group ? str(m.get("gid")) : str(m.get("uid")).equals(uid) ? str(m.get("touid")) : str(m.get("uid"));
			if (group ? !has("members", str(uid), peer) : !(str(m.get("uid")).equals(uid) || str(m.get("touid")).equals(uid))) continue;
			if (hidden(uid, group ? "1" : "2", peer, m.get("dateline"))) continue;
			Map<String, Object> c = convs.get(str(m.get("type")) + ":" + peer);
			if (c == null) {
				c = new LinkedHashMap<>();
				Map<String, Object> who = group ? find(coll("bangs"), "gid", peer) : find(users(), "uid", peer);
				if (who == null) continue;
				c.put("type", group ? "1" : "2");
				c.put(group ? "gid" : "uid", peer);
				c.put("pmid", str(m.get("id")));
				c.put("title", who.get(group ? "title" : "nickname"));
				c.put("face", who.get(group ? "icon" : "face"));
				c.put("authtype", who.get("authtype"));
				c.put("bbgender", who.get("bbgender"));
				c.put("content", "103".equals(str(m.get("mtype"))) ? "[分享]" + str(cast(GSON.fromJson(str(m.get("ctt")), Map.class)).get("title")) : str(m.get("text")));
				c.put("dateline", str(m.get("dateline")));
				c.put("unread", 0);
				convs.put(str(m.get("type")) + ":" + peer, c);
			}
			if (((List<?>) m.getOrDefault("unread", List.of())).contains(uid)) c.put("unread", (int) c.get("unread") + 1);
		}
		List<Map<String, Object>> list = new ArrayList<>(convs.values());
		Map<String, Object> latest = null;
		int pending = 0;
		for (Map<String, Object> n : coll("groupNotices"))
			if (str(n.get("touid")).equals(uid)) {
				if (latest == null) latest = n;
				if ("0".equals(str(n.get("state")))) pending++;
			}
		if (latest != null && !hidden(uid, "3", "", latest.get("dateline")))
			list.add(new LinkedHashMap<>(Map.of("type", "3", "title", "群系统消息", "content", str(latest.get("content")), "dateline", str(latest.get("dateline")), "unread", pending)));
		list.sort(Comparator.comparingDouble((Map<String, Object> c) -> dbl(c.get("dateline"))).reversed());
		int total = 0;
		for (Map<String, Object> c : list) total += (int) c.get("unread");
		return ok(Map.of("list", list, "unread_total", total));
	}

	static boolean hidden(String uid, String type, String id, Object dateline) {
		for (Map<String, Object> h : coll("menuHidden"))
			if (str(h.get("owner")).equals(uid) && str(h.get("type")).equals(type) && (type.equals("3") || str(h.get("id")).equals(id))
					&& dbl(h.get("dateline")) >= dbl(dateline)) return true;
		return false;
	}

	/** Favourite on or off: the kind comes from the path (topics, tags) or the request's type, the item from its id. */
	static Object[] favourite(boolean on, String path, Map<String, String> in, String uid, Map<String, Object> me) {
		if (me == null) return err("100001", "请先登录");
		String kind = path.startsWith("/favorite/") ? "0" : path.contains("/tags/") ? "tag" : str(in.get("type"));
		String target = first(in, "foreignid", "favid", "id", "tid", "tagid");
		Map<String, Object> expert = kind.equals("15") && find(coll("experts"), "id", target) == null ? find(coll("experts"), "uid", target) : null;
		if (expert != null) target = str(expert.get("id")); // her uid, as the follow list opens her page, names her as her page does (CareRoutes.expert)
		List<Map<String, Object>> favs = coll("favorites");
		Map<String, Object> have = null;
		for (Map<String, Object> f : favs) if (str(f.get("owner")).equals(uid) && str(f.get("fav_type")).equals(kind) && str(f.get("target")).equals(target)) have = f;
		if (on && have == null && target != null) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("id", String.valueOf(++nextId));
			f.put("owner", uid);
			f.put("fav_type", kind);
			f.put("target", target);
			f.put("favid", target);
			f.put("foreignid", target);
			f.put("foreigntype", kind.equals("0") ? str(in.getOrDefault("foreigntype", "0")) : kind);
			f.put("dateline", String.valueOf(now()));
			favs.add(0, f);
			bump(item(kind, target), "favorites", 1);
		} else if (!on && have != null) {
			favs.remove(have);
			bump(item(kind, target), "favorites", -1);
		}
		return ok(Map.of("status", on ? 1 : 0, "isfav", on ? "1" : "0"));
	}

	/** The favourited item itself, from its kind's collection, else from any collection holding that id. */
	static Map<String, Object> item(String kind, String id) {
		if (KINDS.containsKey(kind)) return find(coll(KINDS.get(kind)), "id", id);
		for (Map.Entry<String, Object> e : db.entrySet())
			if (e.getValue() instanceof List && !e.getKey().matches("favorites|likes|follows|members|messages|notices|doings|reports|users")) {
				Map<String, Object> x = find(coll(e.getKey()), "id", id);
				if (x != null) return x;
			}
		return null;
	}

	/** The user's favourites of these kinds ("a,b"), each row the item's fields with title, picture, fav_type, favid and extmsg. */
	static List<Map<String, Object>> favourites(String uid, String kinds) {
		List<String> want = Arrays.asList(str(kinds).split(","));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : coll("favorites")) {
			if (!str(f.get("owner")).equals(uid) || !want.contains(str(f.get("fav_type")))) continue;
			Map<String, Object> it = item(str(f.get("fav_type")), str(f.get("target")));
			Map<String, Object> x = it == null ? new LinkedHashMap<>() : new LinkedHashMap<>(it);
			x.put("title", first(it == null ? Map.of() : strings(it), "15".equals(str(f.get("fav_type"))) ? "name" : "title", "title", "name", "tagname", "ename", "nickname")); // an expert by her name, not her post
			x.put("picture", first(it == null ? Map.of() : strings(it), "picture", "pic", "thumb", "epic", "cover", "face"));
			Map<String, Object> ext = new LinkedHashMap<>(x);
			if (it != null && it.containsKey("tid")) { // a topic: its author and group as the favourites list shows them
				Map<String, Object> bang = find(coll("bangs"), "bid", str(it.get("bid")));
				ext.put("bangname", bang == null ? "" : bang.get("title"));
				ext.put("bpic", bang == null ? "" : bang.get("bpic"));
				ext.put("topicdateline", it.get("dateline"));
			}
			x.put("extmsg", ext);
			for (String k : new String[] {"favid", "fav_type", "foreignid", "foreigntype", "dateline"}) x.put(k, f.get(k));
			x.put("type", f.get("fav_type"));
			rows.add(x);
		}
		return rows;
	}

	static Map<String, String> strings(Map<String, Object> m) {
		Map<String, String> s = new LinkedHashMap<>();
		m.forEach((k, v) -> { if (v instanceof String) s.put(k, (String) v); });
		return s;
	}
}
