/*
 * Tab click handler. If the fragment's devicePager exists, it scrolls there with animation to this
 * tab's index, and it highlights that tab in either case.
 */
package cn.com.belrilio.iotona;

import android.view.View;

final class RoomTabClickListener implements View.OnClickListener {
	private RoomFragment fragment;

	private int tabIndex;

	public RoomTabClickListener(RoomFragment fragment, int tabIndex) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.devicePager != null) {
			fragment.devicePager
					.setCurrentItem(tabIndex, true);
		}
		fragment.highlightTab(tabIndex);
	}

}
