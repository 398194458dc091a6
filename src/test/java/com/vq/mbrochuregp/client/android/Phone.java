package com.vq.mbrochuregp.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.activity.LauncherActivity;
import com.vq.mbrochuregp.client.android.service.DataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Plays the phone for the tests and the start: opens activities, creates the DataService that the
 * app starts, and runs the main looper while the service's threads work.
 */
public final class Phone
{
	private static ServiceController<DataService> service;
	/**
	 * Background tasks (AsyncTask) wait here until the next idle, as a phone's network calls take
	 * a while: the services that the screen starts are up before their answers come.
	 */
	private static final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();

	private Phone()
	{
	}

	/**
	 * Forgets the previous test's broadcast receivers and service, and points the app at the server
	 * replacement.
	 */
	public static void reset() throws Exception
	{
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		service = null;
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		AppConfig.serverUrl = System.getProperty("mbrochure.server", "http://localhost:8480/");
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * The real start: runs LauncherActivity until it opens the main menu, whose intent it returns.
	 */
	public static Intent start() throws Exception
	{
		final Activity launcher = open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
		waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		return shadowOf(launcher).getNextStartedActivity();
	}

	/**
	 * Opens the activity that the given one started last, or returns null when it started none.
	 */
	public static Activity follow(Activity from) throws Exception
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			return null;
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return open(type, next);
	}

	/**
	 * Creates the DataService for each start request, as the phone would, then runs the main looper.
	 */
	public static void idle()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null)
		{
			if (service == null)
				service = Robolectric.buildService(DataService.class, started).create();
			service.withIntent(started).startCommand(0, 1);
		}
		Runnable task;
		while ((task = tasks.poll()) != null)
			new Thread(task).start();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, for 20 seconds at most.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			Thread.sleep(20);
		}
	}

	/**
	 * The texts of the visible text views under the view, one a line.
	 */
	public static String texts(View view)
	{
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				out.append(texts(group.getChildAt(i)));
		}
		return out.toString();
	}
}
