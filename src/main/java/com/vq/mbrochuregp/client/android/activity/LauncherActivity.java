/*
 * Shows the splash screen while startup work runs elsewhere, and decides when to move on to
 * MainActivity. onCreate prepares the data directory, shows the version and logo, and starts push
 * registration when no usable id is stored. onResume registers one status receiver for six local
 * broadcast actions and starts DataService. Four nullable Boolean flags record the startup
 * results, and checkNavigation reads them to either open the main screen and finish, or hide the
 * progress layout and show a retry dialog. The GCM id and the app version it was saved under are
 * kept together in App.preferences.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.mbrochuregp.client.android.service.DataService;
import com.vq.template.android.util.DateUtil;
import com.vq.template.android.util.DeviceUtil;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.FileUtil;

import java.io.File;
import java.util.Date;

public class LauncherActivity extends BaseActivity
{
    ImageView logoView;
    private TextView versionView;
    LinearLayout progressLayout;
    AppDataRepository repository;
    GoogleCloudMessaging gcmClient;
    String gcmId = "";
    
    /**
     * A stored id is usable only if it was saved under the current app version code; otherwise an
     * empty string is returned so the caller registers again. The Integer.MIN_VALUE default makes
     * a missing version compare unequal to a real version code.
     */
    private String getStoredGcmId(Context context)
    {
        String regId = App.preferences.getString("gcmId", "");
        if (regId.isEmpty())
        {
            Log.e("LauncherActivity", "Registration not found.");
            return "";
        }
        int registeredVersion = App.preferences.getInt("APPVERSION", Integer.MIN_VALUE);
        int currentVersion = SimulasiResultActivity.getAppVersionCode(context);
        if (registeredVersion != currentVersion)
        {
            Log.e("LauncherActivity", "App version changed.");
            return "";
        }
        return regId;
    }
    
    /**
     * Tri-state: null means that status has not been reported yet, and true or false is its
     * outcome. checkNavigation waits while any flag it needs is still null.
     */
    Boolean paramMasterReady, productProfileReady, uniqueIdReady, logoReady;
    boolean isReady;
    private Dialog retryDialog;
    private void showRetryDialog()
    {
        // Only one retry dialog at a time: a new one is built only when none exists or the
        // previous one is no longer showing.
        if (retryDialog == null || !retryDialog.isShowing())
        {
            retryDialog = DialogUtil.showConfirmDialog(this, "Mencoba Ulang Koneksi", 
                    getString(R.string.retry_download_parameter), new RetryDialogListener(this), false);
        }
    }
    
    /**
     * Writes the id together with the current version code, which is what getStoredGcmId compares
     * against on the next launch.
     */
    final void saveRegistration(Context context, String regId)
    {
        int appVersion = SimulasiResultActivity.getAppVersionCode(context);
        App.preferences.put("gcmId", regId);
        App.preferences.put("APPVERSION", appVersion);
    }
    
    // Opens the main screen once every startup status has arrived, otherwise offers a retry.
    final void checkNavigation()
    {
        Intent intent;
        // dataUpdated is reset on every call and set to 1 only when both data downloads have
        // reported success.
        App.preferences.put("dataUpdated", 0);
        if (paramMasterReady != null && productProfileReady != null)
        {
            if (productProfileReady && paramMasterReady)
            {
                // A successful data refresh stamps paramLastUpdDt, which the next branch treats as
                // proof that usable data exists on the device.
                App.preferences.put("paramLastUpdDt", DateUtil.toTimestamp(new Date()));
                App.preferences.put("dataUpdated", 1);
            }
        }
        // Example: an earlier run stored a timestamp, and now the parameter download fails but the
        // unique id and logo succeed. Once all four flags are set, the user still reaches
        // MainActivity with the older data. Without any timestamp, the else branch can only offer
        // a retry.
        if (App.preferences.getLong("paramLastUpdDt", 0)>0)
        {
            if (paramMasterReady != null && productProfileReady != null && logoReady != null && uniqueIdReady != null)
            {
                if (uniqueIdReady && logoReady)
                {
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    progressLayout.setVisibility(View.GONE);
                    finish();
                }
                else
                {
                    progressLayout.setVisibility(View.GONE);
                    showRetryDialog();
                }
            }
        }
        else
        {
            if (uniqueIdReady != null && paramMasterReady != null && logoReady != null && productProfileReady != null)
            {
                progressLayout.setVisibility(View.GONE);
                showRetryDialog();
            }
        }
    }
    
    private void registerInBackground(Context context)
    {
        new RegisterGcmTask(this, context).execute(null, null, null);
    }
    
    /**
     * One receiver instance serves every startup action registered in onResume.
     */
    BroadcastReceiver statusReceiver = new LauncherStatusReceiver(this);
    
    void broadcastLogoDownload(String fileName)
    {
        Intent intent = new Intent("DWLD_LOGO_FILE");
        intent.putExtra("DWLD_LOGO_FILE_NAME", fileName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    private void initViews()
    {
        logoView = (ImageView) findViewById(R.id.bcafLogo);
        versionView = (TextView) findViewById(R.id.tvVersion);
        progressLayout = (LinearLayout) findViewById(R.id.launcherProgressLayout);
    }
    
    private void startDataService()
    {
        Intent dataService = new Intent(this, DataService.class);
        startService(dataService);
    }
    
    /**
     * Returns true only when Play services are available. A fixable problem shows the platform's
     * error dialog with request code 9000; any other problem finishes the activity.
     */
    private boolean checkPlayServices()
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(
                resultCode, this, 9000).show();
            }
            else
            {
                Log.e("", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
    
    /**
     * Creates the data directory on first use and leaves an existing one alone.
     */
    private void ensureDataDir()
    {
        File file = new File(AppConstants.DATA_DIR);
        if (!file.exists())
        {
            FileUtil.createDirectory(AppConstants.DATA_DIR);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        System.exit(0);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // An EXIT_APP extra makes this activity end the process at once instead of showing the
        // splash screen.
        if (intent.hasExtra("EXIT_APP")){
        	finish();
        	System.exit(0);
        }else{
	        setContentView(R.layout.activity_launcher);
	        
	        repository = new AppDataRepository();
	        ensureDataDir();
	        
	        initViews();
	        
	        versionView.setText("Versi Aplikasi "+DeviceUtil.getAppVersionName(context));
	        // BitmapFactory.decodeFile returns null when the file is missing or unreadable, which
	        // leaves the image view empty.
	        logoView.setImageBitmap(BitmapFactory.decodeFile(App.logoPath));
	        
	        if (checkPlayServices())
	        {
	            gcmClient = GoogleCloudMessaging.getInstance(this);
	            gcmId = getStoredGcmId(this);
	            // An empty id means either nothing was stored or the app version changed since it
	            // was stored.
	            if (gcmId.isEmpty())
	            {
	                registerInBackground(this);
	            }
	        }
	        else
	        {
	            GooglePlayServicesUtil.getErrorDialog(1, this, 2);
	        }
	        
	        App.preferences.put("checkAppUpdate", 1);
        }
    }
    
    @Override
    protected void onPause()
    {
        // unregisterReceiver drops all six registrations of statusReceiver at once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onPause();
    }

    
    @Override
    protected void onResume()
    {
    	// RECEIVER UNTUK INITIALISATION START
        IntentFilter serviceStarted = new IntentFilter("KEY_SERVICE_STARTED");
        // Receivers are registered before DataService is started below, so statuses it reports
        // afterwards reach statusReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, serviceStarted);
        
        IntentFilter productDownload = new IntentFilter("GET_PARAM_MASTER_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, productDownload);
        
        IntentFilter productProfileStatus = new IntentFilter("KEY_PRODUCT_PROFILE_STAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, productProfileStatus);
        
        IntentFilter gcmStatus = new IntentFilter("SAVE_GCM_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, gcmStatus);

        IntentFilter uniqueIdStatus = new IntentFilter("GET_UNIQUEID_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, uniqueIdStatus);
        
        IntentFilter logoFileStatus = new IntentFilter("DWLD_LOGO_FILE_STAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, logoFileStatus);
        // RECEIVER UNTUK INITIALISATION END
        
        // UNTUK INITIALISATION START
        if (!checkPlayServices())
        {
            GooglePlayServicesUtil.getErrorDialog(1, this, 2);
        }
        
        // Called on every resume; starting a service that is already running delivers another
        // start request to it rather than creating a second instance.
        startDataService();
        // UNTUK INITIALISATION END
        
        super.onResume();
    }
}
