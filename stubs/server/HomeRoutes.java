package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.StubServer.*;

/**
 * Part of the server stand-in (StubServer): the answers of the home feed, the found tab, search and the
 * pregnancy experience tags that the generic operations can't compute, and the milestone's page, each from the stand-in's state.
 */
final class HomeRoutes {

	private HomeRoutes() {
	}

	/** /preg/week/list: one row a day of the pregnancy from its first day (the list's pull header before them, the row of day N is at N), the texts of its week from the weeks collection. */
	static Object[] weeks(Map<String, Object> me) {
		if (me == null) return err("100001", "请先登录");
		Map<String, Object> user = userView(me);
		boolean preg = "1".equals(str(user.get("baby_status")));
		long conceived = num(str(user.get("conceivedDate")), 0);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int day = 1; preg && day <= 280; day++) {
			Map<String, Object> w = find(coll("weeks"), "week", String.valueOf(Math.max(1, day / 7)));
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("week", String.valueOf(day / 7));
			row.put("days", String.valueOf(day));
			row.put("preg_date", format("yyyy-MM-dd", conceived + day * 86400L));
			row.put("time_desc", "孕" + day / 7 + "周" + (day % 7 > 0 ? "+" + day % 7 + "天" : ""));
			row.put("is_fullweek", day % 7 == 0 ? "1" : "0");
			row.put("bbchange", w == null ? "" : w.get("bbchange"));
			row.put("mmchange", w == null ? "" : w.get("mmchange"));
			row.put("picture", "");
			rows.add(row);
		}
		return ok(Map.of("ishas_bb", preg ? "0" : "1", "list", rows));
	}

	/**
	 * /preg/indexpage/pregFirst, /preg/indexpage/pregNext: the seed's view of the pregnant home; its index_ad column holds the
	 * home banner's ads (pid 160, as /preg/ad/adbanner gives them), its expert_online column the lives, is_do_pre 1 on
	 * those she has not reserved.
	 */
	@SuppressWarnings("unchecked")
	static Object[] feed(String name, Map<String, String> in, Map<String, Object> me, String uid) {
		Map<String, Object> v = cast(view(name, me, in, null, uid));
		for (Object c : (List<Object>) v.get("column_list")) {
			Map<String, Object> column = cast(c);
			if ("index_ad".equals(column.get("column_name_en"))) column.put("ad_list", cast(AdsRoutes.adbanner(coll("ads"), Map.of("pid", "160"))[2]).get("ad_list"));
			if (!"expert_online".equals(column.get("column_name_en"))) continue;
			List<Map<String, Object>> lives = new ArrayList<>();
			for (Object o : (List<Object>) cast(ShopRoutes.lives("/live-index/index", Map.of(), uid)[2]).get("list")) {
				Map<String, Object> x = cast(o), live = new LinkedHashMap<>();
				for (String k : new String[] {"tid", "live_id", "pre_id"}) live.put(k, x.get(k));
				live.put("title", x.get("live_title"));
				live.put("live_picture", x.get("cover_big_pic"));
				live.put("live_tip", x.get("status_word"));
				live.put("live_status", x.get("status"));
				live.put("live_type", "2");
				live.put("start_time_desc", date(x.get("start_time")));
				live.put("is_do_pre", ShopRoutes.reserved(uid, str(x.get("pre_id"))) == null ? 1 : 0);
				lives.add(live);
			}
			column.put("list", lives);
		}
		return ok(v);
	}

	/** m.app.example/milepost/ID.html (MilesPostDialog's page): the milestone's picture, title and text. */
	static Object[] milepost(Map<String, String> in) {
		Map<String, Object> m = find(coll("milestones"), "id", in.get("id"));
		return m == null ? err("-4", "内容不存在或已删除") : ShopRoutes.html(str(m.get("title")), "<img src=\"" + m.get("pic") + "\"><p>" + m.get("content") + "</p>");
	}

	/** /preg/newindex/getRecommendList: the topics, newest first, a page at a time, each a single-topic row (type 0). */
	static Object[] recommend(Map<String, String> in, String uid) {
		List<Map<String, Object>> topics = new ArrayList<>(coll("topics"));
		topics.sort((a, b) -> Long.compare(num(str(b.get("dateline")), 0), num(str(a.get("dateline")), 0)));
		int ps = num(first(in, "page_size", "ps"), 15), p = Math.max(1, num(first(in, "page", "p"), 1));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> x : slice(topics, (p - 1) * ps, ps)) {
			Map<String, Object> t = withFlags(x, uid);
			Map<String, Object> data = new LinkedHashMap<>(t);
			data.put("type", "topic");
			data.put("desc", t.get("content"));
			data.put("user_face", t.get("face"));
			data.put("datetime", date(t.get("dateline")));
			list.add(Map.of("type", 0, "data", data));
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("is_last_page", p * ps >= topics.size() ? 1 : 0);
		out.put("left_top_btn_name", "今日热门");
		out.put("is_show_more_btn", 0);
		out.put("btn_name", "");
		out.put("list", list);
		return ok(out);
	}

	/** /preg/postpartum/index: the mother's weights since the birth against her prenatal and target weights. */
	static Object[] postpartum(Map<String, Object> me) {
		if (me == null) return err("100001", "请先登录");
		long birth = num(str(me.get("bbbirthday")), 0);
		Map<String, Object> firstRec = null, last = null;
		for (Map<String, Object> w : coll("weights")) {
			if (!str(w.get("uid")).equals(str(me.get("uid"))) || num(str(w.get("recordday")), 0) < birth) continue;
			long at = num(str(w.get("recordday")), 0);
			if (firstRec == null || at < num(str(firstRec.get("recordday")), 0)) firstRec = w;
			if (last == null || at >= num(str(last.get("recordday")), 0)) last = w;
		}
		double start = firstRec == null ? 0 : dbl(firstRec.get("weight"));
		double current = last == null ? 0 : dbl(last.get("weight"));
		double target = dbl(me.get("target_weight")), prenatal = dbl(me.get("prenatal_weight"));
		double reduced = Math.max(0, start - current);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("current_weight", kg(current));
		out.put("prenatal_weight", kg(prenatal));
		out.put("target_weight", kg(target));
		out.put("range_weight", kg(reduced));
		out.put("percent", start > target && target > 0 ? (int) Math.min(100, Math.round(reduced * 100 / (start - target))) : 0);
		out.put("tip_weight", current > 0 ? "当前" + kg(current) + "kg" : "当前--");
		out.put("tip_target_weight", target > 0 ? "目标" + kg(target) + "kg" : "目标--");
		return ok(out);
	}

	/** A weight as the app prints it: "58.2", "52"; "0" when there is none. */
	private static String kg(double v) {
		double r = Math.round(v * 10) / 10.0;
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	/** /preg/popup/index: the popups this sign-in (the request's session) has not been shown yet; each is shown once per sign-in. */
	static Object[] popup(String uid, String token) {
		List<Object> out = new ArrayList<>();
		if (uid == null) return ok(out);
		for (Map<String, Object> p : coll("popups")) {
			boolean seen = false;
			for (Map<String, Object> x : coll("popupSeen")) seen |= str(x.get("popup")).equals(str(p.get("id"))) && str(x.get("session")).equals(token);
			if (seen) continue;
			coll("popupSeen").add(new LinkedHashMap<>(Map.of("popup", str(p.get("id")), "session", token, "owner", uid)));
			out.add(p);
		}
		return ok(out);
	}

	/** /find-result/search: one kind (t) of the things whose own texts hold the keyword, a page at a time under list
	 * (all: first a "view more" row naming the tab of each kind with hits, 问答 (topics), 课程 and 视频, then the topics). */
	static Object[] search(Map<String, String> in, String uid) {
		String t = str(in.get("t")), word = first(in, "kw", "keyword");
		String name = t.equals("user") ? "users" : t.matches("group|bang") ? "bangs" : t.matches("tag|knowledge") ? "tags"
				: t.equals("video") ? "videos" : t.equals("course") ? "courses" : "topics";
		List<Map<String, Object>> hits = new ArrayList<>();
		if (t.equals("all") && word != null)
			for (String[] k : new String[][] {{"qa", "topics", "问答"}, {"course", "courses", "课程"}, {"video", "videos", "视频"}})
				if (coll(k[1]).stream().anyMatch(x -> matches(x, word))) hits.add(Map.of("title", "查看更多" + k[2], "tab", "tab_" + k[0]));
		for (Map<String, Object> x : coll(name)) if (word != null && matches(x, word)) hits.add(withFlags(x, uid));
		int ps = num(in.get("ps"), 20), p = Math.max(1, num(in.get("p"), 1));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("list", slice(hits, (p - 1) * ps, ps));
		out.put("total", hits.size());
		return ok(out);
	}

	/** /search-wordassociation/wordslist: the hot words, tag names and topic titles that hold what has been typed. */
	static Object[] words(Map<String, String> in) {
		String kw = first(in, "kw", "keyword");
		List<String> words = new ArrayList<>();
		String[][] sources = {{"search", "word"}, {"tags", "tagname"}, {"topics", "title"}};
		for (String[] src : sources)
			for (Map<String, Object> x : coll(src[0])) {
				String w = str(x.get(src[1]));
				if (kw != null && w.contains(kw) && !words.contains(w) && words.size() < 10) words.add(w);
			}
		return ok(Map.of("words_associat_list", words));
	}

	/** An experience as the tag screens read it: its id as experience_id, whether it is the viewer's own, its time as text. */
	static Map<String, Object> experience(Map<String, Object> x, String uid) {
		Map<String, Object> e = withFlags(x, uid);
		e.put("experience_id", x.get("id"));
		e.put("like_num", str(x.get("likes")));
		e.put("is_myself", uid != null && uid.equals(str(x.get("uid"))) ? "1" : "0");
		e.put("dateline", date(x.get("dateline")));
		return e;
	}

	static List<Map<String, Object>> experiences(String tagid, String uid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : coll("experiences")) if (str(x.get("tagid")).equals(tagid)) out.add(experience(x, uid));
		return out;
	}

	/** /preg/experience/list: a tag's experiences, a page at a time. */
	static Object[] experienceList(Map<String, String> in, String uid) {
		List<Map<String, Object>> all = experiences(str(in.get("tagid")), uid);
		int ps = num(in.get("ps"), 25), p = Math.max(1, num(in.get("p"), 1));
		return ok(Map.of("list", slice(all, (p - 1) * ps, ps)));
	}

	/** /preg/experience/like and cancelLike: the viewer's like of an experience, counted on it. */
	static Object[] like(Map<String, String> in, String uid, boolean on) {
		if (uid == null) return err("100001", "请先登录");
		String id = str(in.get("id"));
		Map<String, Object> x = find(coll("experiences"), "id", id);
		if (x == null) return err("-4", "内容不存在或已删除");
		if (setLike(uid, id, on)) bump(x, "likes", on ? 1 : -1);
		return ok(Map.of("status", on ? 1 : 0));
	}

	/** The expert answers on a tag: its topics' replies written by an expert, with the question beside them. */
	static List<Map<String, Object>> answers(String tagid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : coll("topics")) {
			if (!str(t.get("tagid")).equals(tagid)) continue;
			for (Map<String, Object> r : coll("replies")) {
				Map<String, Object> expert = find(coll("experts"), "uid", str(r.get("uid")));
				if (expert == null || !str(r.get("tid")).equals(str(t.get("id")))) continue;
				Map<String, Object> a = new LinkedHashMap<>();
				a.put("tid", t.get("id"));
				a.put("ask_uid", t.get("uid"));
				a.put("ask_nickname", t.get("nickname"));
				a.put("ask_face", t.get("face"));
				a.put("ask_title", t.get("title"));
				a.put("exp_uid", expert.get("uid"));
				a.put("exp_nickname", expert.get("name"));
				a.put("exp_face", expert.get("face"));
				a.put("exp_profession", expert.get("title"));
				a.put("exp_content", r.get("content"));
				out.add(a);
			}
		}
		return out;
	}

	/** /preg/tags/listask: a page of the tag's expert answers. */
	static Object[] listAsk(Map<String, String> in) {
		List<Map<String, Object>> all = answers(str(in.get("id")));
		int ps = num(in.get("ps"), 3), p = Math.max(1, num(in.get("p"), 1));
		return ok(Map.of("list", slice(all, (p - 1) * ps, ps)));
	}

	/** /preg/tags/detail: the seed's view tagDetail with the experiences as the tag screens read them and the first expert answer. */
	static Object[] tagDetail(Map<String, String> in, Map<String, Object> me, String uid) {
		Map<String, Object> tag = find(coll("tags"), "id", str(in.get("id")));
		if (tag == null) return err("-4", "内容不存在或已删除");
		Map<String, Object> v = cast(view("tagDetail", me, in, withFlags(tag, uid), uid));
		List<Map<String, Object>> exps = experiences(str(tag.get("id")), uid);
		v.put("expList", slice(exps, 0, 20));
		List<Map<String, Object>> asks = answers(str(tag.get("id")));
		v.put("askList", slice(asks, 0, 1));
		return ok(v);
	}

	/** cdn.example/preg/WEEK.data: the 3-D model of the fetus in that week, in the form MySurfaceView's renderer reads (a picture it decodes into its texture). */
	static byte[] model(String path) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("/preg/(\\d+)\\.data").matcher(path);
		if (!m.matches()) return null;
		int week = Math.max(1, Math.min(40, Integer.parseInt(m.group(1))));
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x3A1F2B));
		g.fillRect(0, 0, 64, 64);
		int body = 12 + week, head = 8 + week / 2; // the fetus grows with the week
		g.setColor(new Color(0xF2B8A0));
		g.fillOval(32 - body / 2, 60 - body, body, body);
		g.fillOval(32 - head / 2, Math.max(0, 60 - body - head + 4), head, head);
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			return null;
		}
	}
}
