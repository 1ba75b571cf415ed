/*
 * Runs ServerApi calls with callbacks and asserts right after each call returns, so the tests rely
 * on the callbacks having run by then. The shared errors callback turns any exception into a test
 * failure and keeps the text of a refusal in failure. The last test starts its own HttpServer that
 * answers a bare JSON body, to show that HttpHelper.post throws IOException on it.
 */
package cn.com.belrilio.iotona;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import cn.com.belrilio.api.ServerApi;
import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.ErrorCallback;
import cn.com.belrilio.util.HttpHelper;

/** ServerApi as the app calls it (HttpHelper, cookies, signatures, encrypted calls) against the stand-in. */
public class ServerApiTest extends AppCase {
	/**
	 * One-slot holder the anonymous callback can write to; each onFailure overwrites it, so a test
	 * reads it right after the call it checks.
	 */
	final String[] failure = new String[1];
	final ErrorCallback errors = new ErrorCallback() {
		public void onError(Exception e) {
			throw new AssertionError(e);
		}

		public void onFailure(String text) {
			failure[0] = text;
		}
	};

	@Test
	public void passwordLoginReturnsTheUserWithRoomsDevicesAndCameras() throws Exception {
		UserInfo user = login("mingyuan", "my123456");
		assertEquals(1, user.getAuthType());
		assertEquals(2, user.getRooms().size());
		assertEquals("D1001", user.getRooms().get(0).getDevices().get(0).getDeviceCode());
		assertEquals(2, user.getRooms().get(0).getCameras().size());
		final Object[] device = new Object[1];
		// Made after login in the same test, so it runs with whatever session that login left
		// behind.
		ServerApi.searchDevice("D1001", data -> device[0] = data, errors);
		assertNotNull("the session cookie opens the device search", device[0]);
	}

	@Test
	public void encryptedCallComesBackDecrypted() throws Exception {
		final String[] reqNo = new String[1];
		ServerApi.requestUserCert("hechuang", "certpwd", "和创物业", "a@hechuang.cn", "", data -> reqNo[0] = (String) data, errors);
		assertTrue(reqNo[0], reqNo[0].startsWith("REQ"));
		// The request number is usable only once the encrypted answer has been decoded, and
		// mailCode must give a six-digit code for it.
		assertTrue(LocalServer.mailCode(reqNo[0]).matches("\\d{6}"));
	}

	@Test
	public void refusalsReachOnFailureWithTheirText() throws Exception {
		ServerApi.login("mingyuan", "wrong", data -> fail(), errors);
		assertEquals("密码错误", failure[0]);
		ServerApi.fetchUserCert("mingyuan", "REQ9999", "123456", data -> fail(), errors);
		assertEquals("证书申请不存在", failure[0]);
	}

	@Test
	public void anAnswerWithoutItsSignatureIsRefused() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back from getAddress for the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "{\"code\":0}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			HttpHelper.post("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, null);
			fail("an unsigned answer was taken");
		} catch (IOException expected) {
		} finally {
			// stop(0) closes the server at once, whether or not post threw as expected.
			server.stop(0);
		}
	}
}
