/*
 * One bottom navigation tab: holds its normal and selected icons plus its index, and forwards
 * clicks to MainActivity.switchTab with that index.
 */
package cn.com.belrilio.iotona;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class TabClickListener implements View.OnClickListener
{
    private int selectedIcon;
    private int normalIcon;
    private ImageButton icon;
    private TextView label;
    private MainActivity activity;
    private int position;

    public TabClickListener(MainActivity owner, int normal, int selected, int index, ImageButton button, TextView textView)
    {
        activity = owner;
        normalIcon = normal;
        selectedIcon = selected;
        position = index;
        icon = button;
        label = textView;
    }

    /**
     * A selected tab shows the selected icon, bold label text and the nav_sel color; an unselected
     * one goes back to the normal icon, regular text and the nav color.
     */
    public final void setSelected(boolean selected)
    {
        icon.setImageResource(selected ? selectedIcon : normalIcon);
        label.getPaint().setFakeBoldText(selected);
        label.setTextColor(activity.getResources().getColor(selected ? R.color.nav_sel : R.color.nav));
    }

	@Override
	public final void onClick(View v)
	{
		activity.switchTab(position);
	}
}
