/*
 * Starts the app the way a launcher would. It resolves the manifest's launcher activity for this
 * package, builds it through Robolectric, and prints the activity's title and the visible texts of
 * its content view.
 */
package cn.com.belrilio.iotona;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start (README): the manifest's launcher activity, started as Android would, and what its screen shows. */
public class AppLauncher extends AppCase {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match, so the test throws IndexOutOfBoundsException if no launcher
		// activity is declared.
		ResolveInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, entry.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("== " + activity.getTitle() + " (" + entry.activityInfo.name + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	/**
	 * Walks the view tree depth-first and skips invisible or gone views together with their
	 * children. EditText is tested before TextView because it extends it, and edit fields print in
	 * brackets so an empty input shows as [].
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText)
			System.out.println("[" + ((EditText) view).getText() + "]");
		else if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
