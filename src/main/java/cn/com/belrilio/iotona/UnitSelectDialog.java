/*
 * Full-screen dialog that lists the units open to the current user. onCreate shows loading and
 * starts UnitLoadThread, whose callbacks store the list and post to UnitDialogHandler, which draws
 * the rows; a tap on a row goes to UnitClickListener.
 */
package cn.com.belrilio.iotona;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;
import cn.com.belrilio.callback.ErrorCallback;

public final class UnitSelectDialog extends Dialog implements Callback, ErrorCallback
{
	UserInfo user;
	View loading;
	List units;
	private View.OnClickListener backClickListener = new DismissClickListener(this);
	View.OnClickListener itemClickListener = new UnitClickListener(this);

    /**
     * Created along with the dialog, and Handler's no-argument constructor binds it to the
     * constructing thread's Looper, so the dialog must be built on a thread that has a Looper,
     * such as the main thread.
     */
    private Handler handler = new UnitDialogHandler(this);
	Callback callback;

	public UnitSelectDialog(Context context, Callback callback)
	{
        super(context, R.style.dialog_fullscreen);
		this.callback = callback;
	}

	@Override
	public final void onError(Exception error)
	{
		// Errors close the dialog without a message.
		dismiss();
	}

	@Override
	public final void onSuccess(Object result)
	{
		// Stored before the message is sent, so the handler finds the list in place.
		units = (List) result;
		handler.sendEmptyMessage(1);
	}

	@Override
	public final void onFailure(String result)
	{
		handler.obtainMessage(0, result).sendToTarget();
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		user = ((IotApplication) getContext().getApplicationContext()).getUser();
		TextView listName = (TextView) findViewById(R.id.list_name);
		listName.setText("请选择单位");
		findViewById(R.id.btn_back).setOnClickListener(this.backClickListener);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		new UnitLoadThread(this).start();
	}
}
