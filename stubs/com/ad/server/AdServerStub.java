package com.ad.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad SDK's servers (com.ad.sesdk's init/plan/report server, default https://sead.example,
 * and com.ad.sspsdk's SSP ad server, default https://ssp.example). Plain answers built from each request:
 *  POST /sdk/init            -> code 0 with the platforms' app ids, one replace group and one style
 *  GET  /sdk/position?pos_id -> a play plan for the position; its candidates' platforms come from the
 *                               system property adserver.platforms (comma list of 1 SSP, 2 GDT, 3 Pangle,
 *                               4 Kuaishou; default "1"; "0" or empty = a plan with no ads), pull type from
 *                               adserver.pull ("1" list, default; "0" single ad)
 *  POST /sdk/report, GET /sdk/track, GET /ssp/track -> accepted
 *  POST /ssp/ad              -> one ad for the requested adslot_id at the requested size (adserver.ssp.fill=0: none)
 *  GET  /ssp/img?w=&h=       -> a generated PNG;  GET /ssp/ip -> the caller's address;  GET /ssp/landing -> a page
 * Start: AdServerStub.start(port) (own server on 127.0.0.1, port 0 = any) or AdServerStub.register(server)
 * on an existing HttpServer; point the SDK at it with -Dsesdk.host=... and -Dsspsdk.host=...
 */
public final class AdServerStub {

    private static final AtomicInteger TASK_IDS = new AtomicInteger(1000);

    private AdServerStub() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        register(server);
        server.start();
        return server;
    }

    public static void register(HttpServer server) {
        server.createContext("/sdk/", AdServerStub::handle);
        server.createContext("/ssp/", AdServerStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody());
            String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
            switch (path) {
                case "/sdk/init":
                    send(ex, 200, "application/json", init().toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/sdk/position":
                    send(ex, 200, "application/json", plan(base, q.getOrDefault("pos_id", "")).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/ssp/ad":
                    send(ex, 200, "application/json", sspAd(base, body).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/ssp/img":
                    send(ex, 200, "image/png", png(num(q.get("w"), 640), num(q.get("h"), 360)));
                    break;
                case "/ssp/ip":
                    send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/ssp/landing":
                    send(ex, 200, "text/html", "<html><body><h1>广告落地页</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject init() {
        JsonObject data = new JsonObject();
        JsonArray platforms = new JsonArray();
        for (int p = 2; p <= 4; p++) {
            JsonObject o = new JsonObject();
            o.addProperty("platform", p);
            o.addProperty("app_id", String.valueOf(500000 + p));
            platforms.add(o);
        }
        data.add("platforms", platforms);
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("label", "广告");
        groups.add(group);
        data.add("replace_groups", groups);
        JsonArray styles = new JsonArray();
        JsonObject style = new JsonObject();
        style.addProperty("id", 1);
        styles.add(style);
        data.add("styles", styles);
        return envelope(data);
    }

    private static JsonObject plan(String base, String posId) {
        JsonObject data = new JsonObject();
        data.addProperty("task_id", TASK_IDS.incrementAndGet());
        data.addProperty("pull_type", num(System.getProperty("adserver.pull"), 1));
        data.addProperty("replace_rate", 0);
        JsonArray ads = new JsonArray();
        String[] platforms = System.getProperty("adserver.platforms", "1").split(",");
        // 平台代码位取数字(快手要求)，由请求的广告位得出
        String numericPos = String.valueOf(1000000 + Math.abs(posId.hashCode() % 1000000));
        for (int i = 0; i < platforms.length; i++) {
            int p = num(platforms[i].trim(), 0);
            if (p < 1 || p > 4) continue;
            int adId = p * 100 + i + 1;
            JsonObject ad = new JsonObject();
            ad.addProperty("ad_id", adId);
            ad.addProperty("platform", p);
            ad.addProperty("app_id", String.valueOf(500000 + p));
            ad.addProperty("pos_id", p == 1 ? posId : numericPos);
            ad.addProperty("group_id", 1);
            ad.addProperty("style_id", 1);
            ad.addProperty("priority", platforms.length - i);
            ad.addProperty("status", 1);
            ad.add("imp_urls", array(base + "/sdk/track?ev=imp&ad_id=" + adId + "&ts=__TS__"));
            ad.add("click_urls", array(base + "/sdk/track?ev=click&ad_id=" + adId + "&ts=__TS__"));
            ads.add(ad);
        }
        data.add("ads", ads);
        return envelope(data);
    }

    private static JsonObject sspAd(String base, String body) {
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject slot = req.has("adslot") ? req.getAsJsonObject("adslot") : new JsonObject();
        String slotId = slot.has("adslot_id") ? slot.get("adslot_id").getAsString() : "";
        int w = slot.has("size_width") ? slot.get("size_width").getAsInt() : 640;
        int h = slot.has("size_height") ? slot.get("size_height").getAsInt() : 360;
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.addProperty("msg", "");
        JsonArray ads = new JsonArray();
        if (!"0".equals(System.getProperty("adserver.ssp.fill"))) {
            JsonObject meta = new JsonObject();
            meta.addProperty("title", "孕期好物推荐");
            meta.addProperty("description", "广告位 " + slotId);
            meta.addProperty("icon_url", base + "/ssp/img?w=96&h=96");
            meta.addProperty("image_url", base + "/ssp/img?w=" + w + "&h=" + h);
            meta.addProperty("click_url", base + "/ssp/landing");
            meta.addProperty("interaction_type", "WB");
            meta.addProperty("click_type", 0);
            meta.addProperty("app_name", "");
            JsonArray metas = new JsonArray();
            metas.add(meta);
            JsonArray trackings = new JsonArray();
            for (String ev : new String[]{"AD_LOAD", "AD_IMPRESSION", "AD_CLICK", "AD_CLOSE", "AD_SKIP"}) {
                JsonObject t = new JsonObject();
                t.addProperty("tracking_event", ev);
                t.add("tracking_url", array(base + "/ssp/track?ev=" + ev + "&ts=__TS__"));
                trackings.add(t);
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("adslot_id", slotId);
            ad.add("meta_group", metas);
            ad.add("ad_tracking", trackings);
            ads.add(ad);
        }
        resp.add("ads", ads);
        return resp;
    }

    private static byte[] png(int w, int h) throws IOException {
        float scale = Math.min(1f, 720f / Math.max(w, h));
        w = Math.max(1, Math.round(w * scale));
        h = Math.max(1, Math.round(h * scale));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0xFF8FB1), w, h, new Color(0x7EC8E3)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static JsonObject envelope(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    private static JsonArray array(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : ";charset=utf-8"));
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
