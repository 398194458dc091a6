/*
 * Home screen reached after startup. Three buttons slide in with their own animations and open the
 * promo, simulation and about screens, while a banner image is loaded into the top view. Startup
 * work in MainStartupRunnable is posted to a handler so it runs after onCreate returns. A banner
 * receiver listens for banner download status only while the screen is resumed, and Back asks for
 * exit confirmation instead of leaving.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.ImageUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout promoButton;
	private LinearLayout simulationButton;
	private LinearLayout aboutButton;
	ImageView bannerView;
	/**
	 * Created on the main thread, so the runnables posted to it run on the UI thread.
	 */
	private Handler handler = new Handler();

	boolean isReady;

	AppDataRepository repository = new AppDataRepository();
	
	private void showExitDialog() {
		DialogUtil.showConfirmDialog(this, "Keluar Aplikasi", getString(R.string.exit_app_confirmation),new ExitDialogListener(this),true);
	}

	BroadcastReceiver bannerReceiver = new BannerStatusReceiver(this);
	
	/**
	 * Each button gets its own animation resource, so the three can move differently.
	 */
	private void initButtons() {
		promoButton = (LinearLayout) findViewById(R.id.btnMainProdukPromo);
		Animation promoMove = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move);
		Animation simulasiMove = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move1);
		Animation aboutMove = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move2);
	
		promoButton.startAnimation(promoMove);
		
		simulationButton = (LinearLayout) findViewById(R.id.btnMainSimulasi);
		simulationButton.startAnimation(simulasiMove);
		
		aboutButton = (LinearLayout) findViewById(R.id.btnMainAbout);
		aboutButton.startAnimation(aboutMove);
		
		promoButton.setOnClickListener(this);
		simulationButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
	}

	@Override
	public void broadcastAction(String action) {
		// Sends a local broadcast that carries only the action; receivers registered in this
		// process for that action get it.
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	public void onClick(View view) {
		// Stays null for any other view id, so unrecognised clicks start nothing.
		Intent intent = null;
		if (view.getId() == R.id.btnMainProdukPromo) {
			intent = new Intent(this, ProductPromoActivity.class);

		} else if (view.getId() == R.id.btnMainSimulasi) {
			intent = new Intent(this, SimulationMenuActivity.class);

		} else if (view.getId() == R.id.btnMainAbout) {
			intent = new Intent(this, AboutActivity.class);

		} 
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_main);

		initButtons();
		bannerView = (ImageView) findViewById(R.id.bcafBanner);
		ImageUtil.loadImage(this, bannerView);
		
		// Posting defers the startup work to a later turn of the main loop instead of running it
		// in the middle of onCreate.
		handler.post(new MainStartupRunnable(this));
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so the banner view is updated only while the
		// screen is visible.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter statusFilter = new IntentFilter("DWLD_BANNER_FILE_STAT");
		LocalBroadcastManager.getInstance(this).registerReceiver(bannerReceiver, statusFilter);
		super.onResume();
	}

}
