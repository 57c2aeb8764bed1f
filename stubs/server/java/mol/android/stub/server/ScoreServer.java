/*
 * Stand-in for the app's web service (the score server at HttpConstants.baseURL), written from the
 * app's callers: HttpWebservice, HttpIntentWebService, JsonParser, the loaders,
 * CloudScoreUpdaterService and the group, login and profile screens. It keeps what the app sends in
 * memory and answers from that. Bodies are what JsonParser writes: every value a string, lists as
 * arrays, a match's innings as an array whose slot n-1 holds innings n and whose empty slots are {}.
 * An unknown path, match or group answers 404.
 */
package mol.android.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreServer implements HttpHandler {

	/** The key in the app's Utility, which encrypts and decrypts member keys. */
	private static final String encryptKey = "YOUR_AES_KEY_16B";

	private HttpServer httpServer;
	private String loginTerms;
	private int lastGroupKey;
	private Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
	/** groupKey to plain member key (an email) to member */
	private Map<String, Map<String, JSONObject>> members = new HashMap<String, Map<String, JSONObject>>();
	private Map<String, JSONObject> matches = new LinkedHashMap<String, JSONObject>();

	/** Starts on 127.0.0.1 at the port, or at a free one for 0. */
	public static ScoreServer start(int port) throws IOException {
		ScoreServer server = new ScoreServer();
		server.loginTerms = new String(ScoreServer.class.getResourceAsStream("loginterms.txt").readAllBytes(),
				StandardCharsets.UTF_8).trim();
		server.httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.httpServer.createContext("/", server);
		server.httpServer.start();
		return server;
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	/** The value for the system property mol.baseurl. */
	public String getBaseURL() {
		return "http://" + httpServer.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	/** Forgets everything the app has sent. */
	public synchronized void reset() {
		users.clear();
		groups.clear();
		members.clear();
		matches.clear();
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = start(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in at " + server.getBaseURL());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		int status = 200;
		try {
			answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
		} catch (Exception e) {
			answer = e.toString();
			status = 400;
		}
		if (answer == null) {
			answer = "";
			status = 404;
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ exchange.getProtocol() + " " + status);
		byte[] answerBytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answerBytes.length == 0 ? -1 : answerBytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answerBytes);
		out.close();
	}

	/**
	 * Paths are URLTOINVOKE's with the key after the last "/". The method is not looked at.
	 * Null answers 404.
	 */
	private synchronized String answer(String path, String query, String body) throws Exception {
		int keyAt = path.lastIndexOf('/');
		String key = path.substring(keyAt + 1);
		JSONObject sent = body.length() == 0 ? new JSONObject() : new JSONObject(body);
		JSONObject found;
		switch (path.substring(0, keyAt)) {
		case "/services/user/checkuserexists":
			found = users.get(key);
			return found != null ? found.toString() : new JSONObject().put("loginTerms", loginTerms).toString();
		case "/services/user/registernewuser":
			if (!sent.has("userKey"))
				sent.put("userKey", sent.getString("email"));
			users.put(sent.getString("email"), sent);
			return sent.toString();
		case "/services/user/unregisteruser":
			users.remove(sent.optString("email"));
			for (Map<String, JSONObject> groupMembers : members.values())
				groupMembers.remove(sent.optString("email"));
			return sent.toString();
		case "/services/group/create":
			sent.put("_key", "g" + (++lastGroupKey));
			groups.put(sent.getString("_key"), sent);
			JSONObject owner = new JSONObject().put("groupKey", sent.getString("_key"))
					.put("memberKey", sent.optString("createdBy")).put("memberRole", "2")
					.put("memberName", sent.optString("createdByName")).put("subscribedBy", sent.optString("createdBy"));
			members.put(sent.getString("_key"), new LinkedHashMap<String, JSONObject>());
			members.get(sent.getString("_key")).put(owner.getString("memberKey"), owner);
			return sent.toString();
		case "/services/group/getusergroups":
			JSONArray groupsList = new JSONArray();
			for (JSONObject group : groups.values()) {
				found = members.get(group.getString("_key")).get(key);
				if (found != null)
					groupsList.put(new JSONObject(group.toString()).put("memberRole", found.optString("memberRole")));
			}
			return new JSONObject().put("groupsList", groupsList).toString();
		case "/services/group/memberslist":
			if (!groups.containsKey(key))
				return null;
			JSONArray memberList = new JSONArray();
			for (JSONObject member : members.get(key).values())
				memberList.put(new JSONObject(member.toString()).put("memberKey", encrypt(member.getString("memberKey"))));
			return new JSONObject().put("memberList", memberList).toString();
		case "/services/group/updatemember":
		case "/services/group/deletegrpmem":
			if (!groups.containsKey(sent.optString("groupKey")))
				return null;
			sent.put("memberKey", plainKey(sent.getString("memberKey")));
			if (path.contains("updatemember"))
				members.get(sent.getString("groupKey")).put(sent.getString("memberKey"), sent);
			else
				members.get(sent.getString("groupKey")).remove(sent.getString("memberKey"));
			return sent.toString();
		case "/services/cricmatch/updateall":
			matches.put(key, mergeMatch(new JSONObject(), sent, true));
			return "";
		case "/services/cricmatch/update":
			found = matches.get(key);
			if (found == null)
				return null;
			mergeMatch(found, sent, false);
			return "";
		case "/services/cricmatch/detail":
		case "/services/cricmatch/summ":
			found = matches.get(key);
			return found != null ? found.toString() : null;
		case "/services/cricmatch/list/group":
			if (!groups.containsKey(key))
				return null;
			int matStatus = Integer.parseInt(query.substring(query.indexOf("matstatus=") + 10));
			List<JSONObject> matchList = new ArrayList<JSONObject>();
			for (JSONObject match : matches.values()) {
				int status = Integer.parseInt(match.optString("status", "0"));
				// as the phone's own query: 2 or more takes that status and above, 0 or 1 that status
				if (key.equals(match.optString("groupId"))
						&& (matStatus >= 2 ? status >= matStatus : matStatus < 0 || status == matStatus))
					matchList.add(match);
			}
			matchList.sort((a, b) -> Long.compare(Long.parseLong(b.optString("playedOn", "0")),
					Long.parseLong(a.optString("playedOn", "0"))));
			return new JSONObject().put("matchList", new JSONArray(matchList)).toString();
		default:
			return null;
		}
	}

	/**
	 * A whole match gives all its fields. Rows not yet sent (cloudSync "2", marked as sending)
	 * replace the stored fields; a match or innings without that mark is only the holder the phone
	 * builds around them, and its zero fields are not taken. Empty innings slots are left out.
	 */
	private static JSONObject mergeMatch(JSONObject match, JSONObject sent, boolean whole) throws Exception {
		if (whole || "2".equals(sent.optString("cloudSync")))
			copyFields(sent, match, "innings");
		if (!match.has("innings"))
			match.put("innings", new JSONArray());
		JSONArray innings = match.getJSONArray("innings");
		JSONArray sentInnings = sent.optJSONArray("innings");
		for (int i = 0; sentInnings != null && i < sentInnings.length(); i++) {
			JSONObject sentInning = sentInnings.getJSONObject(i);
			if (sentInning.length() == 0)
				continue;
			while (innings.length() <= i)
				innings.put(new JSONObject());
			JSONObject inning = innings.getJSONObject(i);
			if (whole || "2".equals(sentInning.optString("cloudSync")))
				copyFields(sentInning, inning, "batsmans", "bowlers");
			mergeRows(sentInning, inning, "batsmans", "battingId");
			mergeRows(sentInning, inning, "bowlers", "bowlingId");
		}
		return match;
	}

	private static void copyFields(JSONObject from, JSONObject to, String... lists) throws Exception {
		for (Iterator<String> names = from.keys(); names.hasNext();) {
			String name = names.next();
			if (!List.of(lists).contains(name))
				to.put(name, from.get(name));
		}
	}

	/** Rows replace the stored row with the same id, or are added after the others. */
	private static void mergeRows(JSONObject from, JSONObject to, String list, String idName) throws Exception {
		JSONArray sentRows = from.optJSONArray(list);
		if (!to.has(list))
			to.put(list, new JSONArray());
		JSONArray rows = to.getJSONArray(list);
		for (int i = 0; sentRows != null && i < sentRows.length(); i++) {
			JSONObject row = sentRows.getJSONObject(i);
			int at = 0;
			while (at < rows.length() && !rows.getJSONObject(at).optString(idName).equals(row.optString(idName)))
				at++;
			rows.put(at, row);
		}
	}

	/** As Utility.getEncryptString: AES, then Base64.DEFAULT, lines of 76 ended by '\n'. */
	private static String encrypt(String plainKey) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"));
		byte[] encrypted = cipher.doFinal(plainKey.getBytes("UTF-8"));
		return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(encrypted) + "\n";
	}

	/** A member key comes back as the email itself or as encrypt made it. */
	private static String plainKey(String memberKey) {
		if (memberKey.indexOf('@') > -1)
			return memberKey;
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(memberKey)), "UTF-8");
		} catch (Exception e) {
			return memberKey;
		}
	}
}
