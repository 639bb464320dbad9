package server;

import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.StubServer.*;

/**
 * Part of the server stand-in (StubServer): the weight tool's answers (evaluation, curves, history rows, diet,
 * exercise, health badge, fetal measurement ranges), the fetal-movement sessions and the prenatal music files. Each
 * is computed from the signed-in mother's state: her pregnancy days (from the due date), her weight records (the
 * latest one carrying height and pre-pregnancy weight, as the first-time weighing sends them), her ultrasound
 * measurements (bpd, ac, fl in cm) and her fetal-movement sessions (tdtime, tdcount). Also the scale's pages that the
 * weight screens open.
 */
final class HealthRoutes {

	static final long DAY = 86400;
	/** Mean fetal biparietal diameter, abdominal circumference and femur length (cm) at weeks 12, 16, ..., 40. */
	static final double[][] FETUS = {{2.0, 5.6, 0.8}, {3.5, 11.0, 2.1}, {4.7, 15.2, 3.3}, {6.0, 19.7, 4.4}, {7.2, 23.9, 5.4},
			{8.2, 27.8, 6.2}, {8.9, 31.3, 6.9}, {9.5, 34.5, 7.5}};
	/** Recommended total gain (kg) by week 40 for the pre-pregnancy BMI types 0 thin, 1 normal, 2 overweight, 3 obese. */
	static final double[][] GAIN = {{12.5, 18}, {11.5, 16}, {7, 11.5}, {5, 9}};
	/** Days with a weight record that light the health badge. */
	static final int BADGE_DAYS = 7;
	/** The scale's page in the mall (the goods 母婴健康秤), as the weight screens' smartscale_buy names it. */
	static final String BUY = "http://mall.app.example/goods/detail?goodsId=7204";
	static final String[] ADVICE = {"体重增长偏慢，注意均衡营养，适当增加主食和优质蛋白。", "体重增长正常，继续保持均衡饮食和适量运动。",
			"体重增长偏快，注意控制主食和甜食，坚持适量运动。"};
	static final String[] EXPERT = {"孕早期体重增长不宜超过2公斤，保证叶酸摄入，少量多餐缓解孕吐。", "孕中期宝宝生长加快，注意补充蛋白质、钙和铁。",
			"孕晚期控制主食和甜食，每周称重，体重增长过快要警惕妊娠期糖尿病和水肿。"};
	static final String[] WEEKLY = {"本周增重偏少，可适当增加主食和优质蛋白。", "本周增重合适，继续保持。", "本周增重偏多，减少零食和甜饮料，坚持散步。"};
	static final String[] SPORT = {"体重增长偏慢，运动以舒缓为主，每天散步20~30分钟，注意补充营养。", "体重增长正常，每天适量运动30分钟左右，如散步、孕妇操。",
			"体重增长偏快，每天坚持散步或孕妇操30~40分钟。"};
	static final String[] CALORIES = {"孕早期无需额外增加热量", "孕中期每天比孕前多摄入约300千卡", "孕晚期每天比孕前多摄入约450千卡"};
	static final String[] GROUPS = {"谷薯类", "蔬菜类", "水果类", "肉蛋鱼类", "奶类", "油脂类"};
	/** Daily servings of the food groups by trimester. */
	static final int[][] SERVINGS = {{7, 4, 2, 2, 2, 3}, {8, 5, 2, 3, 3, 3}, {9, 5, 3, 4, 3, 3}};
	static final String[] MEALS = {"早餐", "午餐", "晚餐", "加餐"};

	private HealthRoutes() {
	}

	/** The signed-in mother's pregnancy and weight state. */
	static final class Mother {
		long conceived, days;
		final List<Map<String, Object>> weights = new ArrayList<>(), pcus = new ArrayList<>();
		double height, pre, bmi;
		int type = -1; // pre-pregnancy BMI type: -1 unknown, 0 thin, 1 normal, 2 overweight, 3 obese
		String age = "";
	}

	/** The signed-in user, pregnant, with her records oldest first, or null (not signed in, not pregnant). */
	static Mother mother(Map<String, Object> me) {
		if (me == null || !"2".equals(str(me.get("bbtype")))) return null;
		String uid = str(me.get("uid"));
		Mother m = new Mother();
		Map<String, Object> v = userView(me);
		m.conceived = lng(v.get("conceivedDate"));
		m.days = lng(v.get("days"));
		for (Map<String, Object> x : coll("weights")) if (uid.equals(str(x.get("uid")))) m.weights.add(x);
		for (Map<String, Object> x : coll("pcus")) if (uid.equals(str(x.get("uid")))) m.pcus.add(x);
		Comparator<Map<String, Object>> order = Comparator.comparingLong(HealthRoutes::day);
		m.weights.sort(order.thenComparingLong(x -> lng(x.get("id")))); // records of one day in the order they came
		m.pcus.sort(order.thenComparingLong(x -> lng(x.get("id"))));
		for (Map<String, Object> x : m.weights)
			if (dbl(x.get("height")) > 0 && dbl(x.get("pre_weight")) > 0) {
				m.height = dbl(x.get("height"));
				m.pre = dbl(x.get("pre_weight"));
				m.age = str(x.get("age"));
			}
		if (m.pre > 0) {
			m.bmi = m.pre / Math.pow(m.height / 100, 2);
			m.type = m.bmi < 18.5 ? 0 : m.bmi < 24 ? 1 : m.bmi < 28 ? 2 : 3;
		}
		return m;
	}

	/** History rows (getWeightRecord, getPcuRecord): newest first, with the record's date, pregnancy week and gain over the first record. */
	static Object[] weightrows(String coll, Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "请先设置预产期");
		boolean fetus = coll.equals("pcus");
		List<Map<String, Object>> out = new ArrayList<>();
		double first = 0;
		for (Map<String, Object> x : fetus ? m.pcus : m.weights) {
			double w = fetus ? fetal(x) : dbl(x.get("weight"));
			if (out.isEmpty()) first = w;
			Map<String, Object> y = new LinkedHashMap<>(x);
			y.put("rtime", String.valueOf(day(x)));
			y.put("rtime_format", format("yyyy年MM月dd日", day(x)));
			y.put("pregWeekDayDesc", week(day(x) - m.conceived));
			y.put("weight", fetus ? String.valueOf(Math.round(w)) : one(w));
			y.put("gain", fetus ? String.valueOf(Math.round(w - first)) : one(w - first));
			out.add(0, y);
		}
		return ok(out);
	}

	/** A weight or fetal record (recordWeight, recordPcu). An edit names its record only by the record's time (recordday: the rtime of
	 *  the history row), so her record at that time takes the new values; any other request adds a record. */
	static Object[] weightrecord(String coll, Map<String, String> args, String uid) {
		if (uid == null) return err("100001", "请先登录");
		long t = lng(args.get("recordday"));
		Map<String, Object> x = null;
		for (Map<String, Object> y : coll(coll)) if (t > 0 && uid.equals(str(y.get("uid"))) && day(y) == t) x = y;
		if (x == null) {
			x = new LinkedHashMap<>(Map.of("id", String.valueOf(++nextId), "uid", uid, "dateline", String.valueOf(now())));
			coll(coll).add(0, x);
		}
		x.putAll(args);
		return ok(x);
	}

	/** Curve data (weightData, fetusWeightData): the records on their pregnancy days and the recommended band [week, low, high] per week. */
	static Object[] weightcurve(String coll, Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "请先设置预产期");
		boolean fetus = coll.equals("pcus");
		List<Object> data = new ArrayList<>(), band = new ArrayList<>(), expected = new ArrayList<>();
		double top = 0, low = 0, span = 40; // the weeks the charts span: up to the last record, in whole 4-week steps
		for (Map<String, Object> x : fetus ? m.pcus : m.weights) span = Math.ceil((day(x) - m.conceived) / (7.0 * DAY) / 4) * 4;
		for (Map<String, Object> x : fetus ? m.pcus : m.weights) {
			double g = fetus ? fetal(x) : dbl(x.get("weight")) - base(m);
			long d = Math.max(0, (day(x) - m.conceived) / DAY); // on the day's boundary, where the charts place their points
			data.add(Map.of("id", str(x.get("id")), "type", str(x.get("type")), "rtime", String.valueOf(m.conceived + d * DAY),
					"weight", fetus ? String.valueOf(Math.round(g)) : str(x.get("weight")), "gain", fetus ? String.valueOf(Math.round(g)) : one(g)));
			top = Math.max(top, g);
			low = Math.min(low, g);
		}
		for (int w = fetus ? 12 : 1; w <= 40; w++) {
			double[] r = fetus ? fetalBand(w) : gainBand(m, w);
			band.add(List.of(w, Math.round(r[0] * 10) / 10.0, Math.round(r[1] * 10) / 10.0));
			if (w <= span) top = Math.max(top, r[1]);
			if (fetus) expected.add(Map.of("rtime", String.valueOf(m.conceived + w * 7 * DAY), "weight", String.valueOf(Math.round(mean(w))), "gain", String.valueOf(Math.round(mean(w)))));
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("conceivedday", m.conceived);
		c.put("maxGain", (int) Math.ceil(top) + (fetus ? 0 : 1));
		c.put("minGain", (int) Math.floor(low) - (low < 0 ? 1 : 0));
		c.put("BMI", Math.round(m.bmi * 10) / 10.0);
		c.put("weightData", data);
		c.put("BMIEstimateWeightData", band);
		if (fetus) {
			c.put("is_expected_record", m.pcus.isEmpty() ? "0" : "1");
			c.put("BabyEstimateWeightData", expected);
			c.put("babyInfo", baby(m));
		} else {
			c.put("motherInfo", Map.of("uid", str(me.get("uid")), "face", str(me.get("face")), "age", m.age, "height", m.height > 0 ? String.valueOf(Math.round(m.height)) : "",
					"weight", m.pre > 0 ? one(m.pre) : "", "bmi", m.type < 0 ? "" : one(m.bmi), "bmi_status", m.type < 0 ? "" : new String[] {"偏瘦", "正常", "超重", "肥胖"}[m.type]));
		}
		return ok(c);
	}

	/** The weight evaluation (getUserInfo): last weight, total and weekly gain against the recommended bands, advice, the baby's weight. */
	static Object[] weighteval(Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "请先设置预产期");
		if (m.weights.isEmpty()) return err("-4", "还没有体重记录");
		Map<String, Object> last = m.weights.get(m.weights.size() - 1), e = baby(m);
		double w = m.days / 7.0, now = dbl(last.get("weight")), weekly = 0;
		double[] total = gainBand(m, w), rate = rateBand(m, w);
		if (m.weights.size() > 1) {
			Map<String, Object> prev = m.weights.get(m.weights.size() - 2);
			weekly = (now - dbl(prev.get("weight"))) * 7 / Math.max(1, (day(last) - day(prev)) / (double) DAY);
		}
		int ts = status(now - base(m), total), ws = status(weekly, rate);
		e.put("lastWeight", one(now));
		e.put("antenatalWeight", m.pre > 0 ? one(m.pre) : "");
		e.put("bmi", m.type < 0 ? "" : one(m.bmi));
		e.put("bmiBodyType", String.valueOf(m.type));
		e.put("totalGain", one(now - base(m)));
		e.put("totalGainStatus", String.valueOf(ts));
		e.put("pregLowerGainWeight", one(total[0]));
		e.put("pregUpperGainWeight", one(total[1]));
		e.put("weekGainWeight", two(weekly));
		e.put("weekGainStatus", String.valueOf(ws));
		e.put("weekLowerGainWeight", two(rate[0]));
		e.put("weekUpperGainWeight", two(rate[1]));
		e.put("theoryMmWeightRange", one(base(m) + total[0]) + "~" + one(base(m) + total[1]) + "kg");
		e.put("pregEarly", w < 13 ? "1" : "0");
		e.put("motherAdviceDesc", ADVICE[ts + 1]);
		e.put("weightHealthDesc", ADVICE[ts + 1]);
		e.put("expertAdviceDesc", List.of(EXPERT[trimester(m)], WEEKLY[ws + 1]));
		e.put("abnormalAdviceDesc", m.type < 0 ? "记录身高和孕前体重后，即可为你分析孕期体重增长。" : "孕前BMI偏高，孕期体重增长宜控制在5~9公斤，请在医生指导下管理体重。");
		String fw = str(e.get("fetusWeight"));
		double[] fr = fetalBand(w);
		e.put("babyAdviceDesc", fw.matches("\\d+") ? "宝宝约" + fw + "克，孕" + m.days / 7 + "周的正常范围是" + Math.round(fr[0]) + "~" + Math.round(fr[1]) + "克。"
				: "孕12周后可根据孕周和B超数据估算宝宝体重。");
		e.put("babyExpectedDays", "距预产期" + Math.max(0, 280 - m.days) + "天");
		e.put("babyIcon", "http://img1.media.example/pic/fetus" + m.days / 7 + ".png");
		e.put("fetusWeightTip", m.pcus.isEmpty() ? "宝宝估重" : "B超估重");
		e.put("fetusLineDisplay", m.pcus.isEmpty() ? "0" : "1");
		e.put("babyInfoShowType", m.pcus.isEmpty() ? "0" : "1");
		e.put("weightRecordType", str(last.get("type")));
		e.put("havedTodayRecord", format("yyyyMMdd", day(last)).equals(format("yyyyMMdd", now())) ? "1" : "0");
		e.put("haveHealthIconLable", recordDays(m) >= BADGE_DAYS ? "1" : "0");
		return ok(e);
	}

	/** The health badge (getHealthTalentInfo): lit after BADGE_DAYS days with a weight record. */
	static Object[] healthbadge(Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "请先设置预产期");
		int n = recordDays(m);
		return ok(Map.of("haveHealthIconLable", n >= BADGE_DAYS ? "1" : "0", "health_talent_title", "健康达人",
				"health_talent_content", n >= BADGE_DAYS ? "你已记录" + n + "天体重，获得健康达人勋章！" : "已记录" + n + "天体重，记满" + BADGE_DAYS + "天即可点亮健康达人勋章。",
				"smartscale_url", BUY, "smartscale_url_title", "了解母婴健康秤"));
	}

	/**
	 * The scale's pages (m.app.example/smartscale/NAME.html): the food exchange chart (exchange) from the diet's foods,
	 * each food's weight of one 90 千卡 share; the others (explain, protocol) from their scalePages row.
	 */
	static Object[] scalePage(String path) {
		String name = path.replaceAll(".*/|\\.html$", "");
		StringBuilder b = new StringBuilder();
		if (name.equals("exchange")) {
			for (Map<String, Object> f : coll("dietFoods"))
				for (Object n : (List<?>) f.get("nutritionList"))
					if ("热量".equals(cast(n).get("name")))
						b.append("<li>").append(f.get("name")).append("：").append(Math.round(9000 / dbl(str(cast(n).get("weight")).replaceAll("[^\\d.]", "")))).append("克</li>");
			return ShopRoutes.html("食材等量交换图", "<p>下列食材各一份，热量都是90千卡，可以互相替换：</p><ul>" + b + "</ul>");
		}
		Map<String, Object> p = find(coll("scalePages"), "page", name);
		return p == null ? err("-4", "页面不存在") : ShopRoutes.linesPage(str(p.get("title")), p);
	}

	/** The usual ultrasound values (getPcuRange) on the day asked for: mean ± 10 %, none before week 12. */
	static Object[] pcurange(Map<String, String> in, Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "请先设置预产期");
		long t = lng(in.get("recordday"));
		double w = ((t > 0 ? t : now()) - m.conceived) / (double) DAY / 7;
		if (w < 12) return ok(Map.of("bpd", "", "ac", "", "fl", ""));
		double[] f = fetus(w);
		return ok(Map.of("bpd", one(f[0] * 0.9) + "-" + one(f[0] * 1.1), "ac", one(f[1] * 0.9) + "-" + one(f[1] * 1.1), "fl", one(f[2] * 0.9) + "-" + one(f[2] * 1.1)));
	}

	/** Today's diet (getDietInfo): servings of the food groups by trimester and BMI, and the meals' foods. */
	static Object[] diet(Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "宝宝出生后暂无孕期饮食建议");
		int tri = trimester(m), total = 0;
		int[] n = SERVINGS[tri].clone();
		if (m.type == 0) n[0]++;
		if (m.type >= 2) {
			n[0]--;
			n[5]--;
		}
		List<Object> groups = new ArrayList<>(), meals = new ArrayList<>();
		for (int i = 0; i < n.length; i++) {
			int rank = 0; // the larger the share, the larger the picture (indexValue 2)
			for (int k : n) if (k > n[i]) rank++;
			groups.add(Map.of("type_id", i + 1, "name", GROUPS[i], "desc", "", "number", n[i], "indexValue", Math.min(6, 2 + rank)));
			total += n[i];
		}
		for (int k = 1; k <= MEALS.length; k++) meals.add(Map.of("meal_id", k, "meal_name", MEALS[k - 1], "main", meal(MEALS[k - 1], k, "main"), "extra", meal("营养补充", k, "extra")));
		int hour = java.time.LocalTime.now().getHour();
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("conceivedDate", m.conceived);
		d.put("mealType", hour < 10 ? "0" : hour < 15 ? "1" : "2");
		d.put("ingredientTotal", total);
		d.put("calorieExtractAdvice", CALORIES[tri]);
		d.put("adviceDesc", EXPERT[tri]);
		d.put("ingredientList", groups);
		d.put("mealList", meals);
		return ok(d);
	}

	static Map<String, Object> meal(String name, int k, String part) {
		List<Object> foods = new ArrayList<>();
		for (Map<String, Object> f : coll("dietFoods"))
			if (String.valueOf(k).equals(str(f.get("meal"))) && part.equals(f.get("part")))
				foods.add(Map.of("food_id", str(f.get("food_id")), "name", str(f.get("name")), "imgUrl", str(f.get("imgUrl")), "bestPartnerList", f.getOrDefault("bestPartnerList", List.of())));
		return Map.of("name", name, "meal_id", k, "foodList", foods);
	}

	/** A partner food's recipe (getCookBookDetail): its ingredients, each line split into name and amount, and its steps as a list. */
	static Object[] cookbook(Map<String, String> in) {
		Map<String, Object> r = find(coll("recipes"), "id", in.get("cookBook_id"));
		if (r == null) return err("-4", "内容不存在或已删除");
		List<Object> burdening = new ArrayList<>();
		for (String line : str(r.get("burdening")).split("\n")) {
			String[] part = line.split("(?=\\d|少许|适量)", 2);
			burdening.add(Map.of("burdening_id", String.valueOf(burdening.size() + 1), "name", part[0], "weight", part.length > 1 ? part[1] : ""));
		}
		return ok(Map.of("cookBook_id", str(r.get("id")), "name", str(r.get("name")), "imgUrl", str(r.get("pic")), "desc", str(r.get("desc")),
				"burdeningList", burdening, "practice", List.of(str(r.get("practice")).split("<br/>"))));
	}

	/** Today's exercise (getSportInfo): advice by trimester and gain, a pregnancy-exercise video from the second trimester on. */
	static Object[] sport(Map<String, Object> me) {
		Mother m = mother(me);
		if (m == null) return err("-2", "宝宝出生后暂无孕期运动建议");
		List<Map<String, Object>> videos = new ArrayList<>();
		for (Map<String, Object> x : coll("videos")) if ("孕期运动".equals(x.get("catname"))) videos.add(x);
		Map<String, Object> v = videos.isEmpty() ? null : videos.get((int) (m.days / 7 % videos.size()));
		int ts = m.weights.isEmpty() ? 0 : status(dbl(m.weights.get(m.weights.size() - 1).get("weight")) - base(m), gainBand(m, m.days / 7.0));
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("enableVideoPlay", trimester(m) > 0 && v != null ? "1" : "0");
		if (v != null) {
			s.put("sport_id", str(v.get("id")));
			s.put("sport_name", str(v.get("title")));
			s.put("sport_desc", str(v.get("intro")));
			s.put("video_id", str(v.get("video_id")));
			s.put("videoUrl", str(v.get("link")));
			s.put("imgUrl", str(v.get("thumb")));
		}
		s.put("healthAdviceDesc", trimester(m) == 0 ? "孕早期以散步等舒缓运动为主，每次20~30分钟，避免剧烈运动。" : SPORT[ts + 1]);
		s.put("pregWeekDaysDesc", week(m.days * DAY));
		return ok(s);
	}

	/** The user's fetal-movement sessions as QuickeningActivity stores them: start date and time, count, status by the app's thresholds. */
	static Object[] fetallist(String uid) {
		if (uid == null) return err("100001", "请先登录");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : coll("quickenings")) {
			if (!uid.equals(str(x.get("uid")))) continue;
			long t = lng(x.get("tdtime"));
			int n = num(str(x.get("tdcount")), 0);
			Map<String, Object> y = new LinkedHashMap<>();
			y.put("id", str(x.get("id")));
			y.put("date", format("MM-dd", t));
			y.put("times", format("HH:mm:ss", t));
			y.put("dttime", String.valueOf(t));
			y.put("count", String.valueOf(n));
			y.put("status", n > 2 ? "正常" : n == 2 ? "注意" : "异常");
			out.add(y);
		}
		out.sort(Comparator.comparingLong(y -> -lng(y.get("dttime"))));
		return ok(Map.of("list", out));
	}

	/** Sessions kept on the phone while offline (addmuti): data is a JSON array of {tdtime, tdcount}. */
	static Object[] fetaladd(Map<String, String> in, String uid) {
		if (uid == null) return err("100001", "请先登录");
		List<Map<String, Object>> sessions = GSON.fromJson(in.getOrDefault("data", "[]"), new TypeToken<List<Map<String, Object>>>() {}.getType());
		for (Map<String, Object> s : sessions) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("id", String.valueOf(++nextId));
			x.put("uid", uid);
			x.put("tdtime", str(s.get("tdtime")));
			x.put("tdcount", str(s.get("tdcount")));
			x.put("dateline", String.valueOf(now()));
			coll("quickenings").add(0, x);
		}
		return ok("");
	}

	/** The file behind a track's music_url (/music/NAME.wav, its name decoded): a 440 Hz tone of the track's play_duration seconds, 8 kHz 8-bit mono. */
	static byte[] wav(String path) {
		int seconds = 0;
		synchronized (StubServer.class) {
			for (Map<String, Object> x : coll("music")) if (str(x.get("music_url")).endsWith(path)) seconds = num(str(x.get("play_duration")), 0);
		}
		return tone(seconds);
	}

	/** A WAV file of a 440 Hz tone of that many seconds, 8 kHz 8-bit mono. */
	static byte[] tone(int seconds) {
		int n = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		return b.array();
	}

	// ---- the rules ----

	/** A record's day: the day the app named (recordday), else the day it was stored; epoch seconds. */
	static long day(Map<String, Object> x) {
		long t = lng(x.get("recordday"));
		if (t == 0) t = lng(x.get("dateline"));
		return t > 100000000000L ? t / 1000 : t;
	}

	/** "孕20周+3天", "孕20周", "孕5天", "孕0天", as the app writes a pregnancy day. */
	static String week(long seconds) {
		long days = Math.max(0, seconds / DAY), w = days / 7, d = days % 7;
		return "孕" + (w > 0 ? w + "周" : "") + (d > 0 ? (w > 0 ? "+" : "") + d + "天" : w > 0 ? "" : "0天");
	}

	static int trimester(Mother m) {
		return m.days < 13 * 7 ? 0 : m.days < 28 * 7 ? 1 : 2;
	}

	/** The weight gains are counted from: the pre-pregnancy weight, else the first record. */
	static double base(Mother m) {
		return m.pre > 0 ? m.pre : m.weights.isEmpty() ? 0 : dbl(m.weights.get(0).get("weight"));
	}

	/** Recommended total gain at week w: 0.5 to 2 kg over the first 13 weeks, then evenly up to the BMI type's total at 40. */
	static double[] gainBand(Mother m, double w) {
		double[] g = GAIN[Math.max(0, m.type < 0 ? 1 : m.type)];
		return w <= 13 ? new double[] {0.5 * w / 13, 2 * w / 13} : new double[] {0.5 + (w - 13) * (g[0] - 0.5) / 27, 2 + (w - 13) * (g[1] - 2) / 27};
	}

	/** Recommended gain per week at week w: the slope of gainBand. */
	static double[] rateBand(Mother m, double w) {
		double[] g = GAIN[Math.max(0, m.type < 0 ? 1 : m.type)];
		return w <= 13 ? new double[] {0.5 / 13, 2.0 / 13} : new double[] {(g[0] - 0.5) / 27, (g[1] - 2) / 27};
	}

	/** -1 below the band, 0 within, 1 above. */
	static int status(double v, double[] band) {
		return v < band[0] ? -1 : v > band[1] ? 1 : 0;
	}

	/** Mean fetal measurements at week w (FETUS interpolated, held at weeks 12 and 40). */
	static double[] fetus(double w) {
		double i = Math.max(0, Math.min(FETUS.length - 1, (w - 12) / 4));
		int a = (int) Math.min(FETUS.length - 2, Math.floor(i));
		double[] m = new double[3];
		for (int k = 0; k < 3; k++) m[k] = FETUS[a][k] + (i - a) * (FETUS[a + 1][k] - FETUS[a][k]);
		return m;
	}

	/** Hadlock's estimated fetal weight (g) from BPD, AC and FL in cm. */
	static double hadlock(double bpd, double ac, double fl) {
		return Math.pow(10, 1.335 - 0.0034 * ac * fl + 0.0316 * bpd + 0.0457 * ac + 0.1623 * fl);
	}

	static double fetal(Map<String, Object> pcu) {
		return hadlock(dbl(pcu.get("bpd")), dbl(pcu.get("ac")), dbl(pcu.get("fl")));
	}

	static double mean(double w) {
		double[] f = fetus(w);
		return hadlock(f[0], f[1], f[2]);
	}

	static double[] fetalBand(double w) {
		return new double[] {mean(w) * 0.85, mean(w) * 1.15};
	}

	/** The baby's weight as the mother sees it: her latest ultrasound's estimate, else the week's mean (none before week 12). */
	static Map<String, Object> baby(Mother m) {
		Map<String, Object> p = m.pcus.isEmpty() ? null : m.pcus.get(m.pcus.size() - 1), b = new LinkedHashMap<>();
		double w = (p == null ? m.days : (day(p) - m.conceived) / DAY) / 7.0, g = p != null ? fetal(p) : w >= 12 ? mean(w) : -1;
		double[] r = fetalBand(w);
		b.put("fetusWeight", g < 0 ? "孕12周后可估重" : String.valueOf(Math.round(g)));
		b.put("fetusWeightRange", Math.round(r[0]) + "~" + Math.round(r[1]) + "g");
		b.put("fetusWeightStatus", String.valueOf(g < 0 ? 0 : status(g, r)));
		b.put("lastRecordTime", p == null ? "" : format("yyyy-MM-dd", day(p)));
		b.put("bbbirthday", format("yyyy-MM-dd", m.conceived + 280 * DAY));
		b.put("pregWeek", "孕" + m.days / 7 + "周");
		b.put("birthWeightDesc", "足月宝宝的出生体重多在2500~4000克。");
		return b;
	}

	static int recordDays(Mother m) {
		Set<String> days = new HashSet<>();
		for (Map<String, Object> x : m.weights) days.add(format("yyyyMMdd", day(x)));
		return days.size();
	}

	static String one(double v) {
		return String.format(Locale.US, "%.1f", v);
	}

	static String two(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static long lng(Object o) {
		return (long) dbl(o);
	}
}
