/*
 * Stand-in for the app server and the push server, which can't be had here. It runs on
 * 127.0.0.1 and answers from what the app sends:
 *  - GET /c/indexs: the home page, a plain HTML page;
 *  - POST /pushs: the push poll; it answers the messages queued for the login name (queuePush);
 *  - POST /c/editerror: an error report, kept in errors;
 *  - any other POST: a login or command; it answers the home URL for the nickname sent.
 * The posts carry the form field content, encrypted as the app encrypts it.
 */
package host;

import com.milavo.taobao.App;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class AppServer {

	/** The keys that the app's code names for its requests and for the web id. */
	static final String signKey = "YOUR_SIGN_KEY";
	static final String webidKey = "YOUR_WEBID_KEY";

	public final String base;
	public final List<JSONObject> errors = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Map<String, List<JSONObject>> pushes = new HashMap<String, List<JSONObject>>();
	private final HttpServer server;

	private AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public static AppServer start() throws IOException {
		return new AppServer();
	}

	public void stop() {
		server.stop(0);
	}

	/** The setting that points the app's server URLs at this stand-in. */
	public void pointApp() {
		App.homeUrl = App.defaultUrl = base + "/c/indexs";
		App.signalUrl = base + "/c/signalasync";
		App.editErrorUrl = base + "/c/editerror";
		App.pushUrl = base + "/pushs";
	}

	/** Queues a notice for the next poll of loginName. */
	public synchronized void queuePush(String loginName, String title, String content) throws Exception {
		JSONObject notice = new JSONObject().put("title", title).put("content", content)
				.put("requesturl", base + "/c/signalasync").put("centerurl", base + "/c/indexs?sessionkey=")
				.put("serverurl", base + "/pushs");
		pushes.computeIfAbsent(loginName, k -> new ArrayList<JSONObject>()).add(notice);
	}

	private synchronized String push(JSONObject poll) throws Exception {
		String nickname = new String(Base64.getDecoder().decode(poll.getString("nickname")), StandardCharsets.UTF_8);
		List<JSONObject> queued = pushes.remove(new JSONObject(nickname).getString("loginname"));
		JSONObject answer = new JSONObject().put("resultFlag", "1");
		if (queued == null) {
			return answer.put("notify", "0").toString();
		}
		return answer.put("notify", String.valueOf(queued.size()))
				.put("bussinessData", queued.get(queued.size() - 1).toString()).toString();
	}

	private String auth(JSONObject biz) throws Exception {
		String nick = biz.getString("l");
		String home = base + "/c/indexs?nick=" + URLEncoder.encode(nick, "utf-8");
		String webid = "w" + Integer.toHexString(nick.hashCode());
		JSONObject answer = new JSONObject().put("resultFlag", "1");
		if (biz.has("webid")) {
			return webid.equals(biz.getString("webid")) ? answer.put("url", home + "&webid=" + webid).toString()
					: answer.put("resultFlag", "0").toString();
		}
		if ("push".equals(biz.optString("cmd"))) {
			return answer.put("url", home + "&cmd=push").put("authlogin", "0").toString();
		}
		return answer.put("url", home).put("webid", cipher(Cipher.ENCRYPT_MODE, webid, webidKey))
				.put("authlogin", "1").toString();
	}

	private static String cipher(int mode, String text, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		String answer;
		int status = 200;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				status = path.equals("/c/indexs") ? 200 : 404;
				type = "text/html; charset=utf-8";
				answer = status == 200 ? "<html><head><title>卖家后台</title></head><body>卖家后台</body></html>" : "";
			} else {
				String content = null;
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : body.split("&")) {
					if (field.startsWith("content=")) {
						content = URLDecoder.decode(field.substring(8), "utf-8");
					}
				}
				JSONObject form = new JSONObject(content);
				if (path.equals("/pushs")) {
					answer = push(form);
				} else {
					JSONObject request = new JSONObject(cipher(Cipher.DECRYPT_MODE, form.getString("content"), signKey));
					JSONObject biz = new JSONObject(request.getString("taskid"));
					if (path.equals("/c/editerror")) {
						errors.add(biz);
						answer = "success";
					} else {
						answer = auth(biz);
					}
				}
			}
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
