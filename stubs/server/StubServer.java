package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own servers (BaseDefine.host, PregDefine.host, mall_host, group_chat_host and
 * the *.example literals): one HTTP and one HTTPS server on 127.0.0.1 that keep the app's state in
 * memory, seeded from stubs/server/seed.json, and answer in the app's envelope
 * {"ret":"0","msg":"","timestamp":...,"data":...}. The host names reach it through the settings in
 * the README (jdk.net.hosts.file = stubs/server/hosts, javax.net.ssl.trustStore = stubs/server/trust.p12).
 * System properties: stub.server.http.port (80), stub.server.https.port (443), stub.server.dir (stubs/server).
 */
public final class StubServer {

	/**
	 * Dispatch table: "op collection [list key | options] : path path ...". "view NAME [coll]": the seed's
	 * views.NAME filled from the state (with the item of coll the request names as $it); "list coll key
	 * [key2 | #countkey | @f]": a page under key ("-": the bare page), also under key2, its total under countkey,
	 * only the signed-in user's items (f) unless the request names f; "add coll key f=v ...": a new item, its id
	 * also under key, with these defaults.
	 */
	static final String ROUTES = String.join("\n",
		"login users : /user-login/index /user-login/mobileSmsLogin /user-login/mobileTokenLogin /user/member/weibologin /youzan-login/index",
		"register users : /user-member/regByPhone",
		"me users : /user-identify/mobilebind /api-user-main/num /user/setinfo",
		"profile users : /user/member/update",
		"findpwd users : /user-member/mobileFindPwd /user-member/emailFindPwd /user/member/resetpwd",
		"bindphone users : /user-member/userMobileBind",
		"appupgrade users : /bang-index/upgrade",
		"view userSettings : /preg/usersettings/list",
		"view lmbangConfig : /lmbang/config",
		"about users : /about.html",
		"logout users : /user/member/logout /youzan-login/logout",
		"code codes : /user-member/sendcode /api-user/sendBindMobileCode",
		"view config : /tool-cnf/app",
		"publicdata users : /tool-cnf/getPublicData /preg/bang/preg /preg/index/checkremind",
		"view firstScreen : /preg/newindex/firstScreen",
		"homefeed pregFirst : /preg/indexpage/pregFirst",
		"view nextScreen : /preg/newindex/nextScreen",
		"homefeed pregNext : /preg/indexpage/pregNext",
		"view found : /preg/tags/index",
		"list tools list : /tool-cnf/tools",
		"home users : /preg/home/index",
		"babies babies : /preg/baby/list /preg/baby/change",
		"upgrade users : /user/home/upgrade_new",
		"view searchIndex : /preg/search/index",
		"cnview checkList : /preg/check/list /preg/check/index",
		"list teachings list : /preg/teaching/index /preg/teaching/indexearly",
		"list stories list : /preg/teachingstory/index /preg/teachingstory/indexearly",
		"list music list : /preg/teachingmusic/index /preg/teachingmusic/indexearly",
		"view teachingDetail teachings : /preg/teaching/detail",
		"view storyDetail stories : /preg/teachingstory/detail",
		"taskindex tasks : /preg/task/index",
		"get adtasks : /preg/ad/addetail",
		"view bangIndex : /preg/bang/getbang",
		"cointasks users : /preg/home/coinTask",
		"view splashAd : /preg/ad/adsplash",
		"view dynamic : /dynamic-dlist/index",
		"view afterLogin : /user-conf/afterLogin",
		"view columns : /course-learncolumn/index",
		"view guessLike : /course-learncolumn/guessLike",
		"view empty : /user-guide/index /course-learncolumn/discountBadge /tool/version/preg",
		"list ads ad_list : /preg/ad/adshow",
		"adbanner ads : /preg/ad/adbanner",
		"list ads ad : /ad-lmb/adshow",
		"community topics hottopics : /smartscale-user/getHotTopicList",
		"list topics data_list @uid : /user/topic",
		"list topics question_list @uid : /user/topic/myQuestion",
		"list replies data_list @uid : /user/comment",
		"detail topics : /topic/info/index /topic/detail",
		"add topics tid : /topic/new",
		"askexperts asks : /topic/new/experts",
		"remove topics : /user/request/deltopic",
		"add marks : /user/mark/comment",
		"remove replies : /user/request/delcomment",
		"community bangs details : /bang/details",
		"view groupDetail bangs : /group/detail",
		"list bangs groups @members : /user/groups",
		"on members bid : /bang/join /preg-joingroup/joingroup",
		"off members bid : /bang/quit /group/quit",
		"get members bid : /user/status",
		"hospitalgroup hospitals : /user/isJoinHospital /user/joinHospital",
		"list members data_list : /bang/members",
		"list experts list : /preg/expert/list /preg/expert/expertgroup",
		"expert experts : /preg/expert/detail",
		"list follows - @owner : /user/contact",
		"remove messages : /msg/delete",
		"list notices list @touid : /preg/notify",
		"remove notices : /user/notify/del",
		"list doings doing_list : /preg/doing /user/doing/detail",
		"community favorites favon : /favorite/new /preg/favorite/addfavorite /preg/tags/fav",
		"community favorites favoff : /favorite/remove /preg/favorite/cancelfavorite /preg/tags/cancelFav",
		"community favorites favtopics : /favorite/list",
		"community favorites favkind : /preg/favorite/listfavorite",
		"community favorites favme : /preg/favorite/me /preg/favorite/search",
		"community favorites favtags : /preg/home/listTagsFav",
		"on follows : /haoyou/new /preg-template/isFollow",
		"community follows unfollow : /haoyou/cancel",
		"community follows idols : /preg/home/listFollows /user-follow/index",
		"community follows fans : /preg/home/listFans /topic/share/historyuser",
		"on likes : /like/add /bang-video/doLike /preg/food/like /preg/album/likePhoto /preg/albumbirthout/likePhoto",
		"off likes : /like/unlike /preg/food/cancelLike /preg/album/cancelLikePhoto /preg/albumbirthout/cancelLikePhoto",
		"weightrows weights : /smartscale-user/getWeightRecord",
		"weightcurve weights : /smartscale-statistics/weightData",
		"weighteval weights : /smartscale-user/getUserInfo",
		"healthbadge weights : /smartscale-user/getHealthTalentInfo",
		"diet dietFoods : /smartscale-diet/getDietInfo",
		"get dietFoods : /smartscale-diet/getFoodCard",
		"sport videos : /smartscale-sport/getSportInfo",
		"view sportVideos : /smartscale-sport/getVideoList",
		"view videoInfo videos : /smartscale-sport/getVideoInfo",
		"weightrecord weights : /smartscale-user/recordWeight",
		"remove weights : /smartscale-user/delWeightRecord",
		"weightrows pcus : /smartscale-user/getPcuRecord",
		"weightcurve pcus : /smartscale-statistics/fetusWeightData",
		"pcurange pcus : /smartscale-user/getPcuRange",
		"weightrecord pcus : /smartscale-user/recordPcu",
		"remove pcus : /smartscale-user/delPcuRecord",
		"fetallist quickenings : /preg/quickening/list",
		"add quickenings : /preg/quickening/add",
		"fetaladd quickenings : /preg/quickening/addmuti",
		"remove quickenings : /preg/quickening/del",
		"album albums : /preg/album/index /preg/albumbirthout/index /preg/album/detail /preg/albumbirthout/detail /preg/album/setAlbumPublic /preg/albumbirthout/setAlbumPublic /preg/album/addPhoto /preg/albumbirthout/addPhoto /preg/album/upload",
		"remove photos : /preg/album/delPhoto /preg/albumbirthout/delPhoto",
		"careget checks : /preg/check/detail",
		"get checkProjects : /preg/check/detailProject",
		"mark checks check_time check_date : /preg/check/do /preg/check/updateCktime",
		"cnview vaccineList : /preg/vaccine/list",
		"careget vaccines info : /preg/vaccine/detail",
		"mark vaccines jz_date : /preg/vaccine/do /preg/vaccine/updateJztime",
		"get tasks : /preg/task/detailWeek",
		"get tasks : /preg/task/detailSelf",
		"add tasks task_id is_do=0 type=self joins=0 : /preg/task/add",
		"update tasks : /preg/task/updateTask /preg/task/doSelf /preg/task/doWeek",
		"remove tasks : /preg/task/delSelfTask",
		"ledger points score : /user/score/detail",
		"ledger points coin : /user/coin/detail",
		"list expiredCoins - @uid : /user/coin/expired",
		"view spicyProfile : /task/profile/newindex",
		"get cointasks : /task/profile/detail",
		"checkin users : /user/checkin/sign /user/checkin/ischeckin",
		"checkinpop users : /user/checkin/noshow /user/checkin/closepop",
		"checkinpage users : /checkin",
		"page users : /live/room /level /act /coin/desc /index /cart /goods/detail /order /lives /html/yqbl/classsm.html",
		"milepost milestones : /milepost",
		"scalepage scalePages : /smartscale/explain.html /smartscale/protocol.html /smartscale/exchange.html",
		"agreement agreements : /yqbl/privacy_clause.html /yqbl/privacy_detail.html /yqbl/registration_agreement.html /registration_agreement.html",
		"view goodsIndex : /preg/goodsstock/index",
		"list goods goods_list #goods_count : /preg/goodsstock/list",
		"remarklist goods : /preg/goodsstock/remarklist",
		"foodtop topics : /preg-assistedfood/list",
		"goodsdetail goods : /preg/goodsstock/detail",
		"remark goods : /preg/goodsstock/remark /preg/goodsstock/modifremark /preg/goodsstock/remarkdel",
		"list experiences list @uid : /preg/home/listPregExp",
		"exp patientExps mch_id : /preg/experiencepatient/list /preg/experiencepatient/myexperiencelist /preg/experiencepatient/myexperience /preg/experiencepatient/add /preg/experiencepatient/modif /preg/experiencepatient/addpraise /preg/experiencepatient/cancelpraise /preg/experiencepatient/delpraise",
		"exp foodExps fid : /preg/food/listExp /preg/home/listFood /preg/food/addExp /preg/food/delExp",
		"remove experiences : /preg/experience/del",
		"tagdetail tags : /preg/tags/detail",
		"experiences experiences : /preg/experience/list",
		"add experiences experience_id : /preg/experience/add",
		"like experiences : /preg/experience/like",
		"unlike experiences : /preg/experience/cancelLike",
		"listask topics : /preg/tags/listask",
		"weeks weeks : /preg/week/list",
		"get tips : /preg/recommend/detail",
		"recommend topics : /preg/newindex/getRecommendList",
		"postpartum weights : /preg/postpartum/index",
		"me users : /preg/postpartum/edit",
		"popup popups : /preg/popup/index",
		"view findIndex : /find-index",
		"findsearch topics : /find-result/search",
		"words search : /search-wordassociation/wordslist",
		"list hospitals list : /preg/mch/hospitalsearch",
		"hospitals hospitals : /preg/mch/hospitallist /preg/mch/detail /preg/mch/hospitalset",
		"list rosters list : /preg/mch/exporder",
		"list surveys list : /preg/mch/surveylist",
		"view cityList : /preg/mch/citylist",
		"me users : /preg/mch/surveyset /preg/mch/savegaowei /preg/usersettings/update",
		"view cookbook : /preg/cookbook/index",
		"list foodCates list : /preg/food/cate",
		"foodlist foods : /preg/food/list",
		"get foods : /preg/food/detail",
		"list nutrition list : /preg/week/nutlist",
		"get recipes : /preg/cookbook/detail",
		"cookbook recipes : /smartscale-diet/getCookBookDetail",
		"view videoWeeks : /preg/video/index",
		"list videos list : /preg/home/videolist /preg-template/video",
		"lives lives : /live-index/index /live-index/reservationList",
		"reserve reservations : /live-index/reservation",
		"course courses : /course/detail",
		"episodes courses : /course/video/detail /course/audio/detail",
		"view videoDetail videos : /preg/video/detail /smartscale-sport/getVideoDetail",
		"list apps data_list : /common/app/boutique",
		"list search list : /preg/search/search",
		"view yzOrders : /youzan-order/getOrderListByUserId",
		"view notpay : /api-user-order/notpay",
		"view payConfirm courses : /preg-coupon/payConfirm",
		"order orders : /preg-order/paySubmit /preg-order/checkOrderState /preg-coupon/finishOrder",
		"add reports : /topic/report /user/report /preg/mch/searchreport /tool-report/pushtoken /common/device/new /lmbang/index/feedback /dynamic-dlist/statistic /trycenter-goods/reportHomeClick /topic/info/editorsExposure /user/checkin/showpop",
		"report reports : /tool/exception/add /preg/statistics/report /preg/statistics/index",
		"on admins : /admin/role /admin/invite",
		"update bangs : /admin/update",
		"remove bangs : /admin/disso",
		"community replies reply : /topic/reply",
		"update topics : /topic-detail/selfcomment",
		"community topics topics : /topic/list /topic/list/tag",
		"community topics essence : /topic-choice/dlist",
		"community topics moretopics : /smartscale-user/getMoreTopicList",
		"community topics find : /find",
		"community topics keyword : /find/keyword",
		"community bangs bangs : /preg/bang/load",
		"community experts experts : /bang/experts",
		"community tags grouptags : /bang/tag/query /bang/tag",
		"community bangs groups : /search/group /search/neargroup",
		"community members members : /group/members",
		"community groupNotices apply : /user/apply",
		"community groupNotices notices : /notice/list",
		"community groupNotices noticeproc : /notice/proc",
		"community groupNotices clearnotices : /msg/clear",
		"community messages menu : /msg/menu",
		"community messages delmenu : /msg/delmenu",
		"community messages share : /msg/share");

	/** The id that ends a page's path: digits, after a letter prefix (an order number), before .html (a milestone's page). */
	static final String ID = "/[A-Z]*\\d+(\\.html)?$";

	/** Request parameters that say how, not what: never used as filters or stored. */
	static final String META = " p ps page page_size pagesize limit last_tid last_time last_id lastid last_video_id order os timestamp client_flag client_ver v sign mvc t_skey token key keyword kw keywords q wd s type_search ub postype app_ver channel imei device ";

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	static final Map<String, String[]> TABLE = new HashMap<>();
	static Map<String, Object> db;
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static long nextId = 100000;
	static boolean started;

	private StubServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Starts the servers once per JVM; a port already taken (another instance) is left to it. */
	public static synchronized void start() {
		if (started) return;
		started = true;
		try {
			String dir = System.getProperty("stub.server.dir", "stubs/server");
			String seed = new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8);
			db = GSON.fromJson(seed, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
			db.replaceAll((k, v) -> relative(v));
			CommunityRoutes.pictures();
			for (String line : ROUTES.split("\n")) {
				String[] half = line.split(" : ");
				for (String path : half[1].trim().split(" +")) TABLE.put(path, half[0].trim().split(" +"));
			}
			String host = System.getProperty("stub.server.bind", "127.0.0.1");
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("stub.server.http.port", 80)), 50);
				serve(http);
			} catch (java.net.BindException e) {
				System.err.println("StubServer: http port taken, assuming another instance: " + e);
			}
			try {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stub.server.https.port", 443)), 50);
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(Paths.get(dir, "stub.p12").toFile())) {
					ks.load(in, "changeit".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, "changeit".toCharArray());
				// Under Robolectric Conscrypt is the first provider and the JDK's own TLS fails to
				// initialise beside it, so the server takes Conscrypt's TLS where it is installed.
				SSLContext ssl = java.security.Security.getProvider("Conscrypt") != null
						? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				ssl.createSSLEngine(); // initialises the TLS classes now, before Robolectric may add Conscrypt
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				serve(https);
			} catch (java.net.BindException e) {
				System.err.println("StubServer: https port taken, assuming another instance: " + e);
			}
		} catch (Exception e) {
			throw new IllegalStateException("StubServer failed to start", e);
		}
	}

	static void serve(HttpServer server) {
		server.createContext("/", StubServer::exchange);
		server.createContext("/socket.io/", ChatServer::exchange);
		try { // the ad SDK's own stand-in (stubs/com/ad/server) serves its /sdk and /ssp paths on the same ports
			Class.forName("com.ad.server.AdServerStub").getMethod("register", HttpServer.class).invoke(null, server);
		} catch (ReflectiveOperationException e) {
			System.err.println("StubServer: no ad server stand-in: " + e);
		}
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** The paths asked over plain HTTP, not HTTPS: what left the app unencrypted (the tests read and clear it). */
	static final java.util.Set<String> PLAIN = java.util.concurrent.ConcurrentHashMap.newKeySet();

	static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			if (!(ex instanceof com.sun.net.httpserver.HttpsExchange)) PLAIN.add(path);
			Map<String, String> params = new LinkedHashMap<>();
			Map<String, byte[]> uploads = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"), params, uploads); // the boundary, before a charset after it
			else if (type.contains("json") && body.length > 0) {
				Map<String, Object> m = GSON.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
				if (m != null) m.forEach((k, v) -> params.put(k, String.valueOf(v)));
			} else parse(new String(body, StandardCharsets.UTF_8), params);
			byte[] file = files.get(path);
			if (file == null && path.matches(".*\\.(png|jpe?g|gif|webp)$")) file = PNG;
			if (path.matches("/music/[^/]+\\.wav")) { send(ex, HealthRoutes.wav(path), "audio/wav"); return; }
			if (path.matches("/lesson/\\d+\\.wav")) { send(ex, ShopRoutes.lessonAudio(path), "audio/wav"); return; }
			if (path.matches("/apk/[^/]+\\.apk")) { send(ex, AccountRoutes.apk(path), "application/vnd.android.package-archive"); return; }
			if (file == null && path.endsWith(".data")) file = HomeRoutes.model(path); // a 3-D model file (ModelViewerActivity)
			if (file != null) {
				send(ex, file, "image/png");
				return;
			}
			Object[] answer;
			synchronized (StubServer.class) {
				String token = cookie(ex, "t_skey");
				if (token == null) token = params.get("t_skey");
				String uid = token != null && sessions.containsKey(token) ? sessions.get(token) : null;
				answer = handle(path, params, uploads, uid, token, ex.getRequestHeaders().getFirst("Host"));
			}
			if ("html".equals(answer[0])) { // a page of the server (ShopRoutes.checkinPage)
				send(ex, str(answer[2]).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
				return;
			}
			if (path.endsWith(".html")) { // a page that nothing in the state names
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			if (answer.length > 3) ex.getResponseHeaders().add("Set-Cookie", "t_skey=" + answer[3] + "; Path=/");
			Map<String, Object> env = new LinkedHashMap<>();
			env.put("ret", answer[0]);
			env.put("msg", answer[1]);
			env.put("timestamp", now());
			env.put("data", answer[2]);
			send(ex, GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, ("{\"ret\":\"-1\",\"msg\":\"" + t.getClass().getSimpleName() + "\",\"timestamp\":0,\"data\":\"\"}").getBytes(StandardCharsets.UTF_8), "application/json");
			} catch (Exception ignored) {
			}
		}
	}

	/** Computes one answer: {ret, msg, data[, token]} from the state and the request, signed in by its session token as uid. */
	@SuppressWarnings("unchecked")
	static Object[] handle(String path, Map<String, String> in, Map<String, byte[]> uploads, String uid, String token, String hostHeader) {
		String[] r = TABLE.get(path);
		if (r == null && TABLE.containsKey(path.replaceAll(ID, ""))) { // a page named by its id: m.app.example/act/7801, mall.app.example/order/E20261201000001
			in.put("id", path.replaceAll(".*/|\\.html$", ""));
			r = TABLE.get(path = path.replaceAll(ID, ""));
		}
		if (r == null) r = convention(path);
		if (r == null) return err("-1", "接口不存在: " + path);
		String op = r[0];
		List<Map<String, Object>> coll = (List<Map<String, Object>>) db.computeIfAbsent(r[1], k -> new ArrayList<>());
		Map<String, Object> me = find(users(), "uid", uid);
		Map<String, String> args = new LinkedHashMap<>(in);
		args.keySet().removeIf(k -> META.contains(" " + k + " "));
		for (Map.Entry<String, byte[]> up : uploads.entrySet()) {
			String url = "http://" + (hostHeader == null ? "media.example" : hostHeader.replaceAll(":.*", "")) + "/upload/" + (++nextId) + ".png";
			files.put(url.substring(url.indexOf("/upload/")), up.getValue());
			args.put(up.getKey(), url);
		}
		switch (op) {
			case "adbanner": return AdsRoutes.adbanner(coll, in);
			case "report": return AdsRoutes.report(coll, args, uid);
			case "login": {
				String account = first(in, "account", "mobile", "phone", "email", "username", "uid", "openid", "token");
				if (account == null && me != null) return session(me); // the next start's auto-login: the session cookie's user
				Map<String, Object> u = null;
				for (Map<String, Object> x : users())
					for (String k : new String[] {"account", "mobile", "email", "uid", "openid"})
						if (account != null && account.equals(str(x.get(k)))) u = x;
				if (u == null) return err("111102", "帐号不存在");
				String pw = in.get("password");
				if (pw != null && !pw.equals(str(u.get("password"))) && !pw.equalsIgnoreCase(md5(str(u.get("password")))))
					return err("111103", "帐号或密码错误");
				String code = in.get("code");
				Map<String, Object> sent = find(coll("codes"), "mobile", account);
				if (pw == null && code != null && !code.equals(str((sent != null ? sent : u).get("code")))) return err("111104", "验证码错误");
				return session(u);
			}
			case "register": {
				String mobile = first(in, "mobile", "phone", "account");
				if (mobile == null || find(users(), "mobile", mobile) != null) return err("111105", "该手机号已注册");
				Map<String, Object> sent = find(coll("codes"), "mobile", mobile);
				if (sent == null || !str(sent.get("code")).equals(in.get("code"))) return err("111104", "验证码错误");
				String invite = args.remove("invite_code");
				Map<String, Object> u = new LinkedHashMap<>(args);
				u.put("uid", String.valueOf(++nextId));
				u.put("account", mobile);
				u.put("mobile", mobile);
				u.put("bindphone", mobile);
				u.putIfAbsent("nickname", "用户" + u.get("uid"));
				u.put("bbtype", "0");
				u.put("bbbirthday", "0");
				u.put("is_new_user", "1");
				users().add(u);
				Object[] answer = session(u);
				if (invite != null && !invite.isEmpty()) cast(answer[2]).put("invite_code", Map.of("msg", find(users(), "uid", invite) != null ? "邀请码已使用" : "邀请码无效"));
				return answer;
			}
			case "code": { // the stand-in SMS gateway: the code it "sends" is the seed's views.sms.code
				String mobile = first(in, "mobile", "phone", "account");
				if (mobile == null) return err("111106", "请输入手机号");
				coll.removeIf(x -> mobile.equals(x.get("mobile")));
				coll.add(new LinkedHashMap<>(Map.of("mobile", mobile, "code", str(cast(cast(db.get("views")).get("sms")).get("code")))));
				return ok(Map.of("time", 60));
			}
			case "logout":
				sessions.values().removeIf(v -> v.equals(uid));
				return ok("");
			case "me": {
				if (me == null) return err("100001", "请先登录");
				Map<String, Object> target = me;
				if (in.containsKey("uid") && !in.get("uid").equals(uid) && find(users(), "uid", in.get("uid")) != null) target = find(users(), "uid", in.get("uid"));
				else for (Map.Entry<String, String> e : args.entrySet()) if (!e.getKey().equals("uid")) me.put(e.getKey(), e.getValue());
				return ok(userView(target));
			}
			case "weightrows": return HealthRoutes.weightrows(r[1], me);
			case "weightcurve": return HealthRoutes.weightcurve(r[1], me);
			case "weighteval": return HealthRoutes.weighteval(me);
			case "weightrecord": return HealthRoutes.weightrecord(r[1], args, uid);
			case "healthbadge": return HealthRoutes.healthbadge(me);
			case "pcurange": return HealthRoutes.pcurange(in, me);
			case "diet": return HealthRoutes.diet(me);
			case "cookbook": return HealthRoutes.cookbook(in);
			case "sport": return HealthRoutes.sport(me);
			case "fetallist": return HealthRoutes.fetallist(uid);
			case "fetaladd": return HealthRoutes.fetaladd(in, uid);
			case "profile": return AccountRoutes.profile(me, args);
			case "findpwd": return AccountRoutes.findPassword(in);
			case "bindphone": return AccountRoutes.bindPhone(me, in);
			case "appupgrade": return AccountRoutes.upgrade(in);
			case "publicdata": return AccountRoutes.publicData(in, me, uid);
			case "home": return AccountRoutes.home(in, me, uid);
			case "babies": return AccountRoutes.babies(path, in, me);
			case "view": {
				Map<String, Object> who = in.get("uid") != null && find(users(), "uid", in.get("uid")) != null ? find(users(), "uid", in.get("uid")) : me;
				Map<String, Object> it = r.length > 2 ? match(coll(r[2]), args, r[2]) : null;
				if (r.length > 2 && it == null) return err("-4", "内容不存在或已删除");
				Object v = view(r[1], who, in, it == null ? null : withFlags(it, uid), uid);
				return ok(v == null ? new LinkedHashMap<>() : v);
			}
			case "list": {
				List<Map<String, Object>> out = new ArrayList<>();
				String owner = r.length > 3 && r[3].startsWith("@") ? r[3].substring(1) : null;
				if (owner != null && !args.containsKey(owner)) {
					if (owner.equals("members")) {
						for (Map<String, Object> m : coll("members")) if (str(m.get("owner")).equals(uid)) out.add(find(coll, "bid", str(m.get("bid"))));
						out.removeIf(x -> x == null);
					} else args.put(owner, uid == null ? "" : uid);
				}
				String word = first(in, "keyword", "kw", "keywords", "q", "wd", "key");
				if (out.isEmpty()) for (Map<String, Object> x : coll) {
					boolean keep = true;
					for (Map.Entry<String, String> e : args.entrySet())
						if (x.containsKey(e.getKey()) && !e.getValue().isEmpty() && !e.getValue().equals("-1") && !e.getValue().equals(str(x.get(e.getKey())))) keep = false;
					if (keep && word != null && !word.isEmpty() && !matches(x, word)) keep = false;
					if (keep) out.add(x);
				}
				String key = r.length > 2 ? r[2] : "list";
				Map<String, Object> data = page(out, in, uid, key);
				if (key.equals("-")) return ok(data.get(key));
				if (r.length > 3 && r[3].startsWith("#")) data.put(r[3].substring(1), String.valueOf(out.size()));
				else if (r.length > 3 && !r[3].startsWith("@")) data.put(r[3], data.get(key));
				return ok(data);
			}
			case "detail": {
				Map<String, Object> t = match(coll, args, r[1]);
				if (t == null) return err("03", "话题不存在或已删除");
				Map<String, Object> topic = withFlags(t, uid);
				topic.put("like_num", num(str(t.get("likes")), 0));
				topic.put("is_like", "1".equals(topic.get("islike")) ? 1 : 0);
				topic.putIfAbsent("typeid", "0");
				topic.put("dateline_desc", date(t.get("dateline")));
				List<Map<String, Object>> all = new ArrayList<>();
				for (Map<String, Object> x : coll("replies"))
					if (str(x.get("tid")).equals(str(t.get("id"))) && (!"1".equals(in.get("isfloor")) || str(x.get("uid")).equals(str(t.get("uid"))))
							&& (!"1".equals(in.get("ispic")) || !str(x.get("picture")).isEmpty())) all.add(0, x);
				int ps = num(in.get("ps"), 20), p = num(in.get("p"), 1);
				List<Map<String, Object>> page = new ArrayList<>();
				for (int i = (p - 1) * ps; i < Math.min(all.size(), p * ps); i++) {
					Map<String, Object> c = withFlags(all.get(i), uid);
					c.put("floornum", i + 2);
					c.put("floor", String.valueOf(i + 2));
					c.put("likenum", str(c.get("likes")));
					c.put("is_like", "1".equals(c.get("islike")) ? 1 : 0);
					c.put("dateline_desc", date(c.get("dateline")));
					c.putIfAbsent("visible", 1); // a reply stands until it is deleted; 0 would hide it
					page.add(c);
				}
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("uid", t.get("uid"));
				data.put("is_myself", str(t.get("uid")).equals(uid) ? 1 : 0);
				data.put("isfav", "1".equals(topic.get("isfav")) ? 1 : 0);
				data.put("is_can_comment", 1);
				data.put("is_last_page", p * ps >= all.size() ? 1 : 0);
				data.put("comment_count", all.size());
				data.put("topic", topic);
				data.put("bang", find(coll("bangs"), "bid", str(t.get("bid"))));
				data.put("comment_list", page);
				return ok(data);
			}
			case "get": {
				if (r.length > 2) { // is the current user in this group / hospital?
					for (Map<String, Object> m : coll)
						if (str(m.get("owner")).equals(uid) && args.containsValue(str(m.get(r[2])))) return ok(Map.of("status", 1, "isjoin", "1", "role", str(m.get("role"))));
					return ok(Map.of("status", 0, "isjoin", "0", "role", ""));
				}
				Map<String, Object> x = match(coll, args, r[1]);
				return x == null ? err("-4", "内容不存在或已删除") : ok(withFlags(x, uid));
			}
			case "add": {
				if (me == null) return err("100001", "请先登录");
				if (r[1].equals("topics") && !CareRoutes.paid(args, me)) return err("-5", "辣豆不足");
				Map<String, Object> x = new LinkedHashMap<>(args);
				if (str(args.get("pictures")).startsWith("[")) x.put("pictures", GSON.fromJson(args.get("pictures"), List.class)); // a record's uploaded pictures, kept as the array RecordDetailActivity reads
				String id = String.valueOf(++nextId);
				x.put("id", id);
				if (r.length > 2) x.put(r[2], id);
				for (int i = 3; i < r.length; i++) if (r[i].contains("=")) x.putIfAbsent(r[i].split("=")[0], r[i].split("=", 2)[1]);
				if (args.containsKey("tags")) x.put("tagid", args.get("tags")); // the composer's chosen tag, where the tag lists read it
				x.put("uid", uid);
				x.put("nickname", me.get("nickname"));
				x.put("face", me.get("face"));
				x.putIfAbsent("dateline", String.valueOf(now()));
				x.putIfAbsent("comments", "0");
				x.putIfAbsent("likes", "0");
				coll.add(0, x);
				if (r[1].equals("replies")) {
					bump(in.get("tid"), "comments", 1);
					Map<String, Object> t = find(coll("topics"), "id", in.get("tid"));
					if (t != null && !uid.equals(str(t.get("uid")))) coll("notices").add(0, event("touid", str(t.get("uid")), "回复了你的话题", me, t, x));
				}
				if (r[1].equals("topics")) coll("doings").add(0, event("doing_id", "", "发表了话题", me, x, x));
				if (r[1].equals("points")) bump(me, "score", num(str(x.getOrDefault("score", "5")), 5));
				return r[1].equals("topics") ? ok("发表成功", x) : ok(x);
			}
			case "update": {
				Map<String, Object> x = match(coll, args, r[1]);
				if (x == null) return err("-4", "内容不存在或已删除");
				for (Map.Entry<String, String> e : args.entrySet()) if (!e.getKey().endsWith("id")) x.put(e.getKey(), e.getValue());
				if (path.matches(".*/do([A-Z]\\w*)?")) x.put(x.containsKey("is_do") ? "is_do" : "is_done", args.getOrDefault("status", "1"));
				return ok(x);
			}
			case "remove": {
				Map<String, Object> x = match(coll, args, r[1]);
				if (x == null) return err("-4", "内容不存在或已删除");
				coll.remove(x);
				return ok("");
			}
			case "on":
			case "off": {
				if (me == null) return err("100001", "请先登录");
				Map<String, Object> rel = new LinkedHashMap<>(args);
				rel.put("owner", uid);
				if (r[1].equals("members")) for (String k : new String[] {"uid", "nickname", "face"}) rel.put(k, me.get(k));
				String target = first(args, "foreignid", "favid", "tid", "id", "pid", "bid", "gid", "fid", "uid");
				if (r[1].equals("members")) for (String k : new String[] {"bid", "gid"}) rel.putIfAbsent(k, target); // a group by either name
				Map<String, Object> have = null;
				for (Map<String, Object> x : coll) if (uid.equals(str(x.get("owner"))) && (x.containsKey("target") ? str(x.get("target")).equals(target) : x.containsValue(target))) have = x;
				if (op.equals("on") && have == null) {
					boolean follow = r[1].equals("follows");
					Map<String, Object> t = target == null ? null : find(coll(follow ? "users" : "topics"), follow ? "uid" : "id", target);
					if (t != null) for (String k : new String[] {"title", "nickname", "face", "content", "comments"}) if (t.containsKey(k)) rel.putIfAbsent(k, t.get(k));
					if (t != null && !follow) { // what the favourites list shows of the item: its author and group
						Map<String, Object> ext = new LinkedHashMap<>(t);
						Map<String, Object> bang = find(coll("bangs"), "bid", str(t.get("bid")));
						ext.put("bangname", bang == null ? "" : bang.get("title"));
						ext.put("bpic", bang == null ? "" : bang.get("bpic"));
						ext.put("topicdateline", t.get("dateline"));
						rel.put("extmsg", ext);
					}
					rel.put("target", target);
					rel.put("favid", target);
					rel.putIfAbsent("foreignid", target);
					rel.put("id", String.valueOf(++nextId));
					rel.put("dateline", String.valueOf(now()));
					coll.add(0, rel);
					if (!follow) bump(target, r[1], 1);
				} else if (op.equals("off") && have != null) {
					coll.remove(have);
					if (!r[1].equals("follows")) bump(target, r[1], -1);
				}
				return ok(Map.of("status", op.equals("on") ? 1 : 0, "isjoin", op.equals("on") ? "1" : "0"));
			}
			case "cnview": return CareRoutes.cnview(r, path, in, args, me, uid);
			case "mark": return CareRoutes.mark(r, path, in, args, me, uid);
			case "careget": return CareRoutes.careget(r, path, in, args, me, uid);
			case "hospitals": return CareRoutes.hospitals(r, path, in, args, me, uid);
			case "hospitalgroup": return CareRoutes.hospitalgroup(r, path, in, args, me, uid);
			case "expert": return CareRoutes.expert(r, path, in, args, me, uid);
			case "album": return CareRoutes.album(r, path, in, args, me, uid);
			case "exp": return CareRoutes.exp(r, path, in, args, me, uid);
			case "foodlist": return CareRoutes.foodlist(r, path, in, args, me, uid);
			case "foodtop": return CareRoutes.foodtop(r, path, in, args, me, uid);
			case "askexperts": return CareRoutes.askexperts(r, path, in, args, me, uid);
			case "taskindex": return ShopRoutes.taskIndex(in, me, uid);
			case "checkin": return ShopRoutes.checkin(me, uid, token);
			case "checkinpop": return ShopRoutes.checkinPop(me);
			case "checkinpage": return ShopRoutes.checkinPage(in, me);
			case "page": return ShopRoutes.page(path, in, me, uid);
			case "course": return ShopRoutes.course(in, uid);
			case "episodes": return ShopRoutes.episodes(in);
			case "about": return AccountRoutes.about();
			case "agreement": return AccountRoutes.agreement(path);
			case "milepost": return HomeRoutes.milepost(in);
			case "scalepage": return HealthRoutes.scalePage(path);
			case "cointasks": return ShopRoutes.coinTasks(me, uid);
			case "order": return ShopRoutes.order(path, in, me, uid);
			case "upgrade": return ShopRoutes.upgrade(me);
			case "ledger": return ShopRoutes.ledger(r[2], in, uid);
			case "goodsdetail": return ShopRoutes.goodsDetail(in);
			case "remark": return ShopRoutes.remark(path, in);
			case "remarklist": return ShopRoutes.remarkList(in);
			case "lives": return ShopRoutes.lives(path, in, uid);
			case "reserve": return ShopRoutes.reserve(in, me, uid);
			case "homefeed": return HomeRoutes.feed(r[1], in, me, uid);
			case "weeks": return HomeRoutes.weeks(me);
			case "recommend": return HomeRoutes.recommend(in, uid);
			case "postpartum": return HomeRoutes.postpartum(me);
			case "popup": return HomeRoutes.popup(uid, token);
			case "findsearch": return HomeRoutes.search(in, uid);
			case "words": return HomeRoutes.words(in);
			case "experiences": return HomeRoutes.experienceList(in, uid);
			case "like": return HomeRoutes.like(in, uid, true);
			case "unlike": return HomeRoutes.like(in, uid, false);
			case "tagdetail": return HomeRoutes.tagDetail(in, me, uid);
			case "listask": return HomeRoutes.listAsk(in);
			case "community":
				return CommunityRoutes.handle(r[2], path, in, uid, me);
			default:
				return err("-1", "接口不存在: " + path);
		}
	}

	/** A path outside the table: the verb in its last segment picks the operation, the segment before it the collection. */
	static String[] convention(String path) {
		String[] seg = path.substring(1).split("/");
		if (seg.length < 2) return null;
		String verb = seg[seg.length - 1].toLowerCase(), coll = seg[seg.length - 2].replaceAll("^(preg|api|user)-", "");
		if (verb.matches("list|index|search|hot|hotrank|likelist|nocomment|history|.*list|my.*|mine|tabs|cate|features|online|anchor|essence|secgrab")) return new String[] {"list", coll, "list", "data_list"};
		if (verb.matches("detail|info|room|content|knowledge|article|evaluate|summary|certificate")) return new String[] {"get", coll};
		if (verb.matches("add|save|create|new|apply|upload|record|reply|bind|input|vote|comment|lottery")) return new String[] {"add", coll};
		if (verb.matches("del|delete|remove|cancel|delmenu")) return new String[] {"remove", coll};
		if (verb.matches("update|edit|modif|change|remind|select")) return new String[] {"update", coll};
		return null;
	}

	// ---- state helpers ----

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> coll(String name) {
		return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static List<Map<String, Object>> users() {
		return coll("users");
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		if (value == null) return null;
		for (Map<String, Object> x : list) if (value.equals(str(x.get(key)))) return x;
		return null;
	}

	/** The item named by the request's id parameters (tid, bid, gid, id, ...). */
	static Map<String, Object> match(List<Map<String, Object>> coll, Map<String, String> args, String name) {
		for (Map<String, Object> x : coll) {
			boolean any = false, all = true;
			for (Map.Entry<String, String> e : args.entrySet()) {
				String k = e.getKey();
				if (!(k.equals("id") || k.endsWith("id")) || (k.equals("uid") && !name.equals("users")) || e.getValue().isEmpty()) continue;
				Object v = x.containsKey(k) ? x.get(k) : x.get("id");
				if (e.getValue().equals(str(v))) any = true; else if (x.containsKey(k)) all = false;
			}
			if (any && all) return x;
		}
		return null;
	}

	/** A page of rows (with the user's flags) under key, with the totals: page p of ps rows, or the rows after last_tid / last_id. */
	static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> in, String uid, String key) {
		int ps = num(first(in, "ps", "page_size", "pagesize", "limit"), 20), p = num(first(in, "p", "page"), 1), from = Math.max(0, (p - 1) * ps);
		String last = first(in, "last_tid", "last_id", "lastid", "last_video_id");
		if (last != null) for (int i = 0; i < rows.size(); i++) if (last.equals(str(rows.get(i).get("id")))) from = i + 1;
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : slice(rows, from, ps)) out.add(withFlags(x, uid));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put(key, out);
		data.put("row_count", rows.size());
		data.put("total", rows.size());
		data.put("count", rows.size());
		data.put("page", p);
		data.put("is_more", from + ps < rows.size() ? 1 : 0);
		return data;
	}

	/** The n items from index from on, as many of them as there are. */
	static <T> List<T> slice(List<T> all, int from, int n) {
		return all.subList(Math.min(all.size(), from), Math.min(all.size(), from + n));
	}

	/** Adds the current user's flags (isfav, islike, isfollow, isjoin) to a copy of an item. */
	static Map<String, Object> withFlags(Map<String, Object> x, String uid) {
		Map<String, Object> y = new LinkedHashMap<>(x);
		if (y.remove("password") != null) y.remove("code"); // a user: not her sign-in secrets
		if (x.containsKey("tid")) { // a topic also in the feed's field names
			y.putIfAbsent("ttitle", x.get("title"));
			y.putIfAbsent("tcontent", x.get("content"));
			y.putIfAbsent("likenum", x.get("likes"));
			y.putIfAbsent("dtype", 1);
		}
		if (uid == null) return y;
		String id = str(x.get("id"));
		y.put("isfav", has("favorites", uid, id) ? "1" : "0");
		y.put("islike", has("likes", uid, id) ? "1" : "0");
		y.put("is_fav", y.get("isfav"));
		y.put("is_like", "1".equals(y.get("islike")) ? 1 : 0);
		if (x.containsKey("likes")) y.putIfAbsent("like_num", x.get("likes"));
		if (x.containsKey("bid") && !x.containsKey("tid")) y.put("isjoin", has("members", uid, str(x.get("bid"))) ? "1" : "0");
		return y;
	}

	/** A notice or a followers' feed entry made by an action on the state. */
	static Map<String, Object> event(String key, String touid, String text, Map<String, Object> me, Map<String, Object> topic, Map<String, Object> item) {
		Map<String, Object> e = new LinkedHashMap<>();
		String id = String.valueOf(++nextId);
		e.put("id", id);
		e.put(key.equals("touid") ? "notify_id" : "doing_id", id);
		e.put("touid", touid);
		e.put("uid", me.get("uid"));
		e.put("act_type", "1");
		e.put("act_text", text);
		e.put("dateline", item.get("dateline"));
		e.put("data_total", 1);
		Map<String, Object> u = new LinkedHashMap<>();
		for (String k : new String[] {"uid", "nickname", "face", "authtype"}) u.put(k, me.get(k));
		e.put("user", u);
		e.put("act_data", Map.of("tid", str(topic.get("id")), "title", str(topic.get("title")), "content", str(item.get("content"))));
		return e;
	}

	static boolean has(String rel, String uid, String id) {
		for (Map<String, Object> x : coll(rel))
			if (uid.equals(str(x.get("owner"))) && x.containsValue(id)) return true;
		return false;
	}

	/** Her like of an item (a likes row {owner, target}) put on or off; true when that changed it. */
	static boolean setLike(String uid, String target, boolean on) {
		Map<String, Object> have = null;
		for (Map<String, Object> l : coll("likes")) if (uid.equals(str(l.get("owner"))) && target.equals(str(l.get("target")))) have = l;
		if (on == (have != null)) return false;
		if (on) coll("likes").add(0, new LinkedHashMap<>(Map.of("id", String.valueOf(++nextId), "owner", uid, "target", target, "dateline", String.valueOf(now()))));
		else coll("likes").remove(have);
		return true;
	}

	static void bump(Object target, String field, int by) {
		Map<String, Object> t = target instanceof Map ? cast(target) : find(coll("topics"), "id", (String) target);
		if (t == null) return;
		t.put(field, String.valueOf(num(str(t.get(field)), 0) + by));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	static Object[] session(Map<String, Object> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, str(u.get("uid")));
		Map<String, Object> v = userView(u);
		v.put("t_skey", token);
		v.put("other_domain_login", AccountRoutes.domains(token));
		return new Object[] {"0", "", v, token};
	}

	/** The user as the app reads it, with the pregnancy fields computed from the due date (bbbirthday). */
	static Map<String, Object> userView(Map<String, Object> u) {
		Map<String, Object> v = new LinkedHashMap<>(u);
		v.remove("password");
		v.remove("code");
		long now = now(), birth = num(str(u.get("bbbirthday")), 0);
		boolean preg = "2".equals(str(u.get("bbtype")));
		long conceived = birth - 280L * 86400, days = birth == 0 ? 0 : preg ? (now - conceived) / 86400 : (now - birth) / 86400;
		v.put("conceivedDate", preg ? conceived : 0);
		v.put("days", Math.max(0, days));
		v.put("week", String.valueOf(Math.max(0, days / 7)));
		v.put("cur_preg", birth == 0 ? "" : preg ? "孕" + days / 7 + "周" + (days % 7 > 0 ? "+" + days % 7 + "天" : "") : "宝宝" + days / 30 + "个月");
		v.put("baby_status", preg ? 1 : 2);
		v.put("birthday_desc", birth == 0 ? "" : format("yyyy-MM-dd", birth));
		v.put("fansnum", String.valueOf(count("follows", "uid", str(u.get("uid")))));
		v.put("idolnum", String.valueOf(count("follows", "owner", str(u.get("uid")))));
		v.put("topics", count("topics", "uid", str(u.get("uid"))));
		v.put("goldcoin", str(u.get("coins"))); // the bean balance: one field, coins, also under the name the spicy-bean pages read
		v.put("album_photo", String.valueOf(count("photos", "uid", str(u.get("uid")))));
		int babies = 1 + count("babies", "uid", str(u.get("uid"))); // as /preg/baby/list lists them: the current one and those she keeps
		v.put("baby_count", babies);
		v.put("is_show_switch_btn", babies > 1 ? 1 : 0);
		return v;
	}

	static int count(String coll, String key, String value) {
		int n = 0;
		for (Map<String, Object> x : coll(coll)) if (str(x.get(key)).equals(value)) n++;
		return n;
	}

	/**
	 * Fills a view from the state. "$me" / "$me.f": the user shown (the uid asked for, else the signed-in one);
	 * "$it" / "$it.f": the item the request names; "$param:name"; "$now"; "$bool:ref"; "$num:ref"; and over a collection,
	 * with filters "k=ref,..." (ref: it.f, me.f, param.name, viewer or a literal; "~" matches the request's keyword):
	 * "$list:coll:n[:filters]", "$count:coll[:filters]", "$first:coll:filters", "$has:coll:filters" (the
	 * signed-in user holds such a relation: "1"/"0"), "$groups:coll:field[+f2...]:key[:filters]" ([{field, f2, key:[...]}]).
	 * A map with a "$" key is that reference's object with the map's other keys over it.
	 */
	@SuppressWarnings("unchecked")
	static Object resolve(Object v, Map<String, Object> me, Map<String, String> in, Map<String, Object> it, String viewer) {
		if (v instanceof Map) {
			Map<String, Object> m = new LinkedHashMap<>();
			Object base = ((Map<String, Object>) v).get("$");
			if (base != null && resolve(base, me, in, it, viewer) instanceof Map) m.putAll((Map<String, Object>) resolve(base, me, in, it, viewer));
			((Map<String, Object>) v).forEach((k, x) -> { if (!k.equals("$")) m.put(k, resolve(x, me, in, it, viewer)); });
			return m;
		}
		if (v instanceof List) {
			List<Object> l = new ArrayList<>();
			for (Object x : (List<Object>) v) l.add(resolve(x, me, in, it, viewer));
			return l;
		}
		if (!(v instanceof String) || !((String) v).startsWith("$")) return v;
		String[] s = ((String) v).substring(1).split(":");
		List<Map<String, Object>> items = new ArrayList<>();
		if (s[0].matches("list|count|first|has|groups")) {
			String filters = s.length > (s[0].equals("groups") ? 4 : s[0].matches("list") ? 3 : 2) ? s[s.length - 1] : "";
			String word = first(in, "s", "keyword", "kw", "keywords", "q", "wd", "key");
			for (Map<String, Object> x : coll(s[1])) {
				boolean keep = !s[0].equals("has") || str(viewer).equals(str(x.get("owner")));
				for (String f : filters.isEmpty() ? new String[0] : filters.split(",")) {
					if (f.equals("~")) keep &= word != null && !word.trim().isEmpty() && matches(x, word.trim());
					else if (f.contains("=")) {
						String want = ref(f.substring(f.indexOf('=') + 1), me, in, it, viewer);
						if (!want.isEmpty()) keep &= want.equals(str(x.get(f.substring(0, f.indexOf('=')))));
					}
				}
				if (keep) items.add(withFlags(x, viewer));
			}
		}
		switch (s[0]) {
			case "now": return now();
			case "param": return in.getOrDefault(s[1], "");
			case "count": return items.size();
			case "has": return items.isEmpty() ? "0" : "1";
			case "first": return items.isEmpty() ? new LinkedHashMap<>() : items.get(0);
			case "list": return slice(items, 0, num(s.length > 2 ? s[2] : null, 20));
			case "groups": {
				Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
				for (Map<String, Object> x : items) {
					String[] f = s[2].split("\\+"); // "week+catname": grouped by week, the group also showing its first item's catname
					Map<String, Object> g = groups.computeIfAbsent(str(x.get(f[0])), k -> new LinkedHashMap<>());
					for (String k : f) g.putIfAbsent(k, str(x.get(k)));
					g.putIfAbsent(s[3], new ArrayList<>());
					((List<Object>) g.get(s[3])).add(x);
				}
				return new ArrayList<>(groups.values());
			}
			case "bool": return "1".equals(ref(s[1], me, in, it, viewer));
			case "num": return num(ref(s[1], me, in, it, viewer), 0); // a field the app reads as a number: 0, never "", when unknown
			case "it": return it == null ? new LinkedHashMap<>() : it;
			default:
				if (s[0].startsWith("it.") || s[0].startsWith("me.")) return ref(s[0], me, in, it, viewer);
				if (!s[0].equals("me")) return v;
				return me == null ? new LinkedHashMap<>() : userView(me);
		}
	}

	/** The seed's view of that name (views.NAME) filled from the state, as resolve fills it. */
	static Object view(String name, Map<String, Object> me, Map<String, String> in, Map<String, Object> it, String viewer) {
		return resolve(cast(db.get("views")).get(name), me, in, it, viewer);
	}

	/** A filter's or a field's value: it.f, me.f, param.name, viewer (the signed-in uid), else the text itself. */
	static String ref(String r, Map<String, Object> me, Map<String, String> in, Map<String, Object> it, String viewer) {
		if (r.startsWith("it.")) return it == null ? "" : str(it.get(r.substring(3)));
		if (r.startsWith("me.")) return me == null ? "" : str(userView(me).get(r.substring(3)));
		if (r.startsWith("param.")) return in.getOrDefault(r.substring(6), "");
		return r.equals("viewer") ? str(viewer) : r;
	}

	/** Does one of the item's own text fields hold the keyword? (an item with a title: not its author's name) */
	static boolean matches(Map<String, Object> x, String word) {
		String own = x.containsKey("title") ? "title|content|desc|description|shortdesc|tagname|name|word|keyword|project|cate_desc"
				: "nickname|signature|name|tagname|desc|description|word|keyword|cate_desc";
		for (Map.Entry<String, Object> e : x.entrySet())
			if (e.getValue() instanceof String && e.getKey().matches(own) && ((String) e.getValue()).contains(word)) return true;
		return false;
	}

	/** Seed values "@now+Nd" / "@now-Nd" become epoch seconds relative to the start. */
	@SuppressWarnings("unchecked")
	static Object relative(Object v) {
		if (v instanceof Map) ((Map<String, Object>) v).replaceAll((k, x) -> relative(x));
		else if (v instanceof List) ((List<Object>) v).replaceAll(StubServer::relative);
		else if (v instanceof String && ((String) v).startsWith("@now"))
			return String.valueOf(now() + Long.parseLong(((String) v).substring(4).replace("d", "").replace("+", "")) * 86400);
		return v;
	}

	// ---- request / response helpers ----

	static String date(Object seconds) {
		return format("yyyy-MM-dd HH:mm", num(str(seconds), 0));
	}

	/** Epoch seconds as text in the pattern. */
	static String format(String pattern, long seconds) {
		return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000));
	}

	/** Epoch seconds from java.time, which Robolectric's clock shadowing leaves alone. */
	static long now() {
		return java.time.Instant.now().getEpochSecond();
	}

	static Object[] ok(Object data) {
		return ok("", data);
	}

	/** A success that the app tells the user in words (a reply sent, a topic posted). */
	static Object[] ok(String msg, Object data) {
		return new Object[] {"0", msg, data};
	}

	static Object[] err(String ret, String msg) {
		return new Object[] {ret, msg, ""};
	}

	static String first(Map<String, String> m, String... keys) {
		for (String k : keys) if (m.get(k) != null && !m.get(k).isEmpty()) return m.get(k);
		return null;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int num(String s, int def) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return def;
		}
	}

	/** A number the state or the request holds as text; 0 when it holds none. */
	static double dbl(Object o) {
		try {
			return Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			return s;
		}
	}

	static String cookie(HttpExchange ex, String name) {
		List<String> all = ex.getRequestHeaders().get("Cookie");
		if (all != null) for (String line : all) for (String c : line.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) return kv[1];
		}
		return null;
	}

	static void parse(String s, Map<String, String> out) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].isEmpty()) continue;
			out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	static void multipart(byte[] body, String boundary, Map<String, String> out, Map<String, byte[]> uploads) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) continue;
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			if (headers.contains("filename=")) uploads.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			else out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, byte[] bytes, String type) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A 1x1 grey PNG, the picture for any image path the state holds no upload for. */
	static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
