/*
 * Collects a customer name and email address and asks, through a local "SEND_MAIL_SERVICE"
 * broadcast, for the current simulation to be mailed. onCreate reads the draft, promotion code and
 * simulation results from the launching intent and pre-fills the fields from the stored customer.
 * The send button runs validateInput and, on success, shows a progress dialog and sends the
 * broadcast. Replies on "SEND_MAIL_SERVICE_STAT" go to statusReceiver, which is registered only
 * while the activity is resumed.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.model.SimulationDraft;
import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.util.DeviceUtil;
import com.vq.template.android.util.JsonMapper;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class SendEmailActivity extends BaseActivity implements OnClickListener {
	
	private TextView emailText = null;
	private TextView nameText;
	private RadioGroup subscribeGroup;
	private TextView disclaimerText;
	private Button sendButton;
	/**
	 * Shown when the send request goes out; it is package-private, so other code in this package
	 * can reach it.
	 */
	ProgressDialog progressDialog;
	private AppDataRepository repository = new AppDataRepository();
	/**
	 * Read from the repository in onCreate; null means no profile is registered and blocks
	 * sending.
	 */
	MCustomer customer = null;
	private SimulationDraft draft;
	private String promotionCode = null;
	private ArrayList<SimulationResult> simulationResults = null;
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so one message appears per tap:
	 * missing customer, missing draft, empty name, then an email that does not match
	 * Patterns.EMAIL_ADDRESS.
	 */
	private boolean validateInput() {
		boolean ok = false;
		if (customer == null) {
			Toast.makeText(this, "Anda belum melakukan registrasi profile. Silahkan lakukan registrasi (Klik button Get Promotion Code).", Toast.LENGTH_LONG).show();
		} else if (draft == null) {
			Toast.makeText(this, "Anda belum mengisi data simulasi", Toast.LENGTH_LONG).show();
		} else if (StringUtil.isEmpty(nameText.getText().toString())) {
			nameText.setError(getString(R.string.send_mail_custname_null));
			DialogUtil.showMessage(this, getString(R.string.send_mail_custname_null));
		} else if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText()).matches()) {
			emailText.setError(getString(R.string.send_mail_emailadd_wrongformat));
			DialogUtil.showMessage(this, getString(R.string.send_mail_emailadd_wrongformat));
		} else {
			ok = true;
		}
		return ok;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
			case R.id.btnSendMail:
				if (validateInput()) {
					progressDialog = ProgressDialog.show(SendEmailActivity.this, "", "Sending Email");
					
					// The customer is read again and its name and email fields are overwritten
					// with what the user typed before they go into the intent.
					customer = repository.getCustomer();
					customer.custEmail = emailText.getText().toString();
					customer.custName = nameText.getText().toString();
					
					intent = new Intent("SEND_MAIL_SERVICE");
					intent.putExtra("custId", customer.custId);
					intent.putExtra("sendmailCustname", customer.custName);
					intent.putExtra("sendmailAdress", emailText.getText().toString());
					String flagPromo = null;
					// The radio choice sets both the broadcast flag ("1" or "0") and the
					// customer's subscribe field; anything other than the Yes button, including no
					// choice, counts as 0.
					if (subscribeGroup.getCheckedRadioButtonId() == R.id.rbYes) {
						flagPromo = "1";
						customer.subscribe = 1;
					} else {
						flagPromo = "0";
						customer.subscribe = 0;
					}
					intent.putExtra("flagPromo", flagPromo);
					intent.putExtra("promotionCode", promotionCode);
					// validateInput already rejected a null draft, so this branch runs on every
					// send; each result becomes its own JSON object inside one array.
					if(draft != null){
			    		JSONArray simulationResult = new JSONArray();
				    		for (SimulationResult result : simulationResults) {
				    			simulationResult.put(JsonMapper.toJson(result));
				    		}
			    		Log.e("ERROR", JsonMapper.toJson(simulationResults).toString());
			    		// The draft and the results travel as JSON strings, with the app's version
			    		// name alongside.
			    		intent.putExtra("sendmailSimContent", JsonMapper.toJson(draft).toString());
			    		intent.putExtra("simulasiResult", simulationResult.toString());
			    		intent.putExtra("simulasiVersion", DeviceUtil.getAppVersionName(this));
			    	}
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_send_mail);
		Bundle extras = getIntent().getExtras();
		emailText = (TextView) findViewById(R.id.usrEmail);
		nameText = (TextView) findViewById(R.id.usrName);
		subscribeGroup = (RadioGroup) findViewById(R.id.rgSubscribe);
		disclaimerText = (TextView) findViewById(R.id.tvDiscSubscribe);
		disclaimerText.setText(repository.getParameterText("DISCLAIMER_SUBSCRIBE"));
		sendButton = (Button)findViewById(R.id.btnSendMail);
    	sendButton.setOnClickListener(this);
    	customer = repository.getCustomer();
    	// The keys match those SimulasiResultActivity puts; "promotionCode" is absent when no code
    	// is stored there, which leaves promotionCode null.
    	draft = (SimulationDraft) extras.getSerializable("data");
    	promotionCode = extras.getString("promotionCode");
    	simulationResults = (ArrayList<SimulationResult>) extras.getSerializable("result");
		// Without a stored customer the fields start empty, and validateInput later refuses to
		// send.
		if (customer != null) {
			emailText.setText(customer.custEmail);
			nameText.setText(customer.custName);
		}
	}
	
	//Status Receiver starts
		BroadcastReceiver statusReceiver = new SendEmailStatusReceiver(this);

		@Override
		protected void onPause() {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
			super.onPause();
		}

		@Override
		protected void onResume() {
			// Registered on every resume and removed on every pause, so the receiver only sees
			// status broadcasts while this screen is in front.
			IntentFilter intentFilter = new IntentFilter("SEND_MAIL_SERVICE_STAT");
	        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);
			super.onResume();
		}
		// Status Receiver ends

}
