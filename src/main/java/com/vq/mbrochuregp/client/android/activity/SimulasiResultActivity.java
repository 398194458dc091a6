/*
 * Shows the results of a vehicle credit or budget simulation as a table built row by row in code,
 * with a disclaimer and buttons for getting a promotion code, exporting and emailing. onCreate
 * reads the result list, draft and simulation type from the intent, picks the disclaimer and the
 * budget flag from the type, and hands the list to buildTable. buildTable adds the ADDM and ADDB
 * column groups only when some result has a positive first installment for them. It also adds a
 * clickable second row under each fix-and-cap result that leads to showFixAndCapImage. The
 * promotion button is hidden whenever a code is stored in preferences or the PROMOTION_ENABLED
 * parameter is 0, checked on create and on every resume.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.ResultTableRow;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.model.SimulationDraft;
import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;
import com.vq.template.android.util.DateUtil;
import com.vq.template.android.util.ExportUtil;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimulasiResultActivity extends BaseActivity implements OnClickListener {
	
	private ScrollView scrollView;
	private TextView headerText;
	private TextView disclaimerText;
	private Button promoButton;
	private Button saveButton;
	private Button emailButton;
	/**
	 * Read once in onCreate and reused by onResume.
	 */
	private int promotionEnabled;
	
	private SimulationDraft draft = null;
	/**
	 * Set from the intent's "type" extra: true for both budget types. It chooses the header text
	 * and is passed to the export.
	 */
	private boolean isBudget = false;
	private List<SimulationResult> results= null;
	private AppDataRepository repository = new AppDataRepository();
	private ProfileRepository profileRepository = new ProfileRepository();

	
	/**
	 * Returns the installed package's versionCode, or 0 if the package manager cannot find this
	 * package.
	 */
	public static int getAppVersionCode(Context context) {
        int version = 0;
        PackageManager pckManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pckManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = packageInfo.versionCode;
        } catch (NameNotFoundException e1) {}
        return version;
    }
	
	/**
	 * Looks up the profile for the result's tenor and opens its uploaded file; if none matches, a
	 * message naming the tenor is shown instead.
	 */
	void showFixAndCapImage(SimulationResult result) {
		ProfileDetail detail = profileRepository.findByTenor(result.tenor
				.intValue());
		if (detail != null) {
			openImage(AppConstants.DATA_DIR
					+ detail.filenameUpload);
		} else {
			DialogUtil.showMessage(this, getString(R.string.fixandcap_promo_not_exits, result.tenor));
		}		
	}
	
	private void openImage(String imagePath) {
		Intent intent = new Intent(this, ViewImageActivity.class);
		intent.putExtra("path", imagePath);
		// Request code 10 identifies this launch if a result comes back.
		startActivityForResult(intent, 10);
	}
	
	/**
	 * Builds two header rows, then one body row per result plus an extra row for each fix-and-cap
	 * result, all appended to table_main. headerText must already be bound, because the title is
	 * set here.
	 */
	public void buildTable(List<SimulationResult> data, boolean isBudget) {
		boolean showAddm = false;
		boolean showAddb = false;
		
		// A first pass over all results decides which column groups exist, so every row gets the
		// same columns. E.g. if any result has a positive angsuran1ADDM and none has a positive
		// angsuran1ADDB, each row has four cells: tenor, ADDM total, ADDM installment,
		// description.
		for(SimulationResult result: data){
			if(result.angsuran1ADDB != null && result.angsuran1ADDB > 0){
				showAddb = true;
			}
			
			if(result.angsuran1ADDM != null && result.angsuran1ADDM > 0){
				showAddm = true;
			}
		}
		
		TableLayout table = (TableLayout) findViewById(R.id.table_main);
		if (isBudget) {
			headerText.setText("SIMULASI BUDGET");
		} else {
			headerText.setText("SIMULASI KREDIT KENDARAAN");
		}
		
		// HEADER ROW 1 
		ResultTableRow tableRow = new ResultTableRow(this);
		// Header rows get a black tint at alpha 70 of 255; body rows below use alpha 30.
		tableRow.setBackgroundColor(Color.argb(70, 0, 0, 0));

		TextView leftHeader = new TextView(this);
		leftHeader.setText("Tenor");
		leftHeader.setPadding(10, 0, 10, 0);
		leftHeader.setTextColor(Color.BLACK);
		leftHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.addView(leftHeader, new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		if(showAddm){
			TextView addmPrepaidHeader = new TextView(this);
			addmPrepaidHeader.setText("ADDM Prepaid");
			addmPrepaidHeader.setPadding(10, 0, 10, 0);
			addmPrepaidHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The group title spans two columns so it sits over the total and installment cells
			// added in the second header row.
			params.span = 2;
			tableRow.addView(addmPrepaidHeader, params);
		}
		
		if(showAddb){
			TextView addbOnloanHeader = new TextView(this);
			addbOnloanHeader.setText("ADDB Onloan");
			addbOnloanHeader.setPadding(10, 0, 10, 0);
			addbOnloanHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.span = 2;
			tableRow.addView(addbOnloanHeader, params);
		}
		
		TextView keteranganHeader = new TextView(this);
		keteranganHeader.setText("Keterangan");
		keteranganHeader.setPadding(10, 0, 10, 0);
		keteranganHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.addView(keteranganHeader, new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Each row records its description cell in descriptionView, the header rows included.
		tableRow.descriptionView = keteranganHeader;
		
		table.addView(tableRow, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// HEADER ROW 2
		ResultTableRow tableRow2 = new ResultTableRow(this);
		tableRow2.setBackgroundColor(Color.argb(70, 0, 0, 0));

		TextView leftHeader2 = new TextView(this);
		// The empty cell keeps the second header row aligned under the Tenor column.
		leftHeader2.setText("");
		tableRow2.addView(leftHeader2);
		
		if(showAddm){
			TextView totalTdpHeader = new TextView(this);
			totalTdpHeader.setText("Total Bayar"+"\n"+"Pertama (Rp)");
			totalTdpHeader.setPadding(10, 0, 10, 0);
			totalTdpHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRow2.addView(totalTdpHeader, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView angsuranHeader = new TextView(this);
			angsuranHeader.setText("Angsuran"+"\n"+"(Rp)");
			angsuranHeader.setPadding(10, 0, 10, 0);
			angsuranHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRow2.addView(angsuranHeader, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		if(showAddb){
			TextView totalTdpHeader = new TextView(this);
			totalTdpHeader.setText("Total Bayar"+"\n"+"Pertama (Rp)");
			totalTdpHeader.setPadding(10, 0, 10, 0);
			totalTdpHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRow2.addView(totalTdpHeader, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView angsuranHeader = new TextView(this);
			angsuranHeader.setText("Angsuran"+"\n"+"(Rp)");
			angsuranHeader.setPadding(10, 0, 10, 0);
			angsuranHeader.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRow2.addView(angsuranHeader, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		TextView keteranganHeader2 = new TextView(this);
		tableRow2.addView(keteranganHeader2);
		
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tableRow2.descriptionView = keteranganHeader2;
		table.addView(tableRow2, layoutParams);

		int i = 0;
		for (SimulationResult result : data) {
			ResultTableRow tableRowResult = new ResultTableRow(this);
			// Rows alternate a light and a dark tint by result index, starting light at index 0.
			if (i % 2 == 0){
				tableRowResult.setBackgroundColor(Color.argb(30, 255, 255, 255));
			} else {
				tableRowResult.setBackgroundColor(Color.argb(30, 0, 0, 0));
			}

			TextView tenor = new TextView(this);
				// The tenor is printed as given followed by " th", e.g. tenor 3 shows "3 th".
				tenor.setText("" +  result.tenor + " th" );
			tenor.setGravity(Gravity.LEFT);
			tableRowResult.addView(tenor, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			if(showAddm){
				TextView totalTdpAddm = new TextView(this);
				// Amounts are formatted with zero decimal places.
				totalTdpAddm.setText(NumberUtils.format(result.totalTdpADDM, 0));
				totalTdpAddm.setGravity(Gravity.RIGHT);
				totalTdpAddm.setPadding(10, 0, 5, 0);
				tableRowResult.addView(totalTdpAddm, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				TextView angsuran1Addm = new TextView(this);
				angsuran1Addm.setText(NumberUtils.format(result.angsuran1ADDM, 0));
				angsuran1Addm.setGravity(Gravity.RIGHT);
				angsuran1Addm.setPadding(10, 0, 5, 0);
				tableRowResult.addView(angsuran1Addm, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			
			if(showAddb){
				TextView totalTdpAddb = new TextView(this);
				totalTdpAddb.setText(NumberUtils.format(result.totalTdpADDB, 0));
				totalTdpAddb.setGravity(Gravity.RIGHT);
				totalTdpAddb.setPadding(10, 0, 5, 0);
				tableRowResult.addView(totalTdpAddb, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				TextView angsuran1Addb = new TextView(this);
				angsuran1Addb.setText(NumberUtils.format(result.angsuran1ADDB, 0));
				angsuran1Addb.setGravity(Gravity.RIGHT);
				angsuran1Addb.setPadding(10, 0, 5, 0);
				tableRowResult.addView(angsuran1Addb, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}

			TextView keterangan = new TextView(this);
			tableRowResult.addView(keterangan, new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tableRowResult.descriptionView = keterangan;

			table.addView(tableRowResult, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Fix-and-cap results get a second row holding the second installments.
			if (result.isFixAndCap) {
				ResultTableRow tableRowResultCap = new ResultTableRow(this);
				// Uses the same index i as its main row, so the pair shares one shade; i advances
				// only once per result.
				if (i % 2 == 0){
					tableRowResultCap.setBackgroundColor(Color.argb(30, 255, 255, 255));
				} else {
					tableRowResultCap.setBackgroundColor(Color.argb(30, 0, 0, 0));
				}

				TextView tenorCap = new TextView(this);
				tableRowResultCap.addView(tenorCap);

				if(showAddm){
					// A blank cell fills the total column, since the second row only carries the
					// installment.
					TextView tdpCap = new TextView(this);
					tableRowResultCap.addView(tdpCap);
					
					TextView angsuran2Addm = new TextView(this);
					angsuran2Addm.setText(NumberUtils.format(result.angsuran2ADDM, 0));
					angsuran2Addm.setGravity(Gravity.RIGHT);
					angsuran2Addm.setPadding(10, 0, 5, 0);
					tableRowResultCap.addView(angsuran2Addm, new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}

				if(showAddb){
					TextView tdpCap = new TextView(this);
					tableRowResultCap.addView(tdpCap);
					
					TextView angsuran2Addb = new TextView(this);
					angsuran2Addb.setText(NumberUtils.format(result.angsuran2ADDB, 0));
					angsuran2Addb.setGravity(Gravity.RIGHT);
					angsuran2Addb.setPadding(10, 0, 5, 0);
					tableRowResultCap.addView(angsuran2Addb, new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				
				TextView descCap = new TextView(this);
				// The description is underlined and blue and opens the matching image through
				// FixAndCapClickListener, which is given this result.
				descCap.setText(Html.fromHtml("<u>" + getString(R.string.sim_fixandcap, result.tenor) + "</u>"));
				descCap.setPadding(10, 0, 10, 0);
				descCap.setGravity(Gravity.LEFT);
				descCap.setTextColor(Color.BLUE);
				descCap.setOnClickListener(new FixAndCapClickListener(this, result));
				tableRowResultCap.addView(descCap, new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tableRowResultCap.descriptionView = descCap;

				table.addView(tableRowResultCap, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			i++;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnPromoCode:
			intent = new Intent(getApplicationContext(), PromotionCodeActivity.class);
			intent.putExtra("data", draft);
			startActivity(intent);
			break;
		case R.id.btnSaveAs:
			// Save resolves the zone and insurance type descriptions from the draft's ids. It
			// passes them to ExportUtil with the on-screen disclaimer and the stored promotion
			// code, which is null when none is stored.
			String zoneDesc = repository.getItem(draft.zoneId.longValue()).getItemDesc();
			String tipeAsuransiDesc = repository.getInsuranceTypeDesc(draft.tipeAsuransiId);
			String promotionCode = App.preferences.getString("currentPromotionCode", null);
			ExportUtil.saveAs(this, draft, isBudget, zoneDesc, results, promotionCode, disclaimerText.getText().toString(), tipeAsuransiDesc);
			break;
		case R.id.btnEmail:
			intent = new Intent(this, SendEmailActivity.class);
			intent.putExtra("data", draft);
			// The code is only added when one is stored, so SendEmailActivity sees null otherwise.
			if(App.preferences.contains("currentPromotionCode")){
				intent.putExtra("promotionCode", App.preferences.getString("currentPromotionCode", null));
			}
			intent.putExtra("simulasiVersion", "version "+getAppVersionCode(this));
			// The cast holds because results come from getSerializable, which returns an
			// ArrayList.
			intent.putExtra("result", (ArrayList<SimulationResult>)results);
			startActivity(intent);
			break;
		}
		// Every click, including those on the three buttons handled above, is also passed on to
		// BaseActivity.
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dynamic_table_row);
		Bundle extras = getIntent().getExtras();
		headerText = (TextView) findViewById(R.id.txtHeader);
		promoButton = (Button)findViewById(R.id.btnPromoCode);
    	promoButton.setOnClickListener(this);
    	// Any value other than 0 enables the button, provided no code is stored yet.
    	promotionEnabled = repository.getParameterInt("PROMOTION_ENABLED", 0);
    	if (App.preferences.contains("currentPromotionCode") || promotionEnabled == 0)
    		promoButton.setVisibility(View.GONE);
    	else
    		promoButton.setVisibility(View.VISIBLE);
    	saveButton = (Button)findViewById(R.id.btnSaveAs);
    	saveButton.setOnClickListener(this);
    	emailButton = (Button)findViewById(R.id.btnEmail);
    	emailButton.setOnClickListener(this);
    	
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// The scroll view takes focus ahead of its children, and the touch listener requests focus
		// on each touch; returning false lets the touch still scroll.
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
    	// results and draft are the intent's serializable extras "result" and "data".
    	results = (ArrayList<SimulationResult>) extras.getSerializable("result");
    	draft  = (SimulationDraft) extras.getSerializable("data");
    	String type = extras.getString("type");
    	disclaimerText = (TextView) findViewById(R.id.tvDisclaimer);
    	// Each type picks its own disclaimer parameter, and "<<created date>>" is replaced with
    	// today's date as "dd MMM yy" in GMT+7. A type that matches none of the three leaves
    	// isBudget false and the disclaimer text unset.
    	if (type.equalsIgnoreCase("SIMULASI_BUDGET_TDP")) {
    		isBudget = true;
    		disclaimerText.setText(repository.getParameterText("DISCLAIMER_HASIL_SIMULASI_BUDGET_TDP").replaceAll("<<created date>>", DateUtil.format("dd MMM yy", new Date(), "GMT+7")));
    	} else if (type.equalsIgnoreCase("SIMULASI_BUDGET_ANG")) {
    		isBudget = true;
			disclaimerText.setText(repository.getParameterText("DISCLAIMER_HASIL_SIMULASI_BUDGET_ANGSURAN").replaceAll("<<created date>>", DateUtil.format("dd MMM yy", new Date(), "GMT+7")));
    	} else if (type.equalsIgnoreCase("SIMULASI_KREDIT")) {
			disclaimerText.setText(repository.getParameterText("DISCLAIMER_HASIL_SIMULASI_KREDIT").replaceAll("<<created date>>", DateUtil.format("dd MMM yy", new Date(), "GMT+7")));
    		isBudget = false;
    	}
		// Called after headerText and all the data are bound, since buildTable writes the header
		// text.
		buildTable(results, isBudget);
	}
	
	@Override
	protected void onResume() {
		// Re-checked on every resume, so a code stored while another screen was open hides the
		// button on return.
		if (App.preferences.contains("currentPromotionCode") || promotionEnabled == 0)
    		promoButton.setVisibility(View.GONE);
    	else
    		promoButton.setVisibility(View.VISIBLE);
		super.onResume();
	}
}
