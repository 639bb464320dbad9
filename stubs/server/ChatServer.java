package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static server.StubServer.*;

/**
 * Stand-in for the group chat server's socket.io endpoint (group_chat_host/socket.io/1/), part of the server
 * stand-in: socket.io 0.9 as AndroidAsync's SocketIOClient speaks it, over that protocol's xhr-polling transport,
 * on the stand-in's own HTTP and HTTPS ports (the served server of that protocol line, netty-socketio 1.6.5, drops this
 * client's second request on a kept-alive connection).
 * The handshake names the user by her session (t_skey in the query or the cookie). Each "pub" event
 * [{gid, data}] is stored in "messages" and relayed to the group's members or, when gid names a user, to that
 * peer (her chat with the sender is keyed by the sender's uid, so gid becomes it). A user with no open
 * connection gets her messages when she next connects; until then they count as unread in /msg/menu.
 */
final class ChatServer {

	/** One client connection: the packets waiting for its next poll. */
	static final class Conn {
		final String uid;
		final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
		volatile long seen = now();

		Conn(String uid) {
			this.uid = uid;
		}
	}

	static final Map<String, Conn> conns = new ConcurrentHashMap<>();
	/** Packets for users with no open connection, by uid. */
	static final Map<String, List<String>> waiting = new LinkedHashMap<>();

	private ChatServer() {
	}

	static void exchange(HttpExchange ex) {
		try {
			String[] seg = ex.getRequestURI().getPath().replaceAll("/+$", "").split("/"); // "", socket.io, 1[, xhr-polling, sid]
			byte[] body = ex.getRequestBody().readAllBytes();
			if (seg.length <= 3) {
				Map<String, String> q = new LinkedHashMap<>();
				parse(ex.getRequestURI().getRawQuery(), q);
				String token = q.get("t_skey") != null ? q.get("t_skey") : cookie(ex, "t_skey");
				String uid;
				synchronized (StubServer.class) {
					uid = token == null ? null : sessions.get(token);
				}
				if (uid == null) {
					write(ex, 401, "handshake unauthorized");
					return;
				}
				String sid = UUID.randomUUID().toString();
				Conn c = new Conn(uid);
				c.out.add("1::");
				synchronized (StubServer.class) {
					List<String> kept = waiting.remove(uid);
					if (kept != null) c.out.addAll(kept);
					for (Map<String, Object> m : coll("messages")) ((List<?>) m.getOrDefault("unread", new ArrayList<>())).remove(uid);
				}
				conns.put(sid, c);
				write(ex, 200, sid + ":60:60:xhr-polling");
				return;
			}
			Conn c = conns.get(seg[seg.length - 1]);
			if (c == null) {
				write(ex, 200, "7:::1+0");
			} else if ("POST".equals(ex.getRequestMethod())) {
				c.seen = now();
				for (String packet : packets(new String(body, StandardCharsets.UTF_8))) receive(c, packet, seg[seg.length - 1]);
				write(ex, 200, "8::"); // the client reads this answer as a packet: a no-op
			} else {
				c.seen = now();
				String first = c.out.poll(20, TimeUnit.SECONDS);
				List<String> all = new ArrayList<>();
				if (first != null) all.add(first);
				c.out.drainTo(all);
				c.seen = now();
				if (all.isEmpty()) write(ex, 200, "8::");
				else if (all.size() == 1) write(ex, 200, all.get(0));
				else {
					StringBuilder b = new StringBuilder();
					for (String p : all) b.append('\ufffd').append(p.length()).append('\ufffd').append(p);
					write(ex, 200, b.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				write(ex, 500, "7:::");
			} catch (Exception ignored) {
			}
		}
	}

	/** A body holds one packet, or several framed as \ufffdlength\ufffdpacket. */
	static List<String> packets(String body) {
		List<String> out = new ArrayList<>();
		if (!body.startsWith("\ufffd")) {
			out.add(body);
			return out;
		}
		String[] parts = body.split("\ufffd");
		for (int i = 2; i < parts.length; i += 2) out.add(parts[i]);
		return out;
	}

	@SuppressWarnings("unchecked")
	static void receive(Conn c, String packet, String sid) {
		String[] p = packet.split(":", 4);
		if ("0".equals(p[0])) conns.remove(sid);
		if (!"5".equals(p[0]) || p.length < 4) return;
		Map<String, Object> event = GSON.fromJson(p[3], Map.class);
		if (!"pub".equals(event.get("name")) || !(event.get("args") instanceof List)) return;
		synchronized (StubServer.class) {
			for (Object item : (List<Object>) event.get("args")) if (item instanceof Map) deliver(c.uid, (Map<String, Object>) item, null);
		}
	}

	/**
	 * Stores a message from a user and relays it: group (a group's gid; when null, whether gid names a group) to
	 * the group's other members, else to the user gid names.
	 */
	static void deliver(String from, Map<String, Object> item, Boolean group) {
		synchronized (StubServer.class) {
			String gid = str(item.get("gid"));
			boolean toGroup = group != null ? group : find(coll("bangs"), "gid", gid) != null;
			Map<String, Object> data = new LinkedHashMap<>(cast(item.get("data")));
			String id = String.valueOf(++nextId);
			data.put("id", id);
			data.put("uid", from);
			data.put("timestamp", String.valueOf(now()));
			List<String> to = new ArrayList<>();
			if (toGroup) {
				for (Map<String, Object> m : coll("members")) if (str(m.get("gid")).equals(gid) && !str(m.get("uid")).equals(from)) to.add(str(m.get("uid")));
			} else if (find(users(), "uid", gid) != null && !gid.equals(from)) to.add(gid);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", id);
			m.put("type", toGroup ? "1" : "2");
			if (toGroup) m.put("gid", gid);
			else m.put("touid", gid);
			for (String k : new String[] {"uid", "mtype", "text", "ctt", "face", "uname", "cid"}) m.put(k, str(data.get(k)));
			m.put("dateline", data.get("timestamp"));
			List<String> unread = new ArrayList<>();
			m.put("unread", unread);
			coll("messages").add(0, m);
			for (String uid : to) {
				Map<String, Object> d = new LinkedHashMap<>(data);
				if (!toGroup) d.put("gid", from);
				Map<String, Object> out = new LinkedHashMap<>();
				out.put("gid", toGroup ? gid : from);
				out.put("data", d);
				String packet = "5:::" + GSON.toJson(Map.of("name", "pub", "args", List.of(out)));
				boolean sent = false;
				for (Conn c : conns.values())
					if (c.uid.equals(uid) && now() - c.seen < 60) {
						c.out.add(packet);
						sent = true;
					}
				if (!sent) {
					waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(packet);
					unread.add(uid);
				}
			}
		}
	}

	static void write(HttpExchange ex, int status, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
