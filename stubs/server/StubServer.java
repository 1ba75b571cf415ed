/*
 * Stand-in for the platform server behind R.string.server_url (/iot/app.do) and the app update
 * service behind R.string.hkclientapps_url (/hkclientapps, /apps/iotona.apk). It is a small test
 * stand-in, not the real server. It speaks HttpHelper's protocol with the app's own SecurityUtil
 * and answers from stubs/server/data.json and from what earlier calls changed, kept in memory.
 */
package server;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.com.belrilio.util.HexDigest;
import cn.com.belrilio.util.SecurityUtil;
import cn.com.belrilio.util.SignUtil;

public final class StubServer {
	private static final String[] UNITS = { "", "℃", "%", "Pa", "rh", "A", "ppm", "Lx", "\u03bcg/m3", "HZ" };
	private static final SecureRandom random = new SecureRandom();
	private static JsonObject data;
	private static CertAuthority ca;
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, String[]> certReqs = new HashMap<String, String[]>();
	private static int reqCount = 0;

	public static void main(String[] args) throws Exception {
		String path = args.length > 0 ? args[0] : "stubs/server/data.json";
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
		ca = new CertAuthority();
		// The update download is a computed 40 KiB byte pattern served with the Android package
		// content type. Its first bytes are not a zip header, so installing or unpacking it fails,
		// unlike a real package from an update service.
		byte[] apk = new byte[40 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + i / 256);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/iot/app.do", ex -> handle(ex, false));
		server.createContext("/hkclientapps", ex -> handle(ex, true));
		server.createContext("/apps/iotona.apk", ex -> {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("StubServer listening on http://127.0.0.1:18080");
		System.out.flush();
	}

	/**
	 * 去掉en变换、验签、处理、签名后以en变换回复
	 */
	private static synchronized void handle(HttpExchange ex, boolean update) throws IOException {
		JsonObject answer;
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			SecurityUtil.en(body);
			if (!SignUtil.sign(new String(body, StandardCharsets.UTF_8)).equals(ex.getRequestHeaders().getFirst("user-sign"))) {
				answer = refuse(1, "签名验证失败");
			} else if (update) {
				JsonObject app = new JsonObject();
				// The update answer always reports the appVersion from the loaded data file and
				// always points at this local download path, whatever the request asked for.
				app.addProperty("version", data.get("appVersion").getAsString());
				app.addProperty("appURL", "http://127.0.0.1:18080/apps/iotona.apk");
				answer = ok();
				answer.add("cn.com.belrilio.iotona", app);
			} else {
				answer = form(ex, new String(body, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = refuse(9, "服务器错误");
		}
		byte[] bs = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("user-sign", SignUtil.sign(answer.toString()));
		SecurityUtil.en(bs);
		ex.sendResponseHeaders(200, bs.length);
		ex.getResponseBody().write(bs);
		ex.close();
	}

	/**
	 * 解析表单；只有data参数时是密文请求：data=Base64(AES(JSON))，同样以密文回复
	 */
	private static JsonObject form(HttpExchange ex, String body) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		if (p.containsKey("action") || !p.containsKey("data")) {
			return action(ex, p);
		}

		byte[] plain = SecurityUtil.deByAes(Base64.getMimeDecoder().decode(p.get("data")));
		JsonObject json = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
		Map<String, String> q = new HashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			q.put(e.getKey(), e.getValue().getAsString());
		}
		JsonObject answer = ok();
		answer.addProperty("data", Base64.getEncoder().encodeToString(
				SecurityUtil.enByAes(action(ex, q).toString().getBytes(StandardCharsets.UTF_8))));
		return answer;
	}

	private static JsonObject action(HttpExchange ex, Map<String, String> p) {
		String action = String.valueOf(p.get("action"));
		JsonObject user = user(p.get("userAccount"));
		JsonObject device = device(p.get("deviceCode"));
		switch (action) {
		case "userLogin":
			if (user == null) {
				return refuse(1, "用户不存在");
			}
			String pwd = HexDigest.digest(str(user, "password").getBytes(StandardCharsets.UTF_8), "SHA1");
			return pwd.equals(p.get("userPwd")) ? login(ex, user) : refuse(1, "密码错误");
		case "monitorDevice":
			return device == null ? refuse(1, "设备不存在") : monitor(device, p.get("lastTime"));
		case "userCertReq":
			return user == null ? refuse(1, "账号不存在") : certReq(user, p);
		case "userCertRep":
			String[] req = certReqs.get(p.get("reqNo"));
			if (req == null || !req[0].equals(p.get("userAccount"))) {
				return refuse(1, "证书申请不存在");
			}
			if (!req[1].equals(p.get("certCode"))) {
				return refuse(1, "验证码错误");
			}
			JsonObject cert = ok();
			cert.addProperty("cert", req[2]);
			return cert;
		case "userSignLogin":
			JsonObject signer = user(ca.verify(p.get("content"), p.get("signValue")));
			return signer == null ? refuse(1, "签名验证失败") : login(ex, signer);
		}

		if (!loggedIn(ex)) {
			return refuse(2, "请先登录");
		}
		switch (action) {
		case "queryAllUser":
			if (user == null || user.get("authType").getAsInt() != 9) {
				return refuse(1, "无权查询单位");
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : user.getAsJsonArray("units")) {
				JsonObject unit = new JsonObject();
				unit.add("userId", id);
				unit.add("userName", find(data.getAsJsonArray("users"), "userId", id.getAsString()).get("userName"));
				list.add(unit);
			}
			return listAnswer(list);
		case "selOneUser":
			JsonObject unit = find(data.getAsJsonArray("users"), "userId", p.get("selUserId"));
			if (user == null || unit == null || !user.has("units") || !user.getAsJsonArray("units").contains(unit.get("userId"))) {
				return refuse(1, "无权查询该单位");
			}
			return userAnswer(unit);
		case "saveSensorSetting":
			JsonObject setting = JsonParser.parseString(p.get("data")).getAsJsonObject();
			device = device(str(setting, "deviceCode"));
			if (device == null) {
				return refuse(1, "设备不存在");
			}
			for (JsonElement e : setting.getAsJsonArray("list")) {
				JsonObject item = e.getAsJsonObject();
				JsonObject sensor = find(device.getAsJsonArray("sensors"), "sensorCode", str(item, "sensorCode"));
				if (sensor != null) {
					sensor.addProperty("sensorAlarm", item.get("sensorAlarm").getAsBoolean());
					sensor.addProperty("sensorMin", item.has("sensorMin") ? str(item, "sensorMin") : "");
					sensor.addProperty("sensorMax", item.has("sensorMax") ? str(item, "sensorMax") : "");
				}
			}
			return ok();
		}

		if (!action.matches("searchDeviceData|sendControllerCommand|querySensorSetting|searchSensorChartData")) {
			return refuse(1, "未知操作");
		}
		if (device == null) {
			return refuse(1, "设备不存在");
		}
		switch (action) {
		case "searchDeviceData":
			return deviceAnswer(device);
		case "sendControllerCommand":
			JsonObject controller = find(device.getAsJsonArray("controllers"), "controllerCode", p.get("controlCode"));
			String command = p.get("commandData");
			if (controller == null || !("on".equals(command) || "off".equals(command))) {
				return refuse(1, "控制项不存在或命令错误");
			}
			controller.addProperty("on", "on".equals(command));
			controller.addProperty("sendLastTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return ok();
		case "querySensorSetting":
			JsonArray list = new JsonArray();
			for (JsonElement e : device.getAsJsonArray("sensors")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				for (String name : new String[] { "sensorName", "sensorCode", "sensorType", "sensorMin", "sensorMax" }) {
					item.add(name, s.get(name));
				}
				item.addProperty("sensorAlarm", s.get("sensorAlarm").getAsBoolean() ? 1 : 0);
				list.add(item);
			}
			return listAnswer(list);
		default:
			JsonObject sensor = find(device.getAsJsonArray("sensors"), "sensorCode", p.get("sensorCode"));
			return sensor == null ? refuse(1, "传感器不存在") : listAnswer(sensor.getAsJsonArray("history"));
		}
	}

	private static JsonObject deviceAnswer(JsonObject device) {
		JsonObject answer = ok();
		answer.add("deviceCode", device.get("deviceCode"));
		answer.add("deviceAddress", device.get("deviceAddress"));
		answer.add("lastSensorDate", device.get("lastSensorDate"));
		answer.add("deviceRunning", device.get("running"));
		List<String> items = new ArrayList<String>();
		JsonArray sensors = new JsonArray();
		for (JsonElement e : device.getAsJsonArray("sensors")) {
			JsonObject s = e.getAsJsonObject();
			items.add(str(s, "sensorCode") + ":" + str(s, "value"));
			JsonObject item = new JsonObject();
			for (String name : new String[] { "sensorName", "sensorCode", "sensorType" }) {
				item.add(name, s.get(name));
			}
			sensors.add(item);
		}
		// 控制项状态接在传感器数据后：非HKM设备的键为"sf"+编码第3位起，开时值为onStatus
		JsonArray controllers = new JsonArray();
		for (JsonElement e : device.getAsJsonArray("controllers")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			String code = str(c, "controllerCode");
			boolean on = c.remove("on").getAsBoolean();
			int onStatus = c.get("onStatus").getAsInt();
			String key = str(device, "deviceCode").startsWith("HKM") ? code : "sf" + code.substring(2);
			items.add(key + ":" + (on ? onStatus : (onStatus == 0 ? 1 : 0)));
			c.addProperty("sendLastCommand", on ? 1 : 2);
			c.addProperty("sendStatus", 1);
			controllers.add(c);
		}
		answer.addProperty("lastSensorData", String.join(",", items));
		answer.add("controllerList", controllers);
		answer.add("sensorList", sensors);
		return answer;
	}

	/**
	 * 比lastTime新的数据中，报警开启且超出阀值的传感器
	 */
	private static JsonObject monitor(JsonObject device, String lastTime) {
		String date = str(device, "lastSensorDate");
		List<String> texts = new ArrayList<String>();
		if (date.compareTo(lastTime == null ? "" : lastTime) > 0) {
			for (JsonElement e : device.getAsJsonArray("sensors")) {
				JsonObject s = e.getAsJsonObject();
				double value = Double.parseDouble(str(s, "value"));
				String min = str(s, "sensorMin");
				String max = str(s, "sensorMax");
				if (s.get("sensorAlarm").getAsBoolean() && (min.length() > 0 && value < Double.parseDouble(min)
						|| max.length() > 0 && value > Double.parseDouble(max))) {
					texts.add("设备" + str(device, "deviceCode") + " " + str(s, "sensorName") + " " + str(s, "value")
							+ UNITS[s.get("sensorType").getAsInt()] + " 超出阀值(" + min + "~" + max + ")");
				}
			}
		}
		JsonObject answer = ok();
		answer.addProperty("lastTime", date);
		answer.addProperty("text", String.join("；", texts));
		return answer;
	}

	/**
	 * 为账号签发证书，验证码以"邮件"（标准输出的一行）发出
	 */
	private static JsonObject certReq(JsonObject user, Map<String, String> p) {
		String account = str(user, "account");
		String p12 = Base64.getEncoder().encodeToString(ca.issue(account, p.get("userPwd")));
		String reqNo = String.format("REQ%04d", ++reqCount);
		String code = String.format("%06d", random.nextInt(1000000));
		certReqs.put(reqNo, new String[] { account, code, p12 });
		System.out.println("MAIL " + p.get("userMail") + " reqNo=" + reqNo + " code=" + code);
		System.out.flush();
		JsonObject answer = ok();
		answer.addProperty("reqNo", reqNo);
		return answer;
	}

	private static JsonObject login(HttpExchange ex, JsonObject user) {
		String id = new BigInteger(96, random).toString(16);
		sessions.put(id, str(user, "account"));
		// HttpServer would write the name as "Set-cookie", but under the tests the app reads the JDK
		// client's case-sensitive header map for "Set-Cookie", so the line follows the Content-type line
		for (Map.Entry<String, List<String>> header : ex.getResponseHeaders().entrySet()) {
			if (header.getKey().equals("Content-type")) {
				header.setValue(List.of(header.getValue().get(0) + "\r\nSet-Cookie: JSESSIONID=" + id + "; Path=/"));
			}
		}
		return userAnswer(user);
	}

	private static boolean loggedIn(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && "JSESSIONID".equals(kv[0]) && sessions.containsKey(kv[1])) {
					return true;
				}
			}
		}
		return false;
	}

	private static JsonObject userAnswer(JsonObject user) {
		JsonObject answer = ok();
		JsonObject u = new JsonObject();
		for (String name : new String[] { "userName", "workPhone", "mobilePhone", "userMail", "businessAddress" }) {
			u.add(name, user.get(name));
		}
		answer.add("user", u);
		JsonObject account = new JsonObject();
		account.add("userAccount", user.get("account"));
		account.add("userMail", user.get("userMail"));
		account.add("authType", user.get("authType"));
		answer.add("account", account);
		JsonArray rooms = new JsonArray();
		for (JsonElement e : user.getAsJsonArray("rooms")) {
			JsonObject room = e.getAsJsonObject().deepCopy();
			JsonObject device = device(str(room, "deviceCode"));
			JsonObject d = new JsonObject();
			d.add("deviceCode", device.get("deviceCode"));
			d.add("deviceAddress", device.get("deviceAddress"));
			JsonArray devices = new JsonArray();
			devices.add(d);
			room.remove("deviceCode");
			room.add("deviceList", devices);
			rooms.add(room);
		}
		answer.add("roomList", rooms);
		return answer;
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject user(String account) {
		return find(data.getAsJsonArray("users"), "account", account);
	}

	private static JsonObject device(String deviceCode) {
		return find(data.getAsJsonArray("devices"), "deviceCode", deviceCode);
	}

	private static String str(JsonObject obj, String key) {
		return obj.get(key).getAsString();
	}

	private static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 0);
		return answer;
	}

	private static JsonObject listAnswer(JsonArray list) {
		JsonObject answer = ok();
		answer.add("list", list);
		return answer;
	}

	private static JsonObject refuse(int code, String text) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("text", text);
		return answer;
	}
}
