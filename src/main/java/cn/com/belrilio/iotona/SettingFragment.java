/*
 * Settings tab that shows the installed version name and starts a VersionCheckThread.
 * SettingsMessageHandler and UpdateClickListener act on this fragment's shared version fields and
 * update flags.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrilio.util.LogUtil;

/**
 * 设置中心
 *
 */
public class SettingFragment extends Fragment {
	private View   v;
	ImageView      newVersionImg;
	Activity       activity;
	String         lastVsn;
	String         currVsn;
	String         updateUrl = null;
	boolean        isOnUpdate = false;
	Handler updateHandler = new SettingsMessageHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		TextView tv = (TextView) v.findViewById(R.id.version);
		newVersionImg = (ImageView) v.findViewById(R.id.img_version_new);
		((View) newVersionImg.getParent()).setOnClickListener(new UpdateClickListener(this));
		String packageName = activity.getApplicationInfo().packageName;

		// If the package lookup fails, currVsn stays null and the version text shows as empty.
		try {
			currVsn = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			LogUtil.logError("initVersion", e);
		}

		tv.setText(currVsn);
		new VersionCheckThread(this, packageName).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.setting, container, false);
		return v;
	}

	/**
	 * Returns 0 instead of throwing for null or unparsable input. "1.2" gives 1.2f, and "abc" or
	 * null gives 0.
	 */
	static float parseFloatOrZero(String f) {
		float r = 0;
		try {
			r = Float.parseFloat(f);
		} catch (Exception e) {
		}
		return r;
	}
}
