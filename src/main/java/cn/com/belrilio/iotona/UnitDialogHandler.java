/*
 * Updates UnitSelectDialog on the handler's thread: code 0 hides loading and shows the message as
 * a toast, and code 1 builds one clickable row per loaded unit.
 */
package cn.com.belrilio.iotona;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

final class UnitDialogHandler extends Handler
{
	private UnitSelectDialog dialog;

	UnitDialogHandler(UnitSelectDialog owner)
	{
		dialog = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		{
			dialog.loading.setVisibility(View.INVISIBLE);
			String message = (String) msg.obj;
			Toast.makeText(dialog.getContext(), message, Toast.LENGTH_SHORT).show();
			break;
		}
		case 1:
		{
			dialog.loading.setVisibility(View.INVISIBLE);
			LinearLayout listLine = (LinearLayout) dialog.findViewById(R.id.list_line);
			LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
			// Each unit is a String array, with index 1 shown as the row text and index 0 kept as
			// the row tag for UnitClickListener; all rows share one listener.
			for (String[] unit : (List<String[]>) dialog.units)
			{
				LinearLayout line = (LinearLayout) inflater.inflate(R.layout.list_row, null);
				// Rows are appended without clearing list_line, so a repeated code 1 lists the
				// units again.
				listLine.addView(line);
				((TextView) line.findViewById(R.id.row_txt)).setText(unit[1]);
				line.setTag(unit[0]);
				line.setOnClickListener(dialog.itemClickListener);
			}
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
