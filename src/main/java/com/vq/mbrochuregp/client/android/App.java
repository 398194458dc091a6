package com.vq.mbrochuregp.client.android;

import android.app.Application;

import com.vq.template.android.util.Preferences;

/**
 * Holds the app-wide stores; they are set up before any activity or service is created.
 */
public class App extends Application
{
	public static Preferences preferences;
	public static AppDatabase db;
	/**
	 * The logo file that the logo download writes and the launcher shows.
	 */
	public static String logoPath;

	@Override
	public void onCreate()
	{
		super.onCreate();
		AppConstants.DATA_DIR = getFilesDir().getAbsolutePath() + "/data/";
		logoPath = AppConstants.DATA_DIR + AppConstants.LOGO_FILE;
		preferences = new Preferences(this);
		db = new AppDatabase(this);
	}
}
