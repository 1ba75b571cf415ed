/*
 * Main screen with three tabs: rooms, person and settings. Each tab is a fragment found in the
 * layout and switched by showing one and hiding the others in a single transaction. The user comes
 * from IotApplication, and without one the screen hands off to StartCertActivity. Tab taps go
 * through TabClickListener objects into switchTab. When the cameras are ready, cameraInitialized
 * registers each room's camera tiles and starts every camera.
 */
package cn.com.belrilio.iotona;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrilio.api.RoomInfo;
import cn.com.belrilio.api.UserInfo;

public class MainActivity extends CameraActivity {
	FragmentManager  fragmentManager;
	FragmentTransaction transaction;

	/**
	 * fragments and navItems are parallel arrays indexed 0 for rooms, 1 for person and 2 for
	 * settings, and switchTab depends on the same index meaning the same tab in both.
	 */
	Fragment             fragments[];
	TabClickListener     navItems[];
	int                  currentIndex = 0;

	private ImageView    settingBadge;

	private UserInfo     user;

	/**
	 * 切换到指定的导航页
	 */
	final void switchTab(int index) {
		// Choosing the tab that is already current does nothing, so no empty transaction is
		// committed. Switching from 0 to 2 shows fragment 2, hides 0 and 1, and marks only
		// navItems[2] as selected.
		if (currentIndex != index) {
			transaction = fragmentManager.beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				if (i == index) {
					transaction = transaction.show(fragments[i]);
					navItems[i].setSelected(true);
				} else {
					transaction = transaction.hide(fragments[i]);
					navItems[i].setSelected(false);
				}
			}
			transaction.commit();
			currentIndex = index;
		}
	}

	public final void showSettingBadge() {
		settingBadge.setVisibility(View.VISIBLE);
	}

	@Override
	public void cameraInitialized() {
		// RoomsFragment sets each RoomInfo.fragment to a RoomFragment, so the cast holds once the
		// rooms tab has built its views. Each room's cameraViews map is handed to the camera
		// listener.
		if (user.getRooms() != null) {
			for (RoomInfo roomInfo : user.getRooms())
				this.addCameraListener(((RoomFragment) roomInfo.fragment).cameraViews);
		}
		startAllCamera();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = ((IotApplication) this.getApplication()).getUser();
		// The user is kept in memory only: once the process was killed, sign in again.
		if (user == null) {
			startActivity(new Intent(this, StartCertActivity.class));
			finish();
			return;
		}
		this.setContentView(R.layout.main);

		fragmentManager = getSupportFragmentManager();
		fragments = new Fragment[3];
		navItems = new TabClickListener[3];
		fragments[0] = fragmentManager.findFragmentById(R.id.fragement_rooms);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragement_person);
		fragments[2] = fragmentManager.findFragmentById(R.id.fragement_setting);

		LinearLayout v = (LinearLayout) this.findViewById(R.id.nav_room);
		// The same listener goes on the row and on both of its children, so a tap anywhere on the
		// tab item switches tabs.
		navItems[0] = new TabClickListener(this, R.drawable.nav_room, R.drawable.nav_room_light, 0,
			((ImageButton) v.getChildAt(0)), ((TextView) v.getChildAt(1)));
		v.setOnClickListener(navItems[0]);
		v.getChildAt(0).setOnClickListener(navItems[0]);
		v.getChildAt(1).setOnClickListener(navItems[0]);

		v = (LinearLayout) this.findViewById(R.id.nav_persion);
		v.setTag(new int[] { R.drawable.nav_person, R.drawable.nav_person_light, 1 });
		navItems[1] = new TabClickListener(this, R.drawable.nav_person, R.drawable.nav_person_light, 1,
			((ImageButton) v.getChildAt(0)), ((TextView) v.getChildAt(1)));
		v.setOnClickListener(navItems[1]);
		v.getChildAt(0).setOnClickListener(navItems[1]);
		v.getChildAt(1).setOnClickListener(navItems[1]);

		v = (LinearLayout) this.findViewById(R.id.nav_setting);
		// Inside the settings item's FrameLayout, the icon button is child 0 and the badge image
		// laid over it is child 1. showSettingBadge later makes that badge visible.
		FrameLayout overlapLayout = (FrameLayout) v.getChildAt(0);
		settingBadge = (ImageView) overlapLayout.getChildAt(1);
		v.setTag(new int[] { R.drawable.nav_setting, R.drawable.nav_setting_light, 2 });
		navItems[2] = new TabClickListener(this, R.drawable.nav_setting, R.drawable.nav_setting_light, 2,
			((ImageButton) overlapLayout.getChildAt(0)), ((TextView) v.getChildAt(1)));
		v.setOnClickListener(navItems[2]);
		v.getChildAt(0).setOnClickListener(navItems[2]);
		v.getChildAt(1).setOnClickListener(navItems[2]);
		overlapLayout.getChildAt(0).setOnClickListener(navItems[2]);
		overlapLayout.getChildAt(1).setOnClickListener(navItems[2]);

		// Only fragments 1 and 2 are hidden, so the rooms tab stays visible at start, which
		// matches currentIndex starting at 0.
		transaction = fragmentManager.beginTransaction();
		for (int i = 1; i < fragments.length; i++)
			transaction = transaction.hide(fragments[i]);

		transaction.commit();

		// The init thread starts only when the user has at least one room.
		if (user.getRooms() != null && user.getRooms().size() > 0)
			new InitThread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens an exit confirmation instead of leaving, and returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.info);
			builder.setTitle("关闭应用程序");
			builder.setPositiveButton("确 定", new ExitConfirmListener(this));
			builder.setNegativeButton("取 消", new MainDialogNoOpListener(this));
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
