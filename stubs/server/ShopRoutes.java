package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (StubServer): the operations of weekly tasks, points, spicy beans and coin
 * tasks, the daily check-in and its page, the level-up notice, course orders and the courses she bought, the stock-up
 * list ("my list"), the lives with their reservations, and the pages the app's web views open (live room, the lives,
 * level, score rules, activity, bean rules, the mall with her cart and her shop orders). Each answers from the
 * stand-in's state in the shape its caller parses.
 * The user's bean balance is her one field "coins" (userView shows it as goldcoin too).
 */
final class ShopRoutes {

	/** Scores from which each level starts: level 1 at 0, level 2 at 50, ... level 9 at 2000. */
	static final int[] LEVELS = {0, 50, 100, 200, 500, 800, 1200, 1600, 2000};

	/** The points a day's check-in gives: the one way to points here. */
	static final int CHECKIN_SCORE = 1;

	private ShopRoutes() {
	}

	/** /preg/task/index: the week asked for, else the user's own week, with its open, done and sponsored tasks. */
	static Object[] taskIndex(Map<String, String> in, Map<String, Object> me, String uid) {
		if (me == null) return StubServer.err("100001", "请先登录");
		Map<String, String> q = new LinkedHashMap<>(in);
		if (StubServer.str(q.get("week")).isEmpty()) q.put("week", StubServer.str(StubServer.userView(me).get("week")));
		return StubServer.ok(StubServer.view("taskIndex", me, q, null, uid));
	}

	static String today() {
		return java.time.LocalDate.now().toString();
	}

	/** /user/checkin/sign, /user/checkin/ischeckin: the check-in state of today, read without changing it; its page opened in this session. */
	static Object[] checkin(Map<String, Object> me, String uid, String token) {
		if (me == null) return StubServer.err("100001", "请先登录");
		boolean signed = today().equals(me.get("checkin_day"));
		boolean pop = !signed && !today().equals(me.get("checkin_pop"));
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("id", today().replace("-", ""));
		v.put("uid", uid);
		v.put("status", signed ? "1" : "0");
		v.put("days", StubServer.str(signed ? me.get("checkin_days") : 0));
		v.put("title", signed ? "今日已签到" : "今日未签到");
		v.put("info", signed ? "明天再来签到吧" : "签到领积分");
		v.put("h5", "http://m.app.example/checkin?t_skey=" + token);
		v.put("checkin_btn", "");
		v.put("isshow", pop ? "1" : "0");
		v.put("show_dialog", pop ? "1" : "0");
		v.put("pop_pic", pop ? "http://img1.media.example/pic/checkin_pop.png" : "");
		v.put("pop_close_pic", "");
		v.put("pop_pic_w", pop ? 560 : 0);
		v.put("pop_pic_h", pop ? 700 : 0);
		return StubServer.ok(v);
	}

	/** /user/checkin/closepop, noshow: the check-in pop-up was put away, so not again today. */
	static Object[] checkinPop(Map<String, Object> me) {
		if (me == null) return StubServer.err("100001", "请先登录");
		me.put("checkin_pop", today());
		return StubServer.ok("");
	}

	/** The check-in page (m.app.example/checkin): its form (act=sign) signs once a day for one point and one bean. */
	static Object[] checkinPage(Map<String, String> in, Map<String, Object> me) {
		if (me == null) return html("每日签到", "<p>请先登录</p>");
		if ("sign".equals(in.get("act")) && !today().equals(me.get("checkin_day"))) {
			boolean row = java.time.LocalDate.now().minusDays(1).toString().equals(me.get("checkin_day"));
			me.put("checkin_days", String.valueOf(row ? StubServer.num(StubServer.str(me.get("checkin_days")), 0) + 1 : 1));
			me.put("checkin_day", today());
			addPoints(me, "每日签到", CHECKIN_SCORE, 1);
		}
		boolean signed = today().equals(me.get("checkin_day"));
		return html("每日签到", "<p>" + (signed ? "今日已签到，已连续签到" + me.get("checkin_days") + "天" : "今日还没有签到") + "</p>"
				+ "<p>积分：" + StubServer.str(me.get("score")) + "　辣豆：" + StubServer.str(me.get("coins")) + "</p>"
				+ (signed ? "" : "<form method=\"post\" action=\"/checkin?t_skey=" + StubServer.str(in.get("t_skey"))
						+ "\"><input type=\"hidden\" name=\"act\" value=\"sign\"><button type=\"submit\">签到</button></form>"));
	}

	/** A plain page of the server: its title over the body. */
	static Object[] html(String title, String body) {
		return new Object[] {"html", "", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>"};
	}

	/** A page of a state row's numbered lines under the title. */
	static Object[] linesPage(String title, Map<String, Object> row) {
		StringBuilder b = new StringBuilder();
		for (Object line : (List<?>) row.get("lines")) b.append("<li>").append(line).append("</li>");
		return html(title, "<ol>" + b + "</ol>");
	}

	/**
	 * The other pages the app opens in its web views, each built from the state its URL names: the live room
	 * (/live/room?room_id or live_id), the lives with hers reserved marked (/lives), her level and score (/level), the
	 * score rules (/html/yqbl/classsm.html), an activity (/act/ID), the bean rules (/coin/desc), and the mall: its goods
	 * (/index), a goods (/goods/detail?goodsId, whose form puts it in her cart), her cart (/cart) and her order (/order/NUM).
	 */
	static Object[] page(String path, Map<String, String> in, Map<String, Object> me, String uid) {
		StringBuilder b = new StringBuilder();
		switch (path) {
			case "/live/room": {
				Map<String, Object> x = StubServer.find(StubServer.coll("lives"), "live_id", StubServer.first(in, "room_id", "live_id"));
				if (x == null) return html("直播", "<p>直播不存在</p>");
				Map<String, Object> u = StubServer.find(StubServer.users(), "uid", StubServer.str(x.get("uid")));
				String[] state = liveState(x);
				return html(StubServer.str(x.get("live_title")), "<img src=\"" + x.get("cover_big_pic") + "\"><p>" + state[0] + "　" + state[1] + "</p><p>主讲："
						+ (u == null ? "" : u.get("nickname")) + "</p>");
			}
			case "/level": {
				if (me == null) return html("我的等级", "<p>请先登录</p>");
				int lv = StubServer.num(StubServer.str(me.get("lv")), 0), score = StubServer.num(StubServer.str(me.get("score")), 0);
				return html("我的等级", "<p>当前等级：LV" + lv + "　积分：" + score + "</p><p>"
						+ (lv < LEVELS.length ? "再得" + (LEVELS[lv] - score) + "积分升到LV" + (lv + 1) : "已是最高等级") + "</p>" + levels());
			}
			case "/html/yqbl/classsm.html": // ScoreAct's 积分规则
				return html("积分规则", (me == null ? "" : "<p>我的积分：" + StubServer.str(me.get("score")) + "　LV" + StubServer.str(me.get("lv")) + "</p>")
						+ "<p>如何获得积分：</p><ul><li>每日签到：+" + CHECKIN_SCORE + "积分</li></ul><p>积分等级：</p>" + levels());
			case "/lives": {
				for (Object o : (List<?>) StubServer.cast(lives("/live-index/index", Map.of(), uid)[2]).get("list")) {
					Map<String, Object> x = StubServer.cast(o);
					b.append("<li><a href=\"/live/room?live_id=").append(x.get("live_id")).append("\">").append(x.get("live_title")).append("</a> ").append(x.get("status_txt"))
							.append("　").append(x.get("status_word")).append(reserved(uid, StubServer.str(x.get("pre_id"))) == null ? "" : "　已预约").append("</li>");
				}
				return html("专家直播", "<ul>" + b + "</ul>");
			}
			case "/order": {
				if (me == null) return html("订单详情", "<p>请先登录</p>");
				Map<String, Object> o = StubServer.find(StubServer.coll("yzOrders"), "order_num", in.get("id"));
				if (o == null || !uid.equals(o.get("uid"))) return html("订单详情", "<p>订单不存在</p>");
				for (Object g : (List<?>) o.get("order_list")) {
					Map<String, Object> x = StubServer.cast(g);
					b.append("<li><img src=\"").append(x.get("pic_thumb_path")).append("\">").append(x.get("title")).append("（").append(x.get("sku_properties_name"))
							.append("）¥").append(x.get("price")).append(" ×").append(x.get("num")).append(x.get("unit")).append("</li>");
				}
				return html("订单详情", "<p>" + o.get("status_str") + "</p><p>" + o.get("seller_nick") + "</p><ul>" + b + "</ul><p>实付：¥" + o.get("pay_ment")
						+ "</p><p>订单编号：" + o.get("order_num") + "</p><p>下单时间：" + o.get("created") + "</p>");
			}
			case "/act": {
				Map<String, Object> a = StubServer.find(StubServer.coll("activities"), "id", in.get("id"));
				if (a == null) return html("活动", "<p>活动不存在</p>");
				return html(StubServer.str(a.get("title")), "<img src=\"" + a.get("picture") + "\"><p>" + ("1".equals(StubServer.str(a.get("state"))) ? "进行中，还剩" + a.get("day") + "天" : "已结束")
						+ "</p><p>奖品：" + a.get("prize") + "</p>");
			}
			case "/coin/desc": {
				for (Map<String, Object> t : StubServer.coll("cointasks"))
					b.append("<li>").append(t.get("title")).append("：").append(t.get("addcoin")).append("辣豆，限").append(t.get("limit_num")).append("次</li>");
				return html("辣豆使用说明", (me == null ? "" : "<p>我的辣豆：" + StubServer.str(me.get("coins")) + "</p>")
						+ "<p>完成任务得辣豆：</p><ul>" + b + "</ul>");
			}
			case "/index": {
				for (Map<String, Object> g : StubServer.coll("goods"))
					b.append("<li><a href=\"/goods/detail?goodsId=").append(g.get("id")).append("\">").append(g.get("goods_title")).append("</a> ¥").append(g.get("price")).append("</li>");
				return html("妈妈商城", "<ul>" + b + "</ul><p><a href=\"/cart\">购物车</a></p>");
			}
			case "/goods/detail": {
				Map<String, Object> g = StubServer.find(StubServer.coll("goods"), "id", StubServer.first(in, "goodsId", "id"));
				if (g == null) return html("商品详情", "<p>商品不存在</p>");
				Map<String, Object> row = me == null ? null : cartRow(uid, StubServer.str(g.get("id")));
				if (me != null && "cart".equals(in.get("act"))) {
					if (row == null) StubServer.coll("carts").add(row = new LinkedHashMap<>(Map.of("owner", uid, "goods_id", StubServer.str(g.get("id")), "num", "0")));
					StubServer.bump(row, "num", 1);
				}
				return html(StubServer.str(g.get("goods_title")), "<img src=\"" + g.get("goods_picture") + "\"><p>¥" + g.get("price") + "</p><p>" + g.get("recommend_content") + "</p>"
						+ (row == null ? "" : "<p>购物车里有" + row.get("num") + "件</p>")
						+ (me == null ? "<p>登录后可加入购物车</p>" : "<form method=\"post\"><input type=\"hidden\" name=\"act\" value=\"cart\"><button type=\"submit\">加入购物车</button></form>"));
			}
			default: { // /cart
				if (me == null) return html("购物车", "<p>请先登录</p>");
				double total = 0;
				for (Map<String, Object> c : StubServer.coll("carts")) {
					Map<String, Object> g = StubServer.find(StubServer.coll("goods"), "id", StubServer.str(c.get("goods_id")));
					if (!uid.equals(c.get("owner")) || g == null) continue;
					total += StubServer.dbl(g.get("price")) * StubServer.dbl(c.get("num"));
					b.append("<li>").append(g.get("goods_title")).append(" ¥").append(g.get("price")).append(" ×").append(c.get("num")).append("</li>");
				}
				return html("购物车", b.length() == 0 ? "<p>购物车是空的</p>" : "<ul>" + b + "</ul><p>合计：¥" + String.format("%.2f", total) + "</p>");
			}
		}
	}

	/** The levels and the score each starts at. */
	static String levels() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < LEVELS.length; i++) b.append("<li>LV").append(i + 1).append("：").append(LEVELS[i]).append("积分</li>");
		return "<ul>" + b + "</ul>";
	}

	/** Her cart's row of the goods, or null. */
	static Map<String, Object> cartRow(String uid, String goodsId) {
		for (Map<String, Object> c : StubServer.coll("carts"))
			if (uid.equals(c.get("owner")) && goodsId.equals(c.get("goods_id"))) return c;
		return null;
	}

	/**
	 * /preg/home/coinTask: her bean tasks, each done as often as her state shows, at most its limit: the check-in
	 * (but_goto URL) once she signed today, the topic task (HOME_PAGE) by her topics of today, the profile task
	 * (MY_PROFILE) once her face, nickname and baby date are filled in. A task done to its limit is disabled.
	 */
	static Object[] coinTasks(Map<String, Object> me, String uid) {
		if (me == null) return StubServer.err("100001", "请先登录");
		int topics = 0;
		for (Map<String, Object> t : StubServer.coll("topics"))
			if (uid.equals(t.get("uid")) && today().equals(StubServer.format("yyyy-MM-dd", StubServer.num(StubServer.str(t.get("dateline")), 0)))) topics++;
		boolean profile = !StubServer.str(me.get("face")).isEmpty() && !StubServer.str(me.get("nickname")).isEmpty() && StubServer.num(StubServer.str(me.get("bbbirthday")), 0) != 0;
		List<Map<String, Object>> tasks = new ArrayList<>();
		for (Map<String, Object> t : StubServer.coll("cointasks")) {
			String go = StubServer.str(t.get("but_goto"));
			int limit = StubServer.num(StubServer.str(t.get("limit_num")), 1);
			int done = go.equals("URL") ? (today().equals(me.get("checkin_day")) ? 1 : 0) : go.equals("HOME_PAGE") ? topics : go.equals("MY_PROFILE") && profile ? 1 : 0;
			Map<String, Object> x = new LinkedHashMap<>(t);
			x.put("done_num", String.valueOf(Math.min(done, limit)));
			x.put("but_disabled", done >= limit ? "1" : "0");
			tasks.add(x);
		}
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("userinfo", StubServer.userView(me));
		v.put("tasks", tasks);
		return StubServer.ok(v);
	}

	/**
	 * /preg-order/paySubmit: her order of the course. A ¥0 course is free: its order is paid at once and answered
	 * jump_type 1 (straight to the order); any other waits for its payment (the payment stand-ins answer unpaid).
	 * /preg-order/checkOrderState (order_sn), /preg-coupon/finishOrder (order_id): her order once it is paid, with its
	 * course, in the shape OrderDetailAct reads.
	 */
	static Object[] order(String path, Map<String, String> in, Map<String, Object> me, String uid) {
		if (me == null) return StubServer.err("100001", "请先登录");
		if (!path.endsWith("/paySubmit")) {
			Map<String, Object> o = StubServer.find(StubServer.coll("orders"), "order_id", StubServer.first(in, "order_sn", "order_id"));
			if (o == null || !uid.equals(o.get("uid"))) return StubServer.err("-2", "订单不存在");
			return "1".equals(o.get("pay_status")) ? StubServer.ok(o) : StubServer.err("-2", "订单未支付");
		}
		Map<String, Object> c = StubServer.find(StubServer.coll("courses"), "id", in.get("goods_id"));
		if (c == null) return StubServer.err("-4", "商品不存在");
		boolean free = StubServer.dbl(c.get("price")) == 0;
		String id = String.valueOf(++StubServer.nextId), now = StubServer.date(StubServer.now());
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("order_id", id);
		o.put("order_sn", id);
		o.put("uid", uid);
		o.put("payment_type", StubServer.str(in.get("payment_type")));
		o.put("jump_type", free ? 1 : 0);
		o.put("payment_url", free ? "" : "alipay://stub.example/pay");
		o.put("pay_status", free ? "1" : "0");
		o.put("order_type", free ? 1 : 2);
		o.put("tips", free ? "购买成功" : "待支付");
		Map<String, Object> goods = new LinkedHashMap<>();
		for (String k : new String[] {"id", "title", "pic", "update_desc", "new_price_str"}) goods.put(k.equals("new_price_str") ? "price" : k, StubServer.str(c.get(k)));
		goods.put("origin_price", "");
		o.put("goods", goods);
		o.put("order", Map.of("order_no", Map.of("name", "订单编号", "value", id), "create_time", Map.of("name", "下单时间", "value", now),
				"pay_time", Map.of("name", "支付时间", "value", free ? now : ""), "pay_type", Map.of("name", "支付方式", "value", free ? "免费" : "")));
		StubServer.coll("orders").add(0, o);
		return StubServer.ok(o);
	}

	/** /course/detail: the course, bought (is_buy 1, its button 去学习) once she holds a paid order of it. */
	static Object[] course(Map<String, String> in, String uid) {
		Map<String, Object> c = StubServer.find(StubServer.coll("courses"), "id", in.get("id"));
		if (c == null) return StubServer.err("-4", "内容不存在或已删除");
		boolean bought = false;
		for (Map<String, Object> o : StubServer.coll("orders"))
			bought |= StubServer.str(o.get("uid")).equals(uid) && "1".equals(o.get("pay_status")) && c.get("id").equals(StubServer.cast(o.get("goods")).get("id"));
		Map<String, Object> x = StubServer.withFlags(c, uid);
		x.put("is_buy", bought ? 1 : 0);
		if (bought) x.put("btn_text", "去学习");
		return StubServer.ok(x);
	}

	/** /course/video/detail, /course/audio/detail: the episodes of the course (id, or couid) under list. */
	static Object[] episodes(Map<String, String> in) {
		Map<String, Object> c = StubServer.find(StubServer.coll("courses"), "id", StubServer.first(in, "id", "couid"));
		return c == null ? StubServer.err("-4", "内容不存在或已删除") : StubServer.ok(Map.of("list", c.get("episodes")));
	}

	/** The file behind an audio lesson's url (/lesson/ID.wav): a tone as long as its desc says ("3分钟"). */
	static byte[] lessonAudio(String path) {
		int minutes = 0;
		synchronized (StubServer.class) {
			for (Map<String, Object> c : StubServer.coll("courses"))
				for (Object e : (List<?>) c.get("episodes"))
					if (StubServer.str(StubServer.cast(e).get("url")).endsWith(path)) minutes = StubServer.num(StubServer.str(StubServer.cast(e).get("desc")).replaceAll("\\D", ""), 0);
		}
		return HealthRoutes.tone(60 * minutes);
	}

	/** A points row with its reason; the score, the bean balance and, when the score reaches it, the level go up. */
	static void addPoints(Map<String, Object> me, String desc, int score, int coin) {
		Map<String, Object> x = new LinkedHashMap<>();
		x.put("id", String.valueOf(++StubServer.nextId));
		x.put("uid", me.get("uid"));
		x.put("desc", desc);
		x.put("score", String.valueOf(score));
		x.put("coin", String.valueOf(coin));
		x.put("dateline", String.valueOf(StubServer.now()));
		StubServer.coll("points").add(0, x);
		StubServer.bump(me, "score", score);
		me.put("scores", me.get("score"));
		StubServer.bump(me, "coins", coin);
		int total = StubServer.num(StubServer.str(me.get("score")), 0), lv = 0;
		while (lv < LEVELS.length && total >= LEVELS[lv]) lv++;
		if (lv > StubServer.num(StubServer.str(me.get("lv")), 0)) {
			me.putIfAbsent("last_lv", me.get("lv"));
			me.put("lv", String.valueOf(lv));
			me.put("lvicon", "http://img1.media.example/pic/lv" + lv + ".png");
		}
	}

	/** /user/home/upgrade_new: the level now and the one last told; telling it once makes them equal. */
	static Object[] upgrade(Map<String, Object> me) {
		if (me == null) return StubServer.err("100001", "请先登录");
		String lv = StubServer.str(me.get("lv")), last = me.containsKey("last_lv") ? StubServer.str(me.remove("last_lv")) : lv;
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("lv", StubServer.num(lv, 0));
		v.put("last_lv", StubServer.num(last, 0));
		v.put("preg_grade_img", StubServer.num(lv, 0) > StubServer.num(last, 0) ? "http://img1.media.example/pic/grade" + lv + ".png" : "");
		v.put("url", Map.of("url", "http://m.app.example/level"));
		return StubServer.ok(v);
	}

	/** /user/score/detail, /user/coin/detail: the user's rows that changed this field, newest first, the amount under score. */
	static Object[] ledger(String field, Map<String, String> in, String uid) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> x : StubServer.coll("points"))
			if (StubServer.str(x.get("uid")).equals(uid) && StubServer.num(StubServer.str(x.get(field)), 0) != 0) {
				Map<String, Object> y = new LinkedHashMap<>(x);
				y.put("score_id", x.get("id"));
				y.put("score", x.get(field));
				rows.add(y);
			}
		int ps = StubServer.num(in.get("ps"), 20), from = (Math.max(1, StubServer.num(in.get("p"), 1)) - 1) * ps;
		return StubServer.ok(StubServer.slice(rows, from, ps));
	}

	/** /preg/goodsstock/detail: the goods with its content, related topics and recommendations under goods_detail. */
	static Object[] goodsDetail(Map<String, String> in) {
		Map<String, Object> g = StubServer.find(StubServer.coll("goods"), "id", in.get("goods_id"));
		if (g == null) return StubServer.err("-4", "内容不存在或已删除");
		Map<String, Object> d = new LinkedHashMap<>(g);
		d.putIfAbsent("has_stored", "0");
		d.putIfAbsent("is_ready", "");
		d.put("content_list", List.of(Map.of("title", "推荐理由", "content", StubServer.str(g.get("recommend_content")))));
		List<Map<String, Object>> topics = new ArrayList<>();
		for (Map<String, Object> t : StubServer.coll("topics"))
			if (StubServer.matches(t, StubServer.str(g.get("goods_title"))))
				topics.add(Map.of("id", t.get("id"), "title", t.get("title"), "comments", StubServer.str(t.get("comments")), "picture", StubServer.str(t.get("picture"))));
		d.put("topic_list", topics);
		d.put("recommend_list", new ArrayList<>());
		d.put("lmbuy_list", new ArrayList<>());
		return StubServer.ok(Map.of("goods_detail", d));
	}

	/** /preg/goodsstock/remark (into the list, ready or not), modifremark (numbers), remarkdel (out): the list's counts. */
	static Object[] remark(String path, Map<String, String> in) {
		List<Map<String, Object>> goods = StubServer.coll("goods");
		if (path.endsWith("/modifremark")) {
			for (Object o : StubServer.GSON.fromJson(StubServer.str(in.get("remark_list")), List.class)) {
				Map<String, Object> g = StubServer.find(goods, "id", StubServer.str(StubServer.cast(o).get("goods_id")));
				if (g != null) g.put("num", String.valueOf(StubServer.num(StubServer.str(StubServer.cast(o).get("num")), 1)));
			}
		} else {
			Map<String, Object> g = StubServer.find(goods, "id", in.get("goods_id"));
			if (g == null) return StubServer.err("-4", "内容不存在或已删除");
			boolean listed = !path.endsWith("/remarkdel");
			g.put("has_stored", listed ? "1" : "0");
			g.put("is_ready", listed ? StubServer.str(in.get("is_ready")) : "");
			g.putIfAbsent("num", "1");
		}
		int ready = 0, not = 0;
		for (Map<String, Object> g : goods)
			if ("1".equals(g.get("has_stored"))) if ("1".equals(g.get("is_ready"))) ready++; else not++;
		return StubServer.ok(Map.of("my_manifest_count", String.valueOf(ready + not), "is_ready_num", String.valueOf(ready), "no_ready_num", String.valueOf(not)));
	}

	/** /preg/goodsstock/remarklist: the listed goods that are ready (is_ready 1) or not (0), grouped by goods type. */
	static Object[] remarkList(Map<String, String> in) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		int n = 0;
		for (Map<String, Object> g : StubServer.coll("goods")) {
			String ready = StubServer.str(g.get("is_ready")).isEmpty() ? "0" : StubServer.str(g.get("is_ready"));
			if (!"1".equals(g.get("has_stored")) || !ready.equals(StubServer.str(in.get("is_ready")))) continue;
			Map<String, Object> type = StubServer.find(StubServer.coll("goodsTypes"), "id", StubServer.str(g.get("goods_type")));
			Map<String, Object> group = groups.computeIfAbsent(StubServer.str(g.get("goods_type")), k -> new LinkedHashMap<>());
			group.put("goods_type_name", type == null ? "" : type.get("title"));
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) group.computeIfAbsent("goods_list", k -> new ArrayList<>());
			list.add(Map.of("id", g.get("id"), "goods_title", g.get("goods_title"), "goods_picture", g.get("goods_picture"), "num", StubServer.str(g.get("num"))));
			group.put("num", String.valueOf(list.size()));
			n++;
		}
		return StubServer.ok(Map.of("remark_count", String.valueOf(n), "remark_goods_list", new ArrayList<>(groups.values())));
	}

	/**
	 * /live-index/index: the lives of a tab (type 1: of the anchors the user follows, 4: the newest first, else all,
	 * live ones first); /live-index/reservationList: the lives the user reserved. Each with its anchor and state words.
	 */
	static Object[] lives(String path, Map<String, String> in, String uid) {
		List<Map<String, Object>> all = new ArrayList<>();
		String type = StubServer.str(in.get("type"));
		for (Map<String, Object> x : StubServer.coll("lives")) {
			String anchor = StubServer.str(x.get("uid"));
			boolean keep = path.endsWith("/reservationList") ? reserved(uid, StubServer.str(x.get("pre_id"))) != null
					: !"1".equals(type) || StubServer.coll("follows").stream().anyMatch(f -> StubServer.str(f.get("owner")).equals(uid)
							&& (anchor.equals(StubServer.str(f.get("uid"))) || anchor.equals(StubServer.str(f.get("target")))));
			if (keep) all.add(x);
		}
		java.util.Comparator<Map<String, Object>> by = java.util.Comparator.comparingLong(x -> (long) StubServer.num(StubServer.str(x.get("4".equals(type) ? "start_time" : "status")), 0));
		all.sort(by.reversed());
		List<Map<String, Object>> list = new ArrayList<>();
		int ps = StubServer.num(in.get("ps"), 10), from = (Math.max(1, StubServer.num(in.get("page"), 1)) - 1) * ps;
		for (Map<String, Object> x : StubServer.slice(all, from, ps)) {
			Map<String, Object> y = new LinkedHashMap<>(x);
			String[] state = liveState(x);
			y.put("status_txt", state[0]);
			y.put("status_word", state[1]);
			Map<String, Object> u = StubServer.find(StubServer.users(), "uid", StubServer.str(x.get("uid")));
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("uid", x.get("uid"));
			user.put("nickname", u == null ? "" : u.get("nickname"));
			user.put("face", u == null ? "" : u.get("face"));
			user.put("identity_icon", "");
			user.put("is_bbaby", 0);
			user.put("user_bbtype_describe", u == null ? "" : u.get("signature"));
			user.put("doyen_pics", new ArrayList<>());
			y.put("user", user);
			y.put("tags", new ArrayList<>());
			list.add(y);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		data.put("launch_live_info", Map.of("show_live_button", 0, "apply_url", "", "room_id", ""));
		return StubServer.ok(data);
	}

	/** A live's state in words: what it is (直播中, 预告, 回放) and what is seen of it. */
	static String[] liveState(Map<String, Object> x) {
		int status = StubServer.num(StubServer.str(x.get("status")), 0);
		return new String[] {status == 2 ? "直播中" : status == 1 ? "预告" : "回放",
				status == 2 ? x.get("online_num") + "人在看" : status == 1 ? StubServer.date(x.get("start_time")) + " 开播" : "看回放"};
	}

	static Map<String, Object> reserved(String uid, String preId) {
		for (Map<String, Object> r : StubServer.coll("reservations"))
			if (StubServer.str(r.get("owner")).equals(uid) && StubServer.str(r.get("pre_id")).equals(preId)) return r;
		return null;
	}

	/** /live-index/reservation: pstatus 1 reserves the live named by pre_id, 0 takes the reservation back. */
	static Object[] reserve(Map<String, String> in, Map<String, Object> me, String uid) {
		if (me == null) return StubServer.err("100001", "请先登录");
		String preId = StubServer.str(in.get("pre_id"));
		if (StubServer.find(StubServer.coll("lives"), "pre_id", preId) == null) return StubServer.err("-4", "直播不存在");
		Map<String, Object> have = reserved(uid, preId);
		if ("0".equals(in.get("pstatus"))) {
			StubServer.coll("reservations").remove(have);
			return new Object[] {"0", "已取消预约", new ArrayList<>()};
		}
		if (have == null) StubServer.coll("reservations").add(0, new LinkedHashMap<>(Map.of("owner", uid, "pre_id", preId, "dateline", String.valueOf(StubServer.now()))));
		return new Object[] {"0", "预约成功", new ArrayList<>()};
	}
}
