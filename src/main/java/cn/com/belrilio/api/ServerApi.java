/*
 * Client calls for the device server: each public method posts an action name and its parameters
 * through HttpHelper to serverUrl and turns the JSON reply into model objects. Every method has
 * the same shape: a code of 0 sends the parsed result to callback.onSuccess, any other code sends
 * the reply's text to errorCallback.onFailure, and any exception is logged and passed to
 * errorCallback.onError. The reply is awaited inside the method before either callback runs.
 * setServerUrl should be called before any request, because serverUrl starts as an empty string.
 */
package cn.com.belrilio.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;
import cn.com.belrilio.util.CookieStore;
import cn.com.belrilio.util.HexDigest;
import cn.com.belrilio.util.HttpHelper;
import cn.com.belrilio.util.LogUtil;

public final class ServerApi {

	private static String serverUrl = "";
	/**
	 * Every request method passes this one static store, except monitorDevice, which passes null
	 * instead.
	 */
	private static CookieStore session = new CookieStore();

	/**
	 * Returns null when the reply has no user object, so onSuccess in login, signLogin and
	 * selectUser can receive null. Each nested list is built only if its array is present, so a
	 * missing roomList, deviceList or cameraList leaves that list null. getJSONObject throws
	 * JSONException when an array element is not an object, and the calling method then reports
	 * this through onError.
	 */
	private static UserInfo parseUser(JSONObject obj) throws JSONException {
		UserInfo user = null;
		JSONObject was = obj.optJSONObject("user");
		if (was != null) {
			user = new UserInfo();
			user.setUserName(was.optString("userName"));
			user.setWorkPhone(was.optString("workPhone"));
			user.setMobilePhone(was.optString("mobilePhone"));
			user.setUserMail(was.optString("userMail"));
			user.setBusinessAddress(was.optString("businessAddress"));

			JSONObject act = obj.optJSONObject("account");
			if (act != null) {
				user.setUserAccount(act.optString("userAccount"));
				// The account's mail wins when it is present. Otherwise optString falls back to
				// the mail already read from the user object, so user mail a with no account
				// userMail keeps a.
				user.setUserMail(act.optString("userMail", user.getUserMail()));
				user.setAuthType(act.optInt("authType"));
			}

			JSONArray proomList = obj.optJSONArray("roomList");
			if (proomList != null) {
				List<RoomInfo> rooms = new ArrayList<RoomInfo>();
				user.setRooms(rooms);
				for (int a = 0; a < proomList.length(); a++) {
					JSONObject proom = proomList.getJSONObject(a);
					RoomInfo room = new RoomInfo();
					rooms.add(room);
					room.setRoomCode(proom.optString("roomCode"));
					room.setRoomAddress(proom.optString("roomAddress"));
					room.setRoomArea(proom.optInt("roomArea"));

					JSONArray pdeviceList = proom.optJSONArray("deviceList");
					if (pdeviceList != null) {
						List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
						room.setDevices(devices);
						for (int b = 0; b < pdeviceList.length(); b++) {
							JSONObject pdevice = pdeviceList.getJSONObject(b);
							DeviceInfo device = new DeviceInfo();
							devices.add(device);
							// Only the code and address are known at this point. Readings,
							// controllers and sensors come from searchDevice instead.
							device.setDeviceCode(pdevice.optString("deviceCode"));
							device.setDeviceAddress(pdevice.optString("deviceAddress"));
						}
					}

					JSONArray pcameraList = proom.optJSONArray("cameraList");
					if (pcameraList != null) {
						List<CameraInfo> cameras = new ArrayList<CameraInfo>();
						room.setCameras(cameras);
						for (int b = 0; b < pcameraList.length(); b++) {
							JSONObject pcamera = pcameraList.getJSONObject(b);
							CameraInfo camera = new CameraInfo();
							cameras.add(camera);
							camera.setAddress(pcamera.optString("cameraAddress"));
							camera.setCameraCode(pcamera.optString("cameraCode"));
							camera.setUsername(pcamera.optString("cameraUsername"));
							camera.setPassword(pcamera.optString("cameraPassword"));
						}
					}
				}
			}
		}

		return user;
	}

	/**
	 * The field is static, so this replaces the URL for every later request from any caller.
	 */
	public static void setServerUrl(String serverUrl) {
		ServerApi.serverUrl = serverUrl;
	}

	/**
	 * Builds a complete DeviceInfo, unlike parseUser: it fills in readings, the running flag, the
	 * controllers and a map of sensors. If the reply has no code, getInt throws and the call ends
	 * in onError.
	 */
	public static void searchDevice(String deviceCode, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject pdevice = HttpHelper.post(serverUrl, session, new String[][] { { "action", "searchDeviceData" }, { "deviceCode", deviceCode } });
			if (pdevice.getInt("code") == 0) {
				DeviceInfo device = new DeviceInfo();
				device.setDeviceCode(pdevice.optString("deviceCode"));
				device.setDeviceAddress(pdevice.optString("deviceAddress"));
				device.setLastSensorData(pdevice.optString("lastSensorData"));
				device.setLastSensorDate(pdevice.optString("lastSensorDate"));
				device.setRunning(pdevice.optBoolean("deviceRunning"));
				JSONArray pcontrollerList = pdevice.optJSONArray("controllerList");
				if (pcontrollerList != null) {
					List<ControllerInfo> controllers = new ArrayList<ControllerInfo>();
					device.setControllers(controllers);
					for (int b = 0; b < pcontrollerList.length(); b++) {
						JSONObject pcontroller = pcontrollerList.getJSONObject(b);
						ControllerInfo controller = new ControllerInfo();
						controllers.add(controller);
						controller.setControllerName(pcontroller.optString("controllerName"));
						controller.setControllerCode(pcontroller.optString("controllerCode"));
						controller.setSendLastCommand(pcontroller.optInt("sendLastCommand"));
						controller.setSendLastTime(pcontroller.optString("sendLastTime"));
						controller.setSendStatus(pcontroller.optInt("sendStatus"));
						controller.setControllerType(pcontroller.optInt("controllerType"));
						controller.lastCommand = controller.getSendLastCommand();
						// onStatus is read straight from the reply and defaults to 0 when the key
						// is missing.
						controller.onStatus = pcontroller.optInt("onStatus");
					}
				}

				JSONArray psensorList = pdevice.optJSONArray("sensorList");
				if (psensorList != null) {
					Map<String, SensorInfo> sensors = new HashMap<String, SensorInfo>();
					device.setSensors(sensors);
					for (int b = 0; b < psensorList.length(); b++) {
						JSONObject psensor = psensorList.getJSONObject(b);
						SensorInfo sensor = new SensorInfo();
	
						sensor.setSensorName(psensor.optString("sensorName"));
						sensor.setSensorCode(psensor.optString("sensorCode"));
						sensor.setSensorType(psensor.optInt("sensorType"));
						// The map is keyed by sensorCode, so a repeated code replaces the earlier
						// sensor.
						sensors.put(sensor.getSensorCode(), sensor);
					}
				}

				// An exception thrown by the success callback is also caught below, so onError can
				// run after onSuccess has been called.
				callback.onSuccess(device);
			} else {
				errorCallback.onFailure(pdevice.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("searchDeviceData", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Sends the result of HexDigest.digest over the password's UTF-8 bytes with SHA1, not the
	 * password itself. A null userPwd throws here and ends in onError.
	 */
	public static void login(String userAccount, String userPwd, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.post(serverUrl, session, new String[][] { { "action", "userLogin" }, { "userAccount", userAccount },
					{ "userPwd", HexDigest.digest(userPwd.getBytes("UTF-8"), "SHA1") } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(parseUser(obj));
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("userLogin", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * This is the second step after requestUserCert: it sends the reqNo that requestUserCert
	 * delivers, plus certCode, through postEncrypted. onSuccess receives the reply's cert string,
	 * which is empty if absent.
	 */
	public static void fetchUserCert(String userAccount, String reqNo, String certCode, final Callback callback, final ErrorCallback errorCallback) {
		try {

			JSONObject obj = HttpHelper.postEncrypted(serverUrl, session, new String[][] { { "action", "userCertRep" }, { "userAccount", userAccount },
					{ "reqNo", reqNo }, { "certCode", certCode } });

			if (obj.getInt("code") == 0) {
				callback.onSuccess(obj.optString("cert"));
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("userCertRep", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Sends the registration details through postEncrypted, with userPwd passed as given.
	 * onSuccess receives the server's reqNo string, which fetchUserCert takes as its reqNo
	 * parameter.
	 */
	public static void requestUserCert(String userAccount, String userPwd, String userName, String userMail, String mobilePhone,
			final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.postEncrypted(serverUrl, session, new String[][] { { "action", "userCertReq" }, { "userAccount", userAccount },
					{ "userPwd", userPwd }, { "userName", userName }, { "userMail", userMail }, { "mobilePhone", mobilePhone } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(obj.optString("reqNo"));
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("userCertReq", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Maps flag true to commandData on and false to off. On success the callback gets the constant
	 * 0 rather than any data from the reply.
	 */
	public static void sendControllerCommand(String deviceCode, String controlCode, boolean flag, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.post(serverUrl, session, new String[][] { { "action", "sendControllerCommand" }, { "deviceCode", deviceCode },
					{ "controlCode", controlCode }, { "commandData", flag ? "on" : "off" } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(0);
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("sendControllerCommand", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Packs all sensors into one JSON string sent as the data parameter: deviceCode plus a list
	 * with one object per sensor. For example, code s1 with alarm on, max 30 and an empty min
	 * gives {sensorCode:s1, sensorAlarm:true, sensorMax:"30"}. A null sensors list throws inside
	 * the try and ends in onError, while an empty list sends an empty array.
	 */
	public static void saveSensorSetting(String deviceCode, List<SensorInfo> sensors, final Callback callback,
			final ErrorCallback errorCallback) {
		try {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("deviceCode", deviceCode);
			List<Object> list = new ArrayList<Object>();
			for (SensorInfo sensor : sensors) {
				Map<String, Object> imap = new HashMap<String, Object>();
				imap.put("sensorCode", sensor.getSensorCode());
				imap.put("sensorAlarm", sensor.isAlarm());
				// A null or empty limit is left out, so the server receives no key for it rather
				// than an empty value.
				if (sensor.getSensorMax() != null && sensor.getSensorMax().length() > 0) {
					imap.put("sensorMax", sensor.getSensorMax());
				}
				if (sensor.getSensorMin() != null && sensor.getSensorMin().length() > 0) {
					imap.put("sensorMin", sensor.getSensorMin());
				}
				list.add(new JSONObject(imap));
			}

			dataMap.put("list", new JSONArray(list));

			JSONObject obj = HttpHelper.post(serverUrl, session, new String[][] { { "action", "saveSensorSetting" }, { "data", new JSONObject(dataMap).toString() } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(null);
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("saveSensorSetting", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Returns a List in reply order rather than a map. sensorName, sensorCode, sensorType and
	 * sensorAlarm are required: getString or getInt throws when one is missing, and the whole
	 * result then goes to onError. A missing list gives an empty result, not null.
	 */
	public static void querySensorSetting(String deviceCode, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.post(serverUrl, session, new String[][] { { "action", "querySensorSetting" }, { "deviceCode", deviceCode } });
			if (obj.getInt("code") == 0) {
				JSONArray list = obj.optJSONArray("list");
				List<SensorInfo> sensors = new ArrayList<SensorInfo>();
				if (list != null) {
					for (int a = 0; a < list.length(); a++) {
						JSONObject map = list.getJSONObject(a);
						SensorInfo sensor = new SensorInfo();
						sensor.setSensorName(map.getString("sensorName"));
						sensor.setSensorCode(map.getString("sensorCode"));
						sensor.setSensorType(map.getInt("sensorType"));
						// Only the integer 1 counts as alarm on, so 0 and 2 both give false.
						// saveSensorSetting, by contrast, sends the flag as a JSON boolean.
						sensor.setAlarm(1 == map.getInt("sensorAlarm"));
						// An absent limit becomes an empty string, which saveSensorSetting leaves
						// out when the sensors are saved back.
						sensor.setSensorMin(map.optString("sensorMin", ""));
						sensor.setSensorMax(map.optString("sensorMax", ""));
						sensors.add(sensor);
					}
				}
				callback.onSuccess(sensors);
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("querySensorSetting", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Turns each inner array of the reply's list into a two-element String array of its first and
	 * second items. For example, ["10:00", 21.5] becomes {"10:00", "21.5"}, and a missing item
	 * becomes an empty string. If an element is not an array, optJSONArray returns null, the next
	 * line throws, and the call ends in onError.
	 */
	public static void searchSensorChartData(String deviceCode, String sensorCode, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.post(serverUrl, session, new String[][] { { "action", "searchSensorChartData" }, { "deviceCode", deviceCode },
					{ "sensorCode", sensorCode } });

			if (obj.getInt("code") == 0) {
				JSONArray list = obj.optJSONArray("list");
				List<String[]> chartData = new ArrayList<String[]>();
				if (list != null) {
					for (int a = 0; a < list.length(); a++) {
						JSONArray am = list.optJSONArray(a);
						chartData.add(new String[] { am.optString(0), am.optString(1) });
					}
				}
				callback.onSuccess(chartData);
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("searchDeviceData", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Returns pairs of user id and name as String arrays, turning the integer id into text, so
	 * userId 7 with name n becomes {"7", n}. Both keys are required, and a missing one ends in
	 * onError.
	 */
	public static void queryAllUsers(String userAccount, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.postEncrypted(serverUrl, session, new String[][] { { "action", "queryAllUser" }, { "userAccount", userAccount } });
			if (obj.getInt("code") == 0) {
				JSONArray list = obj.optJSONArray("list");
				List<String[]> chartData = new ArrayList<String[]>();
				if (list != null) {
					for (int a = 0; a < list.length(); a++) {
						JSONObject am = list.getJSONObject(a);
						chartData.add(new String[] { "" + am.getInt("userId"), am.getString("userName") });
					}
				}
				callback.onSuccess(chartData);
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("queryAllUser", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Sends signed content and its signature value through postEncrypted instead of an account and
	 * password. The reply is parsed as in login, so onSuccess may also receive null here.
	 */
	public static void signLogin(String content, String signValue, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.postEncrypted(serverUrl, session, new String[][] { { "action", "userSignLogin" }, { "content", content },
					{ "signValue", signValue } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(parseUser(obj));
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("userSignLogin", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Sends userAccount and selUserId through postEncrypted and parses the reply with parseUser in
	 * the same way as a login reply.
	 */
	public static void selectUser(String userAccount, String selUserId, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper.postEncrypted(serverUrl, session, new String[][] { { "action", "selOneUser" }, { "userAccount", userAccount },
					{ "selUserId", selUserId } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(parseUser(obj));
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("queryAllUser", e);
			errorCallback.onError(e);
		}
	}

	/**
	 * Passes null instead of the shared session. It sends a lastTime and gives onSuccess a
	 * two-element array of the reply's lastTime and text, each empty if absent.
	 */
	public static void monitorDevice(String deviceCode, String lastTime, final Callback callback, final ErrorCallback errorCallback) {
		try {
			JSONObject obj = HttpHelper
					.post(serverUrl, null, new String[][] { { "action", "monitorDevice" }, { "deviceCode", deviceCode }, { "lastTime", lastTime } });
			if (obj.getInt("code") == 0) {
				callback.onSuccess(new String[] { obj.optString("lastTime"), obj.optString("text") });
			} else {
				errorCallback.onFailure(obj.optString("text"));
			}
		} catch (Exception e) {
			LogUtil.logError("monitorDevice", e);
			errorCallback.onError(e);
		}
	}
}
