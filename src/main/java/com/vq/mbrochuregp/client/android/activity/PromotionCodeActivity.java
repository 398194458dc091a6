/*
 * Collects a customer's name, birth date, phone and email to request a promotion code for a
 * simulation draft handed in under the data extra. The form is pre-filled from the stored
 * customer, and the calendar button opens a date picker whose choices go to DobDateSetListener.
 * When the get-code button is tapped, the form is validated and the customer is saved locally. If
 * a connection is available, a GET_PROMO_CODE local broadcast then carries the customer with the
 * draft's vehicle condition and OTR value while a progress dialog shows. Replies arrive as
 * GET_PROMO_CODE_STATUS and are handled by PromoCodeStatusReceiver only while the screen is
 * resumed.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.model.SimulationDraft;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.util.ConnectionUtil;
import com.vq.template.android.util.DeviceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PromotionCodeActivity extends BaseActivity implements View.OnClickListener 
{
	final private String logTag = "PromotionCodeActivity";
	private ImageButton calendarButton;
	private ScrollView scrollView;
	/**
	 * Today's date at creation; it is used as the date picker's starting value.
	 */
	private int dayOfMonth;
	private int month;
	private int year;
	private Calendar calendar;
	private RadioGroup subscribeGroup;
	private TextView subscribeDisclaimer;
	ProgressDialog progressDialog;
	EditText dobField = null;
	private EditText nameField = null;
	private EditText phoneField = null;
	private EditText emailField = null;
	private Button getPromoButton = null;
	private SimulationDraft draft;
	private AppDataRepository repository = new AppDataRepository();
	
	private MCustomer customer = null;
	
	/**
	 * The same pattern parses typed dates and formats the stored birth date, so a saved date of 5
	 * March 1990 shows as 05/03/1990 and parses back.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Checks run in field order and stop at the first failure, so at most one field shows an error
	 * per tap.
	 */
	private boolean validateForm(){
		if(nameField.getText().toString().length() == 0){
			nameField.setError(getString(R.string.validasi_cust_name_null));
			return false;
		}else if(dobField.getText().toString().length() == 0){
			dobField.setError(getString(R.string.validasi_cust_dob_null));
			return false;
		}else if(dateFormat.parse(dobField.getText().toString(), new ParsePosition(0)) == null){
			dobField.setError(getString(R.string.validasi_cust_dob_format));
			return false;
		}else if(phoneField.getText().toString().length() == 0){
			phoneField.setError(getString(R.string.validasi_cust_phone_null));
			return false;
		}else if(emailField.getText().toString().length() == 0){
			emailField.setError(getString(R.string.validasi_cust_email_null));
			return false;
		}else if(!Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()){
			emailField.setError(getString(R.string.send_mail_emailadd_wrongformat));
			return false;
		}
		return true;
	}
	
	public void saveCustomer(){
		// The stored customer record is updated; a first-time user without one gets a new record.
		customer = repository.getCustomer();
		if(customer == null)
			customer = new MCustomer();
		try {
			customer.custDob = dateFormat.parse(dobField.getText().toString());
		} catch (ParseException e) {
			// validateForm has already refused a date that does not parse.
			e.printStackTrace();
		}
		customer.custName = String.valueOf(nameField.getText());
		customer.custPhone = String.valueOf(phoneField.getText());
		customer.custEmail = String.valueOf(emailField.getText());
		// Any choice other than the yes button, including no choice at all, stores 0.
		customer.subscribe = subscribeGroup.getCheckedRadioButtonId() == R.id.rbYes? 1 : 0 ;
		customer.custImei = DeviceUtil.getImei(this);
		App.db.saveCustomer(customer);
	}
	
	BroadcastReceiver promoStatusReceiver = new PromoCodeStatusReceiver(this);
	
	public void requestPromoCode(MCustomer cust, String kondisi, Double otrVal)
	{
		// progressDialog holds the dialog being shown; this method does not dismiss it.
		progressDialog = ProgressDialog.show(this, "", "Loading data");
		Intent intent = new Intent("GET_PROMO_CODE");
	    intent.putExtra("PROMOTION_CUST_DATA", cust);
	    intent.putExtra("CUST_OTR", otrVal);
	    intent.putExtra("KONDISI_KENDARAAN", kondisi);
	    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	public void fetchPromoCode(){
		String result = ConnectionUtil.getConnectionError(this);
		// getConnectionError returns a message when there is no usable connection; the request is
		// then not sent and the user sees only the toast.
		if(result != null){
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}else{
			// customer is the record that saveCustomer has just saved.
			requestPromoCode(customer, draft.kondisiKenderaan, draft.otr);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnGetPromoCode){
			if(validateForm()){
				saveCustomer();
				fetchPromoCode();
			}
		}else{
			// The only other view using this listener is the calendar button. showDialog builds
			// the picker once through onCreateDialog and reuses it on later taps.
			showDialog(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_promotion_code);
		Bundle extras = getIntent().getExtras();
		// The caller must supply extras holding a SimulationDraft under data. With no extras at
		// all, getExtras returns null and this line throws.
		draft = (SimulationDraft) extras.getSerializable("data");
		
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		calendarButton = (ImageButton)findViewById(R.id.imageButton1);
		calendar = Calendar.getInstance();
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		dobField = (EditText) findViewById(R.id.usrDob);
		nameField = (EditText) findViewById(R.id.usrName);
		phoneField = (EditText) findViewById(R.id.usrPhoneNo);
		emailField = (EditText) findViewById(R.id.usrEmail);
		subscribeGroup = (RadioGroup) findViewById(R.id.rgSubscribe);
		
		subscribeDisclaimer = (TextView) findViewById(R.id.tvDiscSubscribe);
		subscribeDisclaimer.setText(repository.getParameterText("DISCLAIMER_SUBSCRIBE"));
		getPromoButton = (Button) findViewById(R.id.btnGetPromoCode);
		
		customer = repository.getCustomer();
		if(customer != null){
			// Missing stored values become empty fields rather than the text null.
			dobField.setText(customer.custDob != null ? dateFormat.format(customer.custDob) : null);
			nameField.setText(customer.custName != null ? String.valueOf(customer.custName) : null);
			phoneField.setText(customer.custPhone != null ? String.valueOf(customer.custPhone) : null);
			emailField.setText(customer.custEmail != null ? String.valueOf(customer.custEmail) : null);
		 
		}
		calendarButton.setOnClickListener(this);
		getPromoButton.setOnClickListener(this);
		
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DobDateSetListener(this);
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every dialog request yields a date picker starting at the date
		// taken in onCreate.
		return new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
	}
	
	@Override
	protected void onPause(){
		// Pairs with onResume; a status broadcast sent while the screen is paused is not received
		// here.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(promoStatusReceiver);
		super.onPause();
	}
	
	@Override
    protected void onResume(){
		IntentFilter promoFilter = new IntentFilter("GET_PROMO_CODE_STATUS");
		LocalBroadcastManager.getInstance(this).registerReceiver(promoStatusReceiver, promoFilter);
		super.onResume();
	}
	
}
