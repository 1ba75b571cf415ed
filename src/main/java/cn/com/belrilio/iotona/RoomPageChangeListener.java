/*
 * Keeps the room tabs in step with the pager: selecting a page highlights the tab with the same
 * index, while scroll events are ignored.
 */
package cn.com.belrilio.iotona;

import android.support.v4.view.ViewPager;

final class RoomPageChangeListener implements ViewPager.OnPageChangeListener
{
	private RoomFragment fragment;

	RoomPageChangeListener(RoomFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
	@Override
	public final void onPageScrolled(int index, float offset, int pixels)
	{
	}
	@Override
	public final void onPageSelected(int pageIndex)
	{
		fragment.highlightTab(pageIndex);
	}
}
