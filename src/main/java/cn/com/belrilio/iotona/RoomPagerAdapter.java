/*
 * Pager adapter over the fragment's pages list, where each page object is the View itself; views
 * are added to the ViewPager when instantiated and removed when destroyed.
 */
package cn.com.belrilio.iotona;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class RoomPagerAdapter extends PagerAdapter
{
	private RoomFragment fragment;

	RoomPagerAdapter(RoomFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) fragment.pages.get(position));
	}
	@Override
	public final void finishUpdate(View container)
	{
	}
	@Override
	public final int getCount()
	{
		// Read live from fragment.pages, so the list should change only together with a call to
		// notifyDataSetChanged.
		return fragment.pages.size();
	}
	@Override
	public final int getItemPosition(Object object)
	{
		// The base implementation returns POSITION_UNCHANGED, so existing pages are not moved or
		// dropped after a data change.
		return super.getItemPosition(object);
	}
	@Override
	public final Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView((View) fragment.pages.get(position));
		return fragment.pages.get(position);
	}
	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader)
    {
    }
	@Override
	public final Parcelable saveState()
    {
    	// No adapter state is saved, and restoreState ignores what it is given.
    	return null;
    }
	@Override
	public final void startUpdate(View container)
    {
    }
}
