package com.vq.mbrochuregp.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.vq.mbrochuregp.client.android.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone would and prints each screen that it reaches with its visible texts:
 * mvn test -Dtest=AppStart (with the server replacement up, see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Phone.reset();
		final Activity launcher = Phone.open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
		print(launcher);
		Phone.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		Activity screen = Phone.follow(launcher);
		while (screen != null)
		{
			print(screen);
			screen = Phone.follow(screen);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("--- dialog ---\n" + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
	}

	private static void print(Activity activity)
	{
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(Phone.texts(activity.getWindow().getDecorView()));
	}
}
