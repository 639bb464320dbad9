package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/**
 * Part of the server stand-in (StubServer): the account operations of the start, settings and Mine screens —
 * profile and baby state, her babies, the user's page, finding and resetting the password, binding a phone,
 * the session's other domains, the update check and its package, the About page.
 */
final class AccountRoutes {

	private AccountRoutes() {
	}

	/** m.app.example/about.html (lmbangConfig's aboutMe): the app's name, the version it is at (views.upgrade) and what that brought. */
	static Object[] about() {
		Map<String, Object> views = cast(db.get("views")), up = cast(views.get("upgrade"));
		String name = str(cast(views.get("lmbangConfig")).get("app_name"));
		return ShopRoutes.html("关于" + name, "<p>" + name + " V" + up.get("ver") + "</p><p>" + str(up.get("desc")).replace("\n", "<br>") + "</p>");
	}

	/** The privacy clause and the registration agreement the app opens (…/NAME.html): its agreements row, under the app's name. */
	static Object[] agreement(String path) {
		Map<String, Object> a = find(coll("agreements"), "page", path.replaceAll(".*/|\\.html$", ""));
		return ShopRoutes.linesPage(cast(cast(db.get("views")).get("lmbangConfig")).get("app_name") + str(a.get("title")), a);
	}

	/** /user/member/update: the signed-in user's fields; a due date (type 1, edo) makes her pregnant, a birthday (type 2) a mother. */
	static Object[] profile(Map<String, Object> me, Map<String, String> args) {
		if (me == null) return err("100001", "请先登录");
		String type = args.remove("type"), edo = args.remove("edo");
		args.remove("uid");
		me.putAll(args);
		if ("1".equals(type) && edo != null) {
			me.put("bbtype", "2");
			me.put("bbbirthday", edo);
		} else if ("2".equals(type)) {
			me.put("bbtype", "3");
		}
		return ok(userView(me));
	}

	/** Find or reset a password: the account named by its mobile (or e-mail), the code sent to that mobile. */
	static Object[] findPassword(Map<String, String> in) {
		String email = first(in, "email", "username"), mobile = first(in, "mobile", "phone");
		Map<String, Object> u = email != null ? find(users(), "email", email) : owner(mobile);
		if (u == null) return err("111102", email != null ? "该邮箱未注册" : "该手机号未注册");
		if (email != null) return ok(""); // the stand-in sends no mail: the reset link is the mail's, the password stays
		if (!sent(mobile, first(in, "verify", "code"))) return err("111104", "验证码错误");
		u.put("password", in.get("password"));
		return ok("");
	}

	/** /user-member/userMobileBind: the signed-in user's bound phone, after the code sent to it. */
	static Object[] bindPhone(Map<String, Object> me, Map<String, String> in) {
		if (me == null) return err("100001", "请先登录");
		String mobile = in.get("mobile");
		Map<String, Object> other = owner(mobile);
		if (other != null && other != me) return err("17", "该手机号已被其他帐号绑定");
		if (!sent(mobile, in.get("code"))) return err("111104", "验证码错误");
		me.put("bindphone", mobile);
		if (in.get("password") != null) me.put("password", in.get("password"));
		return ok(userView(me));
	}

	/** The sites of the hosts file that points the app's hosts here, read at the first log-in. */
	static java.util.Set<String> sites;

	/** The session cookie for each domain the stand-in serves (its sites), as the log-in answers it. */
	static List<Map<String, Object>> domains(String token) {
		if (sites == null) {
			sites = new java.util.TreeSet<>();
			try {
				String file = System.getProperty("jdk.net.hosts.file", System.getProperty("stub.server.dir", "stubs/server") + "/hosts");
				for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
					String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
					for (int i = 1; i < f.length; i++) if (f[i].contains(".")) sites.add(f[i].replaceAll(".*?([^.]+\\.[^.]+)$", "$1"));
				}
			} catch (java.io.IOException e) {
				System.err.println("StubServer: no hosts file: " + e);
			}
		}
		List<Map<String, Object>> out = new java.util.ArrayList<>();
		for (String d : sites) {
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("domain", d);
			c.put("name", "t_skey");
			c.put("value", token);
			c.put("path", "/");
			out.add(c);
		}
		return out;
	}

	/** /bang-index/upgrade: the seed's latest version (views.upgrade) when it is above the client's version, else none. */
	static Object[] upgrade(Map<String, String> in) {
		Map<String, Object> latest = cast(view("upgrade", null, in, null, null));
		return ok(newer(str(latest.get("ver")), str(in.get("client_ver"))) ? latest : new LinkedHashMap<>());
	}

	/** /tool-cnf/getPublicData, /preg/index/checkremind, /preg/bang/preg: views.publicData, its check_data.newversion 1 while upgrade offers a version. */
	static Object[] publicData(Map<String, String> in, Map<String, Object> me, String uid) {
		Map<String, Object> v = cast(view("publicData", me, in, null, uid));
		cast(v.get("check_data")).put("newversion", cast(upgrade(in)[2]).isEmpty() ? 0 : 1);
		return ok(v);
	}

	/** The package an upgrade answer names (static.app.example/apk/NAME.apk): a zip holding its name, handed to the installer. */
	static byte[] apk(String path) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("version"));
			zip.write(path.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}

	/**
	 * /preg/home/index: a user's page (views.userHome, the uid asked for, else hers) with what the Mine page reads of her:
	 * her topic count, her score and the next level's (ShopRoutes.LEVELS), her hospital, the bean row on her own page.
	 */
	static Object[] home(Map<String, String> in, Map<String, Object> me, String uid) {
		Map<String, Object> who = find(users(), "uid", in.get("uid")) != null ? find(users(), "uid", in.get("uid")) : me;
		if (who == null) return err("100001", "请先登录");
		Map<String, Object> v = cast(view("userHome", who, in, null, uid)), info = cast(v.get("userinfo"));
		int score = num(str(who.get("score")), 0), next = score;
		for (int i = ShopRoutes.LEVELS.length - 1; i >= 0 && ShopRoutes.LEVELS[i] > score; i--) next = ShopRoutes.LEVELS[i];
		info.put("posts", str(info.get("topics")));
		info.put("current_scores", score);
		info.put("upgrade_scores", next);
		info.put("my_mch_info", find(coll("hospitals"), "id", str(who.get("hospital_id"))));
		v.put("is_show_doudou", who == me ? 1 : 0);
		return ok(v);
	}

	/**
	 * /preg/baby/list, /preg/baby/change: her babies, the current one (her bbid, bbtype, bbbirthday) first, then the others
	 * she keeps (her rows of babies); a change makes the one named hers and keeps the one before among the others.
	 */
	static Object[] babies(String path, Map<String, String> in, Map<String, Object> me) {
		if (me == null) return err("100001", "请先登录");
		List<Map<String, Object>> rows = new java.util.ArrayList<>();
		for (Map<String, Object> b : coll("babies")) if (str(b.get("uid")).equals(str(me.get("uid")))) rows.add(b);
		if (path.endsWith("/change")) {
			Map<String, Object> to = find(rows, "bbid", in.get("bbid"));
			if (to == null) return str(me.get("bbid")).equals(in.get("bbid")) ? ok(userView(me)) : err("-4", "宝宝不存在");
			coll("babies").remove(to);
			coll("babies").add(baby(me));
			for (String k : new String[] {"bbid", "bbtype", "bbbirthday"}) me.put(k, to.get(k));
			return ok(userView(me));
		}
		List<Map<String, Object>> out = new java.util.ArrayList<>();
		rows.add(0, baby(me));
		for (Map<String, Object> b : rows) {
			Map<String, Object> u = new LinkedHashMap<>(me), y = baby(b);
			u.putAll(b);
			Map<String, Object> v = userView(u);
			y.put("title", v.get("cur_preg"));
			y.put("desc", ("2".equals(y.get("bbtype")) ? "预产期 " : "生日 ") + v.get("birthday_desc") + (out.isEmpty() ? "（当前）" : ""));
			out.add(y);
		}
		return ok(out);
	}

	/** A baby as the list shows it: her bbid, bbtype, bbbirthday and uid. */
	static Map<String, Object> baby(Map<String, Object> u) {
		Map<String, Object> b = new LinkedHashMap<>();
		for (String k : new String[] {"uid", "bbid", "bbtype", "bbbirthday"}) b.put(k, str(u.get(k)));
		return b;
	}

	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = num(i < x.length ? x[i] : "0", 0), q = num(i < y.length ? y[i] : "0", 0);
			if (p != q) return p > q;
		}
		return false;
	}

	static Map<String, Object> owner(String mobile) {
		if (mobile == null) return null;
		for (Map<String, Object> x : users()) if (mobile.equals(str(x.get("mobile"))) || mobile.equals(str(x.get("bindphone")))) return x;
		return null;
	}

	/** Was this code the last one sent to the mobile? */
	static boolean sent(String mobile, String code) {
		Map<String, Object> s = find(coll("codes"), "mobile", mobile);
		return s != null && code != null && code.equals(str(s.get("code")));
	}
}
