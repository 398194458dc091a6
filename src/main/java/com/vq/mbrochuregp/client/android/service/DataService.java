/*
 * Background Android service that loads the data helpers and routes local broadcasts to two
 * receivers. onCreate builds the helper objects, then registers one download receiver for nine
 * actions and a separate receiver for mail. Each start command answers with a KEY_SERVICE_STARTED
 * broadcast, so callers can wait for the receivers to be in place before sending requests. The
 * receivers are built with this service during field initialisation, before onCreate runs, so they
 * must read the helper fields only when a broadcast arrives.
 */
package com.vq.mbrochuregp.client.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.data.LogoService;
import com.vq.mbrochuregp.client.android.data.MailService;
import com.vq.mbrochuregp.client.android.data.ParamService;
import com.vq.mbrochuregp.client.android.data.ProductService;
import com.vq.mbrochuregp.client.android.data.ProfileImageLoader;
import com.vq.mbrochuregp.client.android.data.PromoService;
import com.vq.mbrochuregp.client.android.data.UniqueIdService;

public class DataService extends Service {
	private final String TAG = "DataService";

	App app;

	ProfileImageLoader profileLoader;
	ProductService productService;
	PromoService promoService;
	MailService mailService;
	LogoService logoService;
	UniqueIdService uniqueIdService;
	ParamService paramService;

	/**
	 * Returning null means clients cannot bind; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each call starts a new unpooled thread, and nothing joins or tracks it.
	 */
	final void runInBackground(Runnable runnable) {
		Thread t = new Thread(runnable);
		t.start();
	}

	// handles the download and master data requests
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	// handles the mail requests
	private BroadcastReceiver mailReceiver = new MailReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();

		Log.e(TAG, "Data service created");

		app = (App) getApplication();
		profileLoader = new ProfileImageLoader();
		productService = new ProductService();
		promoService = new PromoService();
		mailService = new MailService();
		logoService = new LogoService();
		uniqueIdService = new UniqueIdService();
		paramService = new ParamService();

		// The same receiver instance is registered once per action, so it must tell requests apart
		// by the intent's action.
		IntentFilter dwldFilter = new IntentFilter("DWLD_PROFILE_FILE");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
				dwldFilter);

		IntentFilter dwldFilter1 = new IntentFilter("DWLD_BANNER_FILE");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter1);

		IntentFilter dwldFilter2 = new IntentFilter("GET_PRODUCT_PROFILE");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter2);
		
		IntentFilter dwldFilter4 = new IntentFilter("CHECK_PROD_PROFILE_STAT");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter4);

		IntentFilter dwldFilter5 = new IntentFilter("GET_PARAM_MASTER");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter5);

		IntentFilter dwldFilter7 = new IntentFilter("SAVE_GCM_ID");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter7);
		
		IntentFilter dwldFilter8 = new IntentFilter("GET_PROMO_CODE");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter8);
		
		IntentFilter dwldFilter9 = new IntentFilter("GET_UNIQUEID");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter9);
		
		IntentFilter dwldFilter10 = new IntentFilter("DWLD_LOGO_FILE");
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, dwldFilter10);
		
		IntentFilter mailfilter = new IntentFilter("SEND_MAIL_SERVICE");
		LocalBroadcastManager.getInstance(this).registerReceiver(mailReceiver,mailfilter);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "Dataservice destroyed");
		// Unregistering a receiver removes it from every filter it was registered with, which
		// covers all nine download actions in one call.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mailReceiver);

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on every start request, not only the first. START_NOT_STICKY means the system
		// will not recreate the service after killing it unless a new start request arrives.
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("KEY_SERVICE_STARTED"));
		return START_NOT_STICKY;
	}

}
