/*
 * Handles a successful unit selection by storing the returned UserInfo as the app's user through
 * the owner's activity, then opening the main screen.
 */
package cn.com.belrilio.iotona;

import cn.com.belrilio.api.UserInfo;
import cn.com.belrilio.callback.Callback;

final class UnitSelectedCallback implements Callback
{
	private StartCertHandler owner;

	UnitSelectedCallback(StartCertHandler startCertHandler)
	{
		owner = startCertHandler;
	}

    @Override
	public final void onSuccess(Object result)
	{
    	// A result that is not a UserInfo throws ClassCastException here, before the user is set.
    	UserInfo selectedUnit = (UserInfo) result;
		owner.activity.app.setUser(selectedUnit);
		StartCertActivity.openMain(owner.activity);
	}
}
