/*
 * Builds one room's page around a ViewPager for the room's first device, with three pages: sensor
 * readings, controllers and camera tiles. Three tab buttons follow the pager. onCreateView builds
 * the pages and starts a RoomDataThread to load the device data. renderDevice then rebuilds the
 * sensor and controller lists from the device's last sensor data string. startLoading sets the
 * loading flag and hideProgress clears it, and MainActivity reads cameraViews to register the
 * camera tiles.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.belrilio.api.CameraInfo;
import cn.com.belrilio.api.ControllerInfo;
import cn.com.belrilio.api.DeviceInfo;
import cn.com.belrilio.api.RoomInfo;
import cn.com.belrilio.api.SensorInfo;

/**
 * 房间
 * 
 */
public class RoomFragment extends Fragment {
	/**
	 * The creator must set room before onCreateView runs, because onCreateView reads its devices
	 * and cameras. RoomsFragment sets it right after construction.
	 */
	public RoomInfo                        room;
	private LinearLayout                   v;

	private LayoutInflater                 inflater;

	/**
	 * Insertion-ordered map from camera code to CameraTile, filled by addCameras in the room's
	 * camera order. A repeated camera code replaces the earlier tile.
	 */
	public final Map                       cameraViews     = new LinkedHashMap();

	public ViewPager                       devicePager;
	Activity                               activity;
	int                                    itemWidth, itemHeight;
	/**
	 * pages holds the pager's views in tab order: sensor page, controller page, then camera list.
	 * navButtons holds the three tab buttons in the same order, so an index in highlightTab
	 * matches the same page.
	 */
	ArrayList                              pages           = new ArrayList();
	ArrayList                              navButtons      = new ArrayList();

	private PagerAdapter                   pagerAdapter    = new RoomPagerAdapter(this);
	private ViewPager.OnPageChangeListener pageListener    = new RoomPageChangeListener(this);

	ImageView                              headerImage;

	View                                   contentView;

	boolean                                loading         = false;

	/**
	 * Controller types 1 to 6 get their own icons, and any other type, including 99, falls back to
	 * the c9 on and off icons. For example, type 3 off gives c3_off and type 7 on gives c9_on.
	 */
	private static int iconRes(int controllerType, boolean isOn) {
		if (isOn) {
			return controllerType == 1 ? R.drawable.c1
				: (controllerType == 2 ? R.drawable.c2
					: ((controllerType == 3) ? R.drawable.c3
						: ((controllerType == 4) ? R.drawable.c4
							: ((controllerType == 5) ? R.drawable.c5
								: ((controllerType == 6) ? R.drawable.c6 : R.drawable.c9_on)))));
		} else {
			return controllerType == 1 ? R.drawable.c1_off
				: (controllerType == 2 ? R.drawable.c2_off
					: controllerType == 3 ? R.drawable.c3_off
						: ((controllerType == 4) ? R.drawable.c4_off
							: ((controllerType == 5) ? R.drawable.c5_off
								: ((controllerType == 6) ? R.drawable.c6_off : R.drawable.c9_off))));
		}
	}

	/**
	 * An unknown sensor type gives an empty unit, so the value is shown followed only by a space.
	 */
	public static String unitOf(int type) {
		return 1 == type ? "℃"
			: (2 == type ? "%" : (3 == type ? "Pa"
				: (4 == type ? "rh" : (7 == type ? "Lx" : (6 == type ? "ppm"
					: (8 == type ? "\u03bcg/m3" : (5 == type ? "A" : (9 == type ? "HZ" : ""))))))));
	}

	/**
	 * Cameras are laid out two per row, with each even index starting a new row. Three cameras
	 * give rows [0,1] and [2]. Each tile is bound to its own inflated layout and stored under its
	 * camera code.
	 */
	private void addCameras(LinearLayout v) {
		LinearLayout row = null;
		for (int i = 0; i < room.getCameras().size(); i++) {
			if (i % 2 == 0) {
				row = (LinearLayout) inflater.inflate(R.layout.camerarow, null);
				v.addView(row);
			}

			CameraInfo cameraInfo = room.getCameras().get(i);
			CameraTile cameraTile = new CameraTile(this, cameraInfo);
			FrameLayout cameraLayout = (FrameLayout) inflater.inflate(R.layout.camera, null);

			row.addView(cameraLayout);
			cameraTile.bindView(cameraLayout);
			this.cameraViews.put(cameraInfo.getCameraCode(), cameraTile);
		}
	}

	/**
	 * Both the list layout and the control layout must already be set on the device, because the
	 * loading indicator is shown on each before the data thread starts.
	 */
	void startLoading(DeviceInfo device) {
		this.loading = true;
		device.getListLayout().findViewById(R.id.loading).setVisibility(View.VISIBLE);
		device.getControlLayout().findViewById(R.id.loading).setVisibility(View.VISIBLE);
		new RoomDataThread(this, device).start();
	}

	/**
	 * 高亮当前选中的页签
	 */
	void highlightTab(int index) {
		// Child 1 of each tab button must be a TextView. Only the button whose position equals
		// index gets the selected colour.
		for (int i = 0; i < navButtons.size(); i++) {
			LinearLayout navButton = (LinearLayout) navButtons.get(i);
			((TextView) navButton.getChildAt(1)).setTextColor(getResources().getColor(
				index == i ? R.color.nav_sel : R.color.nav));
		}
	}

	void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	void hideProgress() {
		loading = false;
	}

	Handler handler = new RoomHandler(this);

	/**
	 * synchronized keeps two renders of this fragment from running at once. Both lists are cleared
	 * first, so every render replaces their rows instead of adding to them.
	 */
	final synchronized void renderDevice(DeviceInfo device) {
		((LinearLayout) device.getListLayout().findViewById(R.id.list_sensor)).removeAllViews();
		((LinearLayout) device.getControlLayout().findViewById(R.id.controller_list)).removeAllViews();
		((TextView) device.getListLayout().findViewById(R.id.txt_last_time))
			.setText("(" + device.getLastSensorDate() + ")");
		((TextView) device.getControlLayout().findViewById(R.id.txt_last_time)).setText("("
			+ device.getLastSensorDate() + ")");
		((TextView) device.getListLayout().findViewById(R.id.device_code)).setText(device.getDeviceCode());

		LinearLayout sensorList = (LinearLayout) device.getListLayout().findViewById(R.id.list_sensor);

		// The data is a comma-separated list of "code:value" items, with at most 100 pieces and
		// the last one keeping any remainder. Items with no colon, or whose code is not among the
		// device's sensors, are skipped. For example, "t1:23.5,h1:60", where t1 is type 1, shows
		// "23.5 ℃".
		String[] lastSensorData = device.getLastSensorData().split(",", 100);
		for (String item : lastSensorData) {
			// The limit of 2 keeps any further colons inside the value.
			String[] data = item.split(":", 2);
			if (data.length >= 2) {
				SensorInfo sensorInfo = (SensorInfo) device.getSensors().get(data[0]);
				if (sensorInfo != null) {
					LinearLayout sensor = (LinearLayout) inflater.inflate(R.layout.sensor, null);
					sensorList.addView(sensor);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sensor.getLayoutParams();
					layoutParams.topMargin = 5;
					sensor.setLayoutParams(layoutParams);

					ImageView sensorImg = (ImageView) sensor.findViewById(R.id.sensor_img);
					int sensorType = sensorInfo.getSensorType();

					// imgRes stays 0 for an unlisted type, so the layout's own image is left in
					// place.
					int imgRes = 0;
					if (1 == sensorType) {
						imgRes = R.drawable.wd;
					} else if (2 == sensorType) {
						imgRes = R.drawable.sd;
					} else if (4 == sensorType) {
						imgRes = R.drawable.tr;
					} else if (7 == sensorType) {
						imgRes = R.drawable.gz;
					} else if (6 == sensorType) {
						imgRes = R.drawable.kq;
					} else if (8 == sensorType) {
						imgRes = R.drawable.pm;
					} else if (5 == sensorType) {
						imgRes = R.drawable.ny;
					} else if (3 == sensorType) {
						imgRes = R.drawable.qy;
					} else if (9 == sensorType) {
						imgRes = R.drawable.hz;
					}

					if (imgRes != 0)
						sensorImg.setImageResource(imgRes);

					((TextView) sensor.findViewById(R.id.sensor_name)).setText(sensorInfo.getSensorName() + " : ");
					((TextView) sensor.findViewById(R.id.sensor_data)).setText(data[1] + " "
						+ unitOf(sensorInfo.getSensorType()));

					sensor.setOnClickListener(new ChartOpenListener(this, device, sensorInfo));
				}
			}
		}

		// 设备状态
		int deviceStatusRes = R.drawable.device_on;
		if (!device.isRunning())
			deviceStatusRes = R.drawable.device_off;

		((ImageView) device.getListLayout().findViewById(R.id.device_status_img)).setImageResource(deviceStatusRes);

		// 控制项
		LinearLayout controllerList = (LinearLayout) device.getControlLayout().findViewById(R.id.controller_list);
		for (ControllerInfo controllerInfo : device.getControllers()) {
			View controller = inflater.inflate(R.layout.controller, null);
			controllerList.addView(controller);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) controller.getLayoutParams();
			layoutParams.topMargin = 10;
			controller.setLayoutParams(layoutParams);

			((TextView) controller.findViewById(R.id.controller_name)).setText(controllerInfo.getControllerName());
			ImageView controllerImg = (ImageView) controller.findViewById(R.id.controller_img);

			// Controller on/off state is read from the same sensor data string as the readings.
			String lastControllerData = device.getLastSensorData();
			if (lastControllerData != null && lastControllerData.length() > 0
				&& controllerInfo.getControllerCode().length() > 2) {

				String controllerCode = controllerInfo.getControllerCode();
				// For a device code not starting with "HKM", the controller code's first two
				// characters are replaced with "sf", so "kg01" becomes "sf01". The earlier length
				// check leaves at least one character after the cut.
				if (!device.getDeviceCode().startsWith("HKM")) {
					controllerCode = "sf" + controllerInfo.getControllerCode().substring(2,
						controllerInfo.getControllerCode().length());
				}

				// A "code:onStatus" match anywhere in the data sets lastCommand to 1 (on), and
				// otherwise to 2. With empty data, lastCommand keeps whatever value it already
				// had.
				if (lastControllerData.indexOf(controllerCode + ":" + controllerInfo.onStatus) != -1) {
					controllerInfo.lastCommand = 1;
				} else {
					controllerInfo.lastCommand = 2;
				}
			}

			ImageButton controllerButton = (ImageButton) controller.findViewById(R.id.controller_on);
			controllerButton.setOnClickListener(new DeviceSwitchController(this, device, controllerInfo,
				controllerButton, controllerImg, iconRes(controllerInfo.getControllerType(), true),
				iconRes(controllerInfo.getControllerType(), false), controller.findViewById(R.id.controller_up)));

			// Type-99 controllers show err when lastCommand is 1 and suc otherwise, instead of the
			// switch on/off images.
			if (controllerInfo.lastCommand == 1)
				if (controllerInfo.getControllerType() == 99)
					controllerButton.setImageResource(R.drawable.err);
				else
					controllerButton.setImageResource(R.drawable.switch_on);
			else
				if (controllerInfo.getControllerType() == 99)
					controllerButton.setImageResource(R.drawable.suc);
				else
					controllerButton.setImageResource(R.drawable.switch_off);

			// The icon follows lastCommand, so a controller shows its on icon only when
			// lastCommand is 1.
			int ctrRes = iconRes(controllerInfo.getControllerType(), controllerInfo.lastCommand == 1);

			if (ctrRes != 0)
				controllerImg.setImageResource(ctrRes);

			controller.setOnClickListener(new RoomClickListener(this));

			// For users with authType 2 the switch button is made INVISIBLE rather than GONE, so
			// it stays in the row but cannot be seen.
			if (((IotApplication) this.getActivity().getApplicationContext()).getUser().getAuthType() == 2)
				controllerButton.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = (LinearLayout) inflater.inflate(R.layout.room, container, false);
		Log.e("RoomFragment", "init ...................................");
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Camera tiles are half the screen width minus 10 px, with a 4:3 ratio. A 1080 px wide
		// screen gives 530 by 397, because the integer division drops the .5.
		itemWidth = dm.widthPixels / 2 - 10;
		itemHeight = itemWidth * 3 / 4;
		activity = this.getActivity();
		this.inflater = activity.getLayoutInflater();

		// With no devices the room shows only its bare layout: no tab listeners, no pager adapter
		// and no loading.
		if (room.getDevices() != null && room.getDevices().size() != 0) {
			DeviceInfo device = room.getDevices().get(0);

			View navButton = this.v.findViewById(R.id.btn_sensor);
			navButton.setOnClickListener(new RoomTabClickListener(this, 0));
			navButtons.add(navButton);

			navButton = v.findViewById(R.id.btn_controller);
			navButton.setOnClickListener(new RoomTabClickListener(this, 1));
			navButtons.add(navButton);

			navButton = v.findViewById(R.id.btn_camera);
			navButton.setOnClickListener(new RoomTabClickListener(this, 2));
			navButtons.add(navButton);

			// On the sensor page, tapping the page or its list refreshes the device, and the
			// settings image opens the device dialog.
			LinearLayout p = (LinearLayout) this.inflater.inflate(R.layout.sensor_page, null);
			pages.add(p);
			device.setListLayout(p);

			DataRefreshListener dataRefreshListener = new DataRefreshListener(this, device);
			p.setOnClickListener(dataRefreshListener);
			p.findViewById(R.id.list).setOnClickListener(dataRefreshListener);
			p.findViewById(R.id.img_setting).setOnClickListener(new ShowDeviceDialogListener(this, device));

			p = (LinearLayout) this.inflater.inflate(R.layout.controller_page, null);
			pages.add(p);
			device.setControlLayout(p);
			p.setOnClickListener(new DataRefreshListener(this, device));

			devicePager = (ViewPager) v.findViewById(R.id.device_page);
			devicePager.setAdapter(pagerAdapter);
			devicePager.setOnPageChangeListener(pageListener);

			LinearLayout cameraContainer = (LinearLayout) this.inflater.inflate(R.layout.cameralist, null);
			pages.add(cameraContainer);

			if (room.getCameras() != null && room.getCameras().size() != 0)
				addCameras(cameraContainer);

			// Loading starts only after both device layouts have been assigned, since startLoading
			// and renderDevice use both.
			this.startLoading(device);
		}

		return v;
	}
}
