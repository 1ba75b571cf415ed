/*
 * Exercises the camera tiles on the main screen after a sign-in. Each tile connects through the
 * camera SDK, shows frames and a time, and opens a full-screen dialog. Status reports sent to
 * MainActivity.PPPPMsgNotify drive the tile state: 4 reconnecting, 2 live, 3 failed or offline. A
 * shadow records pan and tilt commands.
 */
package cn.com.belrilio.iotona;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import vstc2.nativecaller.NativeCaller;

/** Camera tiles connect through the camera SDK stand-in, show frames, open the full-screen view. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.PtzRecorder.class, instrumentedPackages = "vstc2.nativecaller")
public class CameraTest extends AppCase {
	/**
	 * Pan and tilt commands are recorded as "did:command". The list is static, so one list serves
	 * every test in the run.
	 */
	static final List<String> ptz = new ArrayList<String>();

	/** Records the pan/tilt commands; the rest of the stand-in runs as it is. */
	@Implements(NativeCaller.class)
	public static class PtzRecorder {
		@Implementation
		protected static void PPPPPTZControl(String did, int command) {
			ptz.add(did + ":" + command);
		}
	}

	MainActivity activity;

	/** Signs in and opens the main screen; the first room's tiles. */
	CameraTile[] open(String account, String password) throws Exception {
		login(account, password);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tiles come back in the order of the first room fragment's cameraViews values.
		return (CameraTile[]) ((RoomFragment) app.getUser().getRooms().get(0).fragment).cameraViews.values()
				.toArray(new CameraTile[0]);
	}

	/**
	 * Waits until every given tile is live: state 2, an empty status text and a bitmap in its
	 * frame view.
	 */
	static void waitLive(final CameraTile... tiles) throws Exception {
		waitFor(() -> {
			for (CameraTile tile : tiles)
				if (tile.state != 2 || tile.statusText.length() > 0 || bitmap(tile.frameView) == null)
					return false;
			return true;
		});
	}

	/**
	 * Null when the view holds no drawable or a drawable that is not a BitmapDrawable.
	 */
	static Bitmap bitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void tilesGoLiveShowFramesAndOpenTheFullScreenView() throws Exception {
		final CameraTile[] tiles = open("mingyuan", "my123456");
		final CameraTile tile = tiles[1];
		final List<String> texts = new ArrayList<String>();
		// Records every status text change so the connection messages can be compared in order.
		tile.statusText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
			}
		});
		assertEquals(2, tiles.length);
		assertEquals("301会议室门口", text((View) tile.frameView.getParent(), R.id.txt_address));
		waitLive(tiles);
		// The last entry is empty because a live tile clears its status text.
		assertEquals("[初始化完成!, 正在连接, 连接中..., ]", texts.toString());
		// Frames are scaled to the fragment's item width.
		assertEquals(tile.fragment.itemWidth, bitmap(tile.frameView).getWidth());
		// The time label must match the yyyy-MM-dd HH:mm:ss pattern.
		assertTrue(tile.timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		((View) tile.frameView.getParent()).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(tile.dialog, dialog);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.line_bottom).getVisibility());
		final ImageView big = (ImageView) dialog.findViewById(R.id.img_big);
		// 19 is the length of that time format.
		waitFor(() -> bitmap(big) != null && tile.dialog.timeText.length() == 19);
		assertEquals(tile.dialog.screenWidth, bitmap(big).getWidth());

		// The power button takes the camera offline: state 3 with the offline text. The assertion
		// expects StopPPPP on the same camera to return -1, since the stream was already stopped.
		dialog.findViewById(R.id.btn_on).performClick();
		assertEquals(3, tile.state);
		assertEquals("离线", tile.dialog.statusText.getText().toString());
		assertEquals("stream stopped", -1, NativeCaller.StopPPPP(tile.camera.getCameraCode()));
		// A second press reconnects. The wait needs a bitmap object other than the one last shown
		// while stopped.
		dialog.findViewById(R.id.btn_on).performClick();
		final Bitmap stopped = bitmap(big);
		waitFor(() -> tile.state == 2 && tile.dialog.statusText.length() == 0 && bitmap(big) != stopped);

		// Back closes the dialog, and a different bitmap in the tile shows that frames keep
		// arriving there.
		dialog.findViewById(R.id.btn_back).performClick();
		assertFalse(dialog.isShowing());
		final Bitmap last = bitmap(tile.frameView);
		waitFor(() -> bitmap(tile.frameView) != last);
	}

	@Test
	public void statusReportsMapToReconnectingLiveOrFailedAndAuthType2HidesTheControls() throws Exception {
		// The second account's first camera keeps its bottom control line invisible.
		CameraTile tile = open("hechuang", "hc888888")[0];
		assertEquals(View.INVISIBLE, tile.dialog.findViewById(R.id.line_bottom).getVisibility());
		waitLive(tile);
		String did = tile.camera.getCameraCode();
		// Parameters 0 and 1 both map to state 4.
		for (int param = 0; param <= 1; param++) {
			activity.PPPPMsgNotify(did, 0, param);
			idle();
			assertEquals(4, tile.state);
			assertEquals("连接中...", tile.statusText.getText().toString());
		}
		// Each parameter from 3 to 8 is tried from live: parameter 2 makes the tile live, then the
		// parameter fails it and stops the stream.
		for (int param = 3; param <= 8; param++) {
			activity.PPPPMsgNotify(did, 0, 2);
			idle();
			assertEquals(2, tile.state);
			assertEquals("", tile.statusText.getText().toString());
			activity.PPPPMsgNotify(did, 0, param);
			idle();
			assertEquals(3, tile.state);
			assertEquals("连接失败!", tile.statusText.getText().toString());
			assertEquals("stream stopped", -1, NativeCaller.StopPPPP(did));
		}
		// Parameter 9 on message type 0 also leaves the tile failed.
		activity.PPPPMsgNotify(did, 1, 2);
		activity.PPPPMsgNotify(did, 0, 9);
		idle();
		assertEquals(3, tile.state);
		assertEquals("连接失败!", tile.statusText.getText().toString());
	}

	@Test
	public void panAndTiltAreSentOnlyWhileLive() throws Exception {
		CameraTile tile = open("mingyuan", "my123456")[0];
		waitLive(tile);
		((View) tile.frameView.getParent()).performClick();
		// live, then reconnecting, then failed
		int[] buttons = { R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right };
		// All four direction buttons are pressed in each of the three states.
		for (int param : new int[] { 2, 1, 3 }) {
			activity.PPPPMsgNotify(tile.camera.getCameraCode(), 0, param);
			for (int id : buttons)
				tile.dialog.findViewById(id).performClick();
		}
		// Only the live round records commands: up, down, left and right send 0, 2, 4 and 6 for
		// this camera.
		assertEquals("[VSTC301001:0, VSTC301001:2, VSTC301001:4, VSTC301001:6]", ptz.toString());
	}
}
