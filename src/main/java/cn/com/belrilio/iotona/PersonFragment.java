/*
 * Person tab that fills four text fields from the user held in IotApplication and sends taps on
 * the request button to OpenCertPwdClickListener.
 */
package cn.com.belrilio.iotona;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.belrilio.api.UserInfo;

/**
 * 个人中心
 *
 */
public class PersonFragment extends Fragment {
	private View v;

	/**
	 * onCreateView has already inflated v when this runs, so the lookups here find their views.
	 * The user is reached through the activity's application object.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UserInfo user = ((IotApplication) this.getActivity().getApplication()).getUser();
		((TextView) v.findViewById(R.id.txt_user_name)).setText(user.getUserName());
		((TextView) v.findViewById(R.id.txt_user_account)).setText(user.getUserAccount());
		((TextView) v.findViewById(R.id.txt_user_mail)).setText(user.getUserMail());
		((TextView) v.findViewById(R.id.txt_user_address)).setText(user.getBusinessAddress());

		v.findViewById(R.id.request).setOnClickListener(new OpenCertPwdClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.person, container, false);
		return v;
	}
}
