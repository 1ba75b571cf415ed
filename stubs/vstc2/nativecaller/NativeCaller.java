/*
 * Stand-in for the camera vendor's native P2P SDK (vstc2.nativecaller, a device library that can't
 * be had). It has only the members the app calls. Like the native side it calls the registered
 * context's public methods by name: a(did, user, pwd) reports the connection through
 * PPPPMsgNotify, a(did) streams generated YUV420 frames through VideoData until StopPPPP or Free.
 */
package vstc2.nativecaller;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeCaller {
	private static Object context;
	private static Map<String, int[]> streams = new ConcurrentHashMap<String, int[]>();

	public static void PPPPInitial(String server) {
	}

	public static int PPPPNetworkDetect() {
		return 0;
	}

	public static void Init() {
	}

	public static void PPPPSetCallbackContext(Object object) {
		context = object;
	}

	public static void Free() {
		streams.clear();
		context = null;
	}

	public static int StopPPPP(String did) {
		return streams.remove(did) == null ? -1 : 0;
	}

	/** Reports connecting (0), then live (2). */
	public static int a(String did, String user, String pwd) {
		call("PPPPMsgNotify", new Class[] { String.class, int.class, int.class }, did, 0, 0);
		call("PPPPMsgNotify", new Class[] { String.class, int.class, int.class }, did, 0, 2);
		return 0;
	}

	/** Starts the stream: a 160x120 frame every 200 ms; PTZ commands move the picture. */
	public static int a(final String did) {
		final int[] pan = new int[2];
		streams.put(did, pan);
		new Thread() {
			@Override
			public void run() {
				int width = 160, height = 120;
				while (streams.get(did) == pan) {
					byte[] yuv = new byte[width * height * 3 / 2];
					for (int y = 0; y < height; y++)
						for (int x = 0; x < width; x++)
							yuv[y * width + x] = (byte) ((x + pan[0]) * 2 + (y + pan[1]));
					for (int i = width * height; i < yuv.length; i++)
						yuv[i] = (byte) 128;
					call("VideoData", new Class[] { String.class, byte[].class, int.class, int.class, int.class, int.class,
							int.class, short.class, int.class, int.class, int.class }, did, yuv, 1, yuv.length, width, height,
							(int) (System.currentTimeMillis() / 1000), (short) 0, 0, 0, 5);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
		return 0;
	}

	/** 0 up, 2 down, 4 left, 6 right. */
	public static void PPPPPTZControl(String did, int command) {
		int[] pan = streams.get(did);
		if (pan != null) {
			pan[command < 4 ? 1 : 0] += command % 4 == 0 ? -10 : 10;
		}
	}

	/** I420 to RGB565, two bytes per pixel, low byte first. */
	public static void YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
		int frame = width * height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = (y / 2) * (width / 2) + x / 2;
				int l = yuv[y * width + x] & 0xff;
				int u = (yuv[frame + c] & 0xff) - 128;
				int v = (yuv[frame + frame / 4 + c] & 0xff) - 128;
				int r = clamp(l + 1.402 * v), g = clamp(l - 0.344 * u - 0.714 * v), b = clamp(l + 1.772 * u);
				int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
				rgb[(y * width + x) * 2] = (byte) p;
				rgb[(y * width + x) * 2 + 1] = (byte) (p >> 8);
			}
		}
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}

	private static void call(String name, Class[] types, Object... args) {
		Object target = context;
		if (target == null)
			return;
		try {
			Method method = target.getClass().getMethod(name, types);
			method.invoke(target, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
