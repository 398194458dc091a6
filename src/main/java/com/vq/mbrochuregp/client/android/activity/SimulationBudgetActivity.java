/*
 * Lets the user enter a vehicle price (OTR), a target monthly installment or a target first
 * payment (TDP), a vehicle condition, an insurance type and a zone. It then finds, for each tenor
 * of 1 to 10 years, the down payment that meets that target. The calculate button copies the views
 * into the shared draft, validates it, shows a progress dialog and starts the worker thread.
 * runSimulation drives a bisection over the down payment, with calculateSimulation recomputing
 * every cost for one candidate DP, and collects one SimulationResult per usable tenor. The draft
 * is the single mutable state: it is seeded from an intent extra or created empty, filled by
 * readInputs, overwritten on each trial, and saved to and restored from JSON.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.loan.LoanCalculator;
import com.vq.mbrochuregp.client.android.loan.LoanResult;
import com.vq.mbrochuregp.client.android.loan.PaymentTiming;
import com.vq.mbrochuregp.client.android.model.Lookup;
import com.vq.mbrochuregp.client.android.model.MComponentPH;
import com.vq.mbrochuregp.client.android.model.MCpPlusRate;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;
import com.vq.mbrochuregp.client.android.model.MInsRate;
import com.vq.mbrochuregp.client.android.model.MInsZone;
import com.vq.mbrochuregp.client.android.model.MRate;
import com.vq.mbrochuregp.client.android.model.SimulationDraft;
import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.component.Combobox;
import com.vq.template.android.component.DoubleBox;
import com.vq.template.android.component.OnComboboxSelectedListener;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.JsonMapper;
import com.vq.template.android.util.NumberUtils;
import com.vq.template.android.util.ViewColorUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Aktivitas untuk skenario Kalkulasi
 */
public class SimulationBudgetActivity extends BaseActivity 
	implements 
	OnClickListener, 
	OnCheckedChangeListener, 
	OnComboboxSelectedListener {		
	/**
	 * Vehicle price input. initViews limits it to 0 through 9999999999999 with no decimals.
	 */
	private DoubleBox otrBox;	
	/**
	 * Holds the target installment or the target TDP, depending on which radio is checked;
	 * readInputs routes its value into the matching draft field.
	 */
	private DoubleBox searchValueBox;
	/**
	 * Root of the combo cascade; its lookupValue feeds the insurance type and zone lookups.
	 */
	private Combobox<Lookup> vehicleConditionCombo;
	private Combobox<MInsZone> zoneCombo;
	private Combobox<MInsPolisType> insuranceTypeCombo;
	/**
	 * onCheckedChanged keeps this radio and tdpRadio mutually exclusive.
	 */
	private RadioButton angsuranRadio;
	private RadioButton tdpRadio;
	/**
	 * Relabelled by onCheckedChanged to match the chosen search mode.
	 */
	private TextView searchValueLabel;
	/**
	 * Configured in initViews to take focus before its children, so requestFocus on it pulls focus
	 * out of the input boxes.
	 */
	private ScrollView scrollContainer;
	private Button calculateButton;
	private ImageView helpInsuranceButton;
	private ImageView helpAngsuranButton;
	private ImageView helpTdpButton;
	private TextView disclaimerText;
	
	/**
	 * Shared working state. readInputs fills it, each calculateSimulation call overwrites its cost
	 * fields, and it is serialized as JSON on save.
	 */
	SimulationDraft draft;
	/**
	 * Rebuilt on every runSimulation call, with at most one entry per tenor from 1 to 10.
	 */
	ArrayList<SimulationResult> results;
	
	/**
	 * Set when some tenor's solved DP falls below minDp percent of OTR. runSimulation shows the
	 * min-DP message only if this is set and no tenor produced a result.
	 */
	private boolean minDpNotMet;
	/**
	 * Minimum DP as a percentage of OTR, read from SIMULATION_MIN_DP with a default of 0.
	 */
	private int minDp;
	/**
	 * Read from NUMBER_DIGIT_ROUNDING with a default of 2.
	 */
	private int roundingDigits; //jumlah digit desimal untuk pembulatan
	
	private AppDataRepository repository = new AppDataRepository(); 
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler();
	/**
	 * Assigned in onClick just before the worker thread starts.
	 */
	ProgressDialog progressDialog = null;
	
	/***
	 * kalkulasi budget yang akan dijalankan pada background thread<br/>
	 * <font color="red"><b>JANGAN</b></font> mengakses komponen View UI dalam thread ini
	 */
	SimulationTask worker = new SimulationTask(this);
	
	
	/***
	 * Hitung komponen biaya, angsuran dan total pembayaran pertama untuk satu tenor
	 */
	private void calculateSimulation(int tenor, MRate mRate, MCpPlusRate mCpPlusRate, MInsRate mInsRate, MComponentPH mComponentPH){
		// Plain principal, used only as an input to the provisi lookup; the financed principal is
		// totalPh below.
		draft.ph = draft.otr - draft.dp;
		// A missing parameter or lookup counts as 0.0, so the later sums never see null.
		draft.insuranceFee = repository.getDoubleParameter("INSFEE_GENERAL");
		draft.insuranceFee = draft.insuranceFee == null ? 0.0 : draft.insuranceFee.doubleValue();
		draft.insuranceFeeCpPLus = repository.getDoubleParameter("INSFEE_CPPLUS");
		draft.insuranceFeeCpPLus = draft.insuranceFeeCpPLus == null ? 0.0 : draft.insuranceFeeCpPLus.doubleValue();
		// The admin fee depends on product, tenor and vehicle condition, so it is looked up again
		// for every tenor.
		draft.biayaAdmin = repository.getAdminFee(draft.productId, tenor, draft.kondisiKenderaan);
		draft.biayaAdmin = draft.biayaAdmin == null ? 0.0 : draft.biayaAdmin.doubleValue();
		draft.provisi = repository.getProvisi(draft.productId, draft.otr.doubleValue(), tenor, draft.kondisiKenderaan, draft.ph);
		draft.provisi = draft.provisi == null ? 0.0 : draft.provisi.doubleValue();
		
		//Premi asuransi berdasarkan tarif customer untuk tenor ini
		try{
			// Reset to zero first, so a missing field "customerRate<tenor>year" or a null rate
			// leaves a zero premium. Example: tenor 3 reads customerRate3year; OTR 200,000,000 at
			// 2.5 gives 5,000,000.
			draft.totalPremiAsuransi = 0.0;
			Double customerRate = (Double) MInsRate.class.getField("customerRate" + tenor + "year").get(mInsRate);
			draft.totalPremiAsuransi = draft.otr * customerRate / 100.0;
		}catch(Exception e){}
		
		//Pokok hutang = OTR - DP, ditambah biaya yang dibayar ONLOAN
		draft.totalPh = 0.0;
		// Null OTR or DP counts as zero. Each fee whose payment mode is ONLOAN is then added to
		// the financed principal.
		draft.totalPh = (draft.otr != null ? draft.otr.doubleValue() : 0.0) + draft.totalPh;
		draft.totalPh = draft.totalPh - (draft.dp != null ? draft.dp.doubleValue() : 0.0);
		if(mComponentPH.caraByrAdmin != null && mComponentPH.caraByrAdmin.equalsIgnoreCase("ONLOAN")){
			draft.totalPh = draft.totalPh + draft.biayaAdmin;
		}
		if(mComponentPH.caraByrAsuransi != null && mComponentPH.caraByrAsuransi.equalsIgnoreCase("ONLOAN")){
			draft.totalPh = draft.totalPh + draft.totalPremiAsuransi;
		}
		if(mComponentPH.caraByrInsFee != null && mComponentPH.caraByrInsFee.equalsIgnoreCase("ONLOAN")){
			draft.totalPh = draft.totalPh + draft.insuranceFee;
		}
		if(mComponentPH.caraByrInsFeeCpPlus != null && mComponentPH.caraByrInsFeeCpPlus.equalsIgnoreCase("ONLOAN")){
			draft.totalPh = draft.totalPh + draft.insuranceFeeCpPLus;
		}
		if(mComponentPH.caraByrProvisi != null && mComponentPH.caraByrProvisi.equalsIgnoreCase("ONLOAN")){
			draft.totalPh = draft.totalPh + draft.provisi;
		}
		
		// CP plus is computed after the ONLOAN additions, so it covers the full financed
		// principal. Example: totalPh 150,000,000 at rateCover 0.5 gives 750,000.
		try{
			draft.cpPlus = 0.0;
			Double rateCover = (Double) MCpPlusRate.class.getField("rateCover" + tenor + "year").get(mCpPlusRate);
			draft.cpPlus = draft.totalPh * rateCover / 100.0;
		}catch(Exception e){}
		
		// Tenors of 5 years or more use a two-phase package, read from the fields
		// rateValue<t>year1/2 and tenor<t>years1/2. Annual percent / 1200 gives the monthly rate
		// (9 gives 0.0075) and years * 12 gives months.
		if(tenor >= 5){
			draft.typePaket = "FIX_AND_CAP";
			draft.rate1 = null;
			draft.rate2 = null;
			draft.tenor1 = 0;
			draft.tenor2 = 0;
			try{
				draft.rate1 = (Double) MRate.class.getField("rateValue" + tenor + "year1").get(mRate);
				draft.rate2 = (Double) MRate.class.getField("rateValue" + tenor + "year2").get(mRate);
				draft.tenor1 = (Integer) MRate.class.getField("tenor" + tenor + "years1").get(mRate);
				draft.tenor2 = (Integer) MRate.class.getField("tenor" + tenor + "years2").get(mRate);
			}catch(Exception e){}
			// Zero defaults stand when any of the four reflective reads fails, so the phase values
			// are left null.
			draft.angsuran1 = 0.0;
			draft.angsuran2 = 0.0;
			draft.residual = 0.0;
			// runSimulation fixes loanType to ADDM, so this picks PaymentTiming.ADVANCE.
			if(draft.rate1 != null && draft.rate2 != null && draft.tenor1 != null && draft.tenor2 != null){
				LoanResult loanResult = LoanCalculator.calculateFixAndCap(
						draft.loanType.equals("ADDB") ? PaymentTiming.ARREAR : PaymentTiming.ADVANCE,
						null, 
						draft.totalPh.doubleValue(), 
						draft.tenor1.intValue() * 12,
						draft.tenor2.intValue() * 12, 
						draft.rate1.doubleValue() / 1200.0,
						draft.rate2.doubleValue() / 1200.0, 
						false);
				// installment1 and installment2 are the payments of the two phases; residual is
				// also taken from the LoanResult.
				draft.angsuran1 = loanResult.installment1;
				draft.angsuran2 = loanResult.installment2;
				draft.residual = loanResult.residual;
			}
		}else{
			// Tenors under 5 years use a single rate from rateValue<t>year, with no second phase.
			draft.typePaket = "REGULER";
			draft.rate1 = null;
			draft.tenor1 = 0;
			draft.angsuran2 = 0.0;
			try{
				draft.rate1 = (Double) MRate.class.getField("rateValue" + tenor + "year").get(mRate);
				// tenor1 is set only after the rate read succeeds.
				draft.tenor1 = tenor;
			}catch(Exception e){
				e.printStackTrace();
			}
			if(draft.rate1 != null){
				draft.angsuran1 = LoanCalculator.calculateInstallment(
						draft.loanType.equals("ADDB") ? PaymentTiming.ARREAR : PaymentTiming.ADVANCE,
						0.0, 
						draft.totalPh.doubleValue(), 
						draft.tenor1.intValue() * 12,
						draft.rate1.doubleValue() / 1200.0, 
						false);
			}
		}
		
		// The fiducia fee is looked up by the financed principal, so it is known only after
		// totalPh is final.
		draft.biayaFiducia = repository.getFiduciaFee(draft.totalPh.doubleValue());
		draft.biayaFiducia = draft.biayaFiducia == null ? 0.0 : draft.biayaFiducia.doubleValue();
		
		//Total pembayaran pertama = DP ditambah biaya yang dibayar PREPAID
		draft.totalFirstPay = draft.dp;
		// Fees whose payment mode is PREPAID go into the first payment. A fee marked neither
		// ONLOAN nor PREPAID enters neither total.
		if(mComponentPH.caraByrAdmin != null && mComponentPH.caraByrAdmin.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.biayaAdmin;
		}
		if(mComponentPH.caraByrAsuransi != null && mComponentPH.caraByrAsuransi.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.totalPremiAsuransi;
		}
		if(mComponentPH.caraByrInsFee != null && mComponentPH.caraByrInsFee.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.insuranceFee;
		}
		if(mComponentPH.caraByrInsFeeCpPlus != null && mComponentPH.caraByrInsFeeCpPlus.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.insuranceFeeCpPLus;
		}
		// CP plus is added to the first payment whatever caraByrCpPlus says.
		draft.totalFirstPay = draft.totalFirstPay + draft.cpPlus;
		if(mComponentPH.caraByrFidusia != null && mComponentPH.caraByrFidusia.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.biayaFiducia;
		}
		if(mComponentPH.caraByrProvisi != null && mComponentPH.caraByrProvisi.equalsIgnoreCase("PREPAID")){
			draft.totalFirstPay = draft.totalFirstPay + draft.provisi;
		}
		//Angsuran dibayar di muka
		if(draft.loanType.equalsIgnoreCase("ADDM")){
			// Example: DP 40,000,000, prepaid admin 1,500,000, CP plus 750,000 and first
			// installment 5,000,000 give a TDP of 47,250,000.
			draft.totalFirstPay = draft.totalFirstPay + draft.angsuran1;
		}
	}
	
	/***
	 * Reset sebelum lakukan perhitungan
	 */
	final boolean runSimulation(){
		// A new list is made for each run, so earlier results never mix in.
		results = new ArrayList<SimulationResult>();
		
		MCpPlusRate mCpPlusRate = null;
		MComponentPH mComponentPH = null;
		MInsRate mInsRate =  null;
		MRate mRate = null;
		
		boolean valid = true;
		
		// loanType must be set before the rate and component lookups, which are keyed on it.
		draft.loanType = "ADDM";
		// The insurance rate depends on zone, type, product, purpose, condition and OTR.
		mCpPlusRate = repository.getCpPlusRate(AppConstants.CP_PLUS_RATE_KEY, AppConstants.CP_PLUS_RATE_GROUP);		
		mInsRate = repository.getInsRate(
				draft.zoneId, 
				draft.tipeAsuransiId, 
				draft.productId, 
				draft.usingPurpose, 
				draft.kondisiKenderaan, 
				draft.otr.doubleValue());
		mRate = repository.getRate(draft.productId, draft.loanType, draft.kondisiKenderaan);
		mComponentPH = repository.getComponentPH(draft.loanType);
		
		//Jika sebelumnya tidak ditemukan component PH
		if(mComponentPH == null){
			// Without payment-mode components nothing can be computed, so the run reports failure
			// without searching.
			DialogUtil.showMessage(this,
					getString(R.string.sim_component_ph_notexist, 
							draft.loanType));
			valid = false;
		}else{
			// If neither radio is checked, no search runs and the run returns true with an empty
			// list.
			if(angsuranRadio.isChecked()){							
				searchByAngsuran(mInsRate, mCpPlusRate, mRate, mComponentPH);
				// Partial success is accepted: the message appears only when every tenor with a
				// rate failed the min-DP rule.
				if((minDpNotMet)&&(results.size()==0)){
					DialogUtil.showMessage(this, 
							"Informasi", 
							getString(R.string.sim_validation_min_dp_seekangsuran) + " "+minDp+"%");
					
					return false;
				}
			}else if(tdpRadio.isChecked()){
				searchByTdp(mInsRate, mCpPlusRate, mRate, mComponentPH);
				if((minDpNotMet)&&(results.size()==0)){
					DialogUtil.showMessage(this, 
							"Informasi", 
							getString(R.string.sim_validation_min_dp_seektdp) + " "+minDp+"%");
					
					return false;
				}
			}
		}
		
		return valid;				
	}
	
	
	/***
	 * Lakukan kalkulasi berikut variansi dari metode pembayaran cara donwpayment<br/>
	 * yakni dengan menggunakan paramter "targetAngsuran" dan "targetTdp"
	 */
	private void searchByTdp(MInsRate mInsRate, MCpPlusRate mCpPlusRate, MRate mRate, MComponentPH mComponentPH){			
		// For each tenor, bisection on the down payment is used until the computed TDP meets
		// draft.targetTdp.
		double curDownpayment;
		double curdpLimit1;
		double curdpLimit0;		
		
		//Kalkulasi rumus loan
		minDpNotMet = false;
		// Each tenor starts a fresh search over the interval [0, OTR].
		for(int tenor=1; tenor<=10; tenor++){					
			curdpLimit0= 0;
			curdpLimit1 = draft.otr;
			while(true){
				// Example: OTR 200,000,000 gives a first trial DP of 100,000,000.
				curDownpayment = (curdpLimit1+curdpLimit0)/2;
				draft.dp = curDownpayment;
				calculateSimulation(tenor, mRate, mCpPlusRate, mInsRate, mComponentPH);
				
				// A missing or infinite installment ends the search for this tenor with the last
				// trial still in the draft.
				if(draft.angsuran1==null || draft.angsuran1.isInfinite()){
					break;
				}else{
					//Jika TDP yang didapatkan sama dengan yang dicari
					if(Math.abs(draft.totalFirstPay - draft.targetTdp) < 0.1){
						draft.totalFirstPay = draft.targetTdp; //gantikan dengan nilai target 
						break;
					}
					//Jika TDP yang didapatkan lebih rendah dari yang dicari
					if(draft.totalFirstPay < draft.targetTdp){
						curdpLimit0= curDownpayment;
					}else if(draft.totalFirstPay > draft.targetTdp){ 
						//Jika TDP yang didapatkan lebih besar dari yang dicari
						curdpLimit1 = curDownpayment;
					}					

					//batas kehalusan ketelitian pencarian berdasarkan otr/dp
					if(Math.abs(curdpLimit1 - curdpLimit0)<0.1){
						break;
					}
				}
			}
			
			
			
			//Debug, tampilkan hasil perhitungan simulasi
			String tnrString = "SimulationBudgetActivitytnrLoop "+tenor;
			// Logs every component of the final trial at error level, tagged with the tenor.
			Log.e(tnrString, "Ang "   +NumberUtils.format(draft.angsuran1, 2) );
			Log.e(tnrString, "DP "    +NumberUtils.format(draft.dp, 2) );
			Log.e(tnrString, "Admin "    +mComponentPH.caraByrAdmin    +" = "+NumberUtils.format(draft.biayaAdmin, 2) );
			Log.e(tnrString, "Fiducia "  +mComponentPH.caraByrFidusia   +" = "+NumberUtils.format(draft.biayaFiducia, 2) );
			Log.e(tnrString, "Provisi "  +mComponentPH.caraByrProvisi  +" = "+NumberUtils.format(draft.provisi, 2) );
			Log.e(tnrString, "Asuransi " +mComponentPH.caraByrAsuransi   +" = "+NumberUtils.format(draft.totalPremiAsuransi, 2) );
			Log.e(tnrString, "CPPlus " +mComponentPH.caraByrCpPlus +" = "+NumberUtils.format(draft.cpPlus, 2) );
			Log.e(tnrString, "totalPh "  +NumberUtils.format(draft.totalPh, 2) );
			Log.e(tnrString, "rate1 "    +NumberUtils.format(draft.rate1, 5) );
			Log.e(tnrString, "rate2 "    +NumberUtils.format(draft.rate2, 5) );
			Log.e(tnrString, "tenor1 "  + draft.tenor1 );
			Log.e(tnrString, "tenor2 "  + draft.tenor2 );
			
			// Tenors without a rate add no result and do not set minDpNotMet.
			if(draft.rate1 != null){
				// Example: DP 30,000,000 on OTR 200,000,000 is 15 percent, which fails a minDp of
				// 20.
				if((100 * draft.dp/draft.otr)>=minDp){
					SimulationResult result = new SimulationResult();
					result.totalTdpADDM = draft.totalFirstPay;
					// In TDP mode the installments are rounded and the TDP is kept as solved.
					result.angsuran1ADDM =  LoanCalculator.round(draft.angsuran1.doubleValue(),roundingDigits);
					result.angsuran2ADDM =  LoanCalculator.round(draft.angsuran2.doubleValue(),roundingDigits);
					result.loanType = draft.loanType;
					result.tenor = tenor;
					result.isFixAndCap = draft.typePaket.equals("FIX_AND_CAP");
					results.add(result);
				}else{
					minDpNotMet = true;
				}
			}
		}	
	}	
	
	/**
	 * Selecting a zone matches neither branch and does nothing.
	 */
	@Override
	public void onComboSelected(View v, Object o, int selectedIndex) {
		// This is a cascade. Vehicle condition decides the insurance types, and condition together
		// with insurance type decides the zones. A cleared parent empties the child. The draft's
		// choice is selected once its list is filled, as populateInputs cannot do before.
		if(v.getId()==R.id.cmbKondisiKend){	
			if(vehicleConditionCombo.getSelectedItem()!=null){
				insuranceTypeCombo.setData(repository.getInsPolisTypes(vehicleConditionCombo.getSelectedItem().lookupValue));
				if(draft.tipeAsuransiId!=null)
					insuranceTypeCombo.selectByField(draft.tipeAsuransiId.toString(), "insPolisTypeId");
			}else{
				insuranceTypeCombo.setData(null);
			}
		}else if(v.getId()==R.id.cmbTipeAsuransi){
			if((vehicleConditionCombo.getSelectedItem()!=null)
					&&(insuranceTypeCombo.getSelectedItem()!=null)){			
				zoneCombo.setData(
						repository.getInsZones(
								vehicleConditionCombo.getSelectedItem().lookupValue, 
								insuranceTypeCombo.getSelectedItem().insPolisTypeId));
				if(draft.zoneId!=null)
					zoneCombo.selectByField(draft.zoneId.toString(),"zoneId");
			}else{
				zoneCombo.setData(null);
			}
		}
	}

	/***
	 * Otomatisasi antar inputan <code>RadioButton</code>
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other radio calls this listener again with isChecked false. That call is
		// ignored, which stops the two radios from toggling each other endlessly.
		if(isChecked){
			switch(buttonView.getId()){
				case R.id.rbSearchTdp:
					angsuranRadio.setChecked(false);
					searchValueLabel.setText(R.string.sim_tdp); 
					break;
				case R.id.rbSearchAngsuran:
					searchValueLabel.setText(R.string.sim_angsuran);					
					tdpRadio.setChecked(false);
					break;
			}	
		}
	}

	/**
	 * Fungsi event klik tombol untuk menghandle aktivitas:
	 * <ul>
	 * 	<li>Menjalankan Kalkulasi Dibawah Thread</li>
	 * 	<li>Menampilkan bantuan</li>
	 * </ul>
	 */
	@Override
	public void onClick(View clickedView) {
		if(clickedView.getId() == R.id.btnKalkulasi){
			// The stored promotion code is dropped before each new calculation.
			App.preferences.remove("currentPromotionCode");
			readInputs(-1);
			// Moves focus off the input boxes.
			scrollContainer.requestFocus();
			// The progress dialog and the worker thread start only for valid inputs.
			if(validateInputs()){
				progressDialog = ProgressDialog.show(this, "", "Proses Kalkulasi Data...");				
				// The worker is told which view triggered it before its thread starts.
				worker.viewId = clickedView.getId();	
				(new Thread(worker)).start();
				scrollContainer.requestFocus();
			}
		}else if(clickedView.getId() == R.id.imgBtnHelp){
			DialogUtil.showMessageDialog(this, "Help", repository.getParameterText("TEXT_HELP_ASURANSI"), new HelpDialogListener(this));
		}else if(clickedView.getId() == R.id.imgBtnHelpSearchAng){
			DialogUtil.showMessageDialog(this, "Help", repository.getParameterText("TEXT_HELP_SIMANGSURAN"), new HelpDialogListener(this));
		}else if(clickedView.getId() == R.id.imgBtnHelpSearchTdp){
			DialogUtil.showMessageDialog(this, "Help", repository.getParameterText("TEXT_HELP_SIMTDP"), new HelpDialogListener(this));
		}
		
		// Runs for every click, including the calculate button.
		super.onClick(clickedView);	
	}
	
	final void showMissingDataMessage(){
		DialogUtil.showMessage(this, "Mohon data simulasi diisi terlebih dahulu.");
	}
	
	private void populateInputs(int viewId){
		// Pushes the draft into the views. If both targets are set, the installment target wins.
		otrBox.setValue(draft.otr);
		
		if(draft.targetAngsuran!=null){
			searchValueBox.setValue(draft.targetAngsuran);
			angsuranRadio.setChecked(true);
			tdpRadio.setChecked(false);
		}else if(draft.targetTdp!=null){
			searchValueBox.setValue(draft.targetTdp);
			angsuranRadio.setChecked(false);
			tdpRadio.setChecked(true);
		}
		
		// The zone and type selections only succeed once the cascade has filled those lists.
		if(draft.kondisiKenderaan!=null)
			vehicleConditionCombo.selectByField(draft.kondisiKenderaan, "lookupValue");
		
		if(draft.zoneId!=null)
			zoneCombo.selectByField(draft.zoneId.toString(),"zoneId");
		
		if(draft.tipeAsuransiId!=null)	
			insuranceTypeCombo.selectByField(draft.tipeAsuransiId==null?"":draft.tipeAsuransiId.toString(), "insPolisTypeId");
	}
	
	/***
	 * Lakukan kalkulasi berikut variansi dari metode pembayaran cara donwpayment<br/>
	 * yakni dengan menggunakan paramter "targetAngsuran" dan "targetTdp"
	 */
	private void searchByAngsuran(MInsRate mInsRate, MCpPlusRate mCpPlusRate, MRate mRate, MComponentPH mComponentPH){			
		// Mirrors searchByTdp, but it bisects the down payment to match draft.targetAngsuran.
		double curDownpayment;
		double curdpLimit1;
		double curdpLimit0;		
		
		//Kalkulasi rumus loan
		minDpNotMet = false;
		for(int tenor=1; tenor<=10; tenor++){					
			curdpLimit0= 0;
			curdpLimit1 = draft.otr;
			while(true){
				curDownpayment = (curdpLimit1+curdpLimit0)/2;
				draft.dp = curDownpayment;
				calculateSimulation(tenor, mRate, mCpPlusRate, mInsRate, mComponentPH);
				
				if(draft.angsuran1==null || draft.angsuran1.isInfinite()){
					break;
				}else{
					//Jika harga angsuran yang didapatkan sama dengan harga yang dicari
					if(Math.abs(draft.angsuran1 - draft.targetAngsuran) < 0.0001){
						draft.angsuran1 = draft.targetAngsuran; //gantikan dengan nilai target 
						break;
					}
					//Jika harga angsuran yang didapatkan lebih rendah dari yang dicari, DP terlalu besar
					if(draft.angsuran1 < draft.targetAngsuran){
						curdpLimit1 = curDownpayment;
					}else if(draft.angsuran1 > draft.targetAngsuran){ 
						//Jika harga yang didapatkan lebih besar dari yang dicari, DP terlalu kecil
						curdpLimit0= curDownpayment;
					}					

					//batas kehalusan ketelitian pencarian angsuran berdasarkan otr/dp
					if(Math.abs(curdpLimit1 - curdpLimit0)<0.0001){
						break;
					}
				}
			}					
			
			//Debug, tampilkan hasil perhitungan simulasi
			String tnrString = "SimulationBudgetActivitytnrLoop "+tenor;
			Log.e(tnrString, "Ang"   +NumberUtils.format(draft.angsuran1, 2) );
			Log.e(tnrString, "DP "    +NumberUtils.format(draft.dp, 2) );
			Log.e(tnrString, "Admin "    +mComponentPH.caraByrAdmin    +" = "+NumberUtils.format(draft.biayaAdmin, 2) );
			Log.e(tnrString, "Fiducia "  +mComponentPH.caraByrFidusia   +" = "+NumberUtils.format(draft.biayaFiducia, 2) );
			Log.e(tnrString, "Provisi "  +mComponentPH.caraByrProvisi  +" = "+NumberUtils.format(draft.provisi, 2) );
			Log.e(tnrString, "Asuransi " +mComponentPH.caraByrAsuransi   +" = "+NumberUtils.format(draft.totalPremiAsuransi, 2) );
			Log.e(tnrString, "CPPlus " +mComponentPH.caraByrCpPlus +" = "+NumberUtils.format(draft.cpPlus, 2) );
			Log.e(tnrString, "totalPh "  +NumberUtils.format(draft.totalPh, 2) );
			Log.e(tnrString, "rate1 "    +NumberUtils.format(draft.rate1, 5) );
			Log.e(tnrString, "rate2 "    +NumberUtils.format(draft.rate2, 5) );
			Log.e(tnrString, "tenor1 "  + draft.tenor1 );
			Log.e(tnrString, "tenor2 "  + draft.tenor2 );
			
			// A result is added only for tenors with a rate and a DP of at least minDp percent of
			// OTR.
			if(draft.rate1 != null){
				if((100 * draft.dp/draft.otr)>=minDp){				
					SimulationResult result = new SimulationResult();
					// Here the TDP is rounded and the installments are kept as solved, the reverse
					// of the TDP mode.
					result.totalTdpADDM = LoanCalculator.round(draft.totalFirstPay.doubleValue(),roundingDigits);
					result.angsuran1ADDM = draft.angsuran1;
					result.angsuran2ADDM = draft.angsuran2;
					result.loanType = draft.loanType;
					result.tenor = tenor;
					result.isFixAndCap = draft.typePaket.equals("FIX_AND_CAP");
					results.add(result);	
				}else{
					minDpNotMet= true;
				}
			}
			
		}
		
	}
	
	/***
	 * Melakukan validasi pada input-inputan form
	 * @return
	 */
	private boolean validateInputs(){					
		// A missing or zero OTR fails at once.
		if((draft.otr==null)||(draft.otr==0)){
			DialogUtil.showMessage(this, getString(R.string.sim_validation_otr));
		}else{
			// tipePencarian is the radio id recorded by readInputs. Only the target of the active
			// mode is checked.
			if(draft.tipePencarian == R.id.rbSearchAngsuran){
				if((draft.targetAngsuran==null)||(draft.targetAngsuran==0)){
					DialogUtil.showMessage(this, getString(R.string.sim_validation_target_angsuran));
					return false;
				}else if(draft.targetAngsuran >= draft.otr){
					DialogUtil.showMessage(this, getString(R.string.sim_validation_dpotr));
					return false;
				}
			}else if(draft.tipePencarian == R.id.rbSearchTdp){
				if((draft.targetTdp==null)||(draft.targetTdp==0)){
					DialogUtil.showMessage(this, getString(R.string.sim_validation_target_tdp));
					return false;
				}else if(draft.targetTdp >= draft.otr){
					DialogUtil.showMessage(this, getString(R.string.sim_validation_dpotr));
					return false;
				}
			}
			// Condition, insurance type and zone are checked in that order, and only the first
			// missing one is reported.
			if(draft.kondisiKenderaan==null){
				DialogUtil.showMessage(this, getString(R.string.sim_validation_kondisi_kend));
			}else if(draft.tipeAsuransiId==null){
				DialogUtil.showMessage(this, getString(R.string.sim_validation_asuransi));
			}else if(draft.zoneId==null){
				DialogUtil.showMessage(this, getString(R.string.sim_validation_zone));
			}else{
				return true;
			}
		}
		// Reached after the OTR message or any cascade message.
		return false;
	}
	
	private void initViews() {
		scrollContainer = (ScrollView)findViewById(R.id.scrollView1);		
		// Lets the container take focus before its children, which onClick relies on through
		// requestFocus.
		scrollContainer.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollContainer.setFocusable(true);
	    scrollContainer.setFocusableInTouchMode(true);        
	    scrollContainer.setOnTouchListener(new ScrollTouchListener(this));
		
		angsuranRadio = (RadioButton) findViewById(R.id.rbSearchAngsuran);	
		angsuranRadio.setOnCheckedChangeListener(this);
		tdpRadio = (RadioButton) findViewById(R.id.rbSearchTdp);
		tdpRadio.setOnCheckedChangeListener(this);
		
		// Unchecked generic casts; the item types must match the lookups used in onComboSelected
		// and readInputs.
		vehicleConditionCombo = (Combobox<Lookup>) findViewById(R.id.cmbKondisiKend);
		zoneCombo = (Combobox<MInsZone>) findViewById(R.id.cmbInsZone);
		insuranceTypeCombo = (Combobox<MInsPolisType>) findViewById(R.id.cmbTipeAsuransi);
		
		vehicleConditionCombo.setonSelectedEvent(this);
		zoneCombo.setonSelectedEvent(this);  				
		insuranceTypeCombo.setonSelectedEvent(this);
		
		otrBox = (DoubleBox) findViewById(R.id.tvOtr);
		// Limits from 0 to 9999999999999 with no decimals.
		otrBox.setMinValue(0d);
		otrBox.setMaxValue(9999999999999d);
		otrBox.setMaxDecimalCount(0);
		
		searchValueLabel = (TextView) findViewById(R.id.tvSearchValueLabel);
		searchValueBox = (DoubleBox) findViewById(R.id.tvSearchValue);
		searchValueBox.setMinValue(0d);
		searchValueBox.setMaxValue(9999999999999d);
		searchValueBox.setMaxDecimalCount(0);
		
		calculateButton = (Button) findViewById(R.id.btnKalkulasi);
		calculateButton.setOnClickListener(this);
		
		helpInsuranceButton = (ImageView) findViewById(R.id.imgBtnHelp);
		helpInsuranceButton.setOnClickListener(this);
		// The help icon is shown only when its text exists. The insurance check trims blanks and
		// hides with GONE; the two search-mode checks use INVISIBLE, which keeps their layout
		// space.
		String helpInsuranceText = repository.getParameterText("TEXT_HELP_ASURANSI");
		if ((helpInsuranceText != null)&&(!helpInsuranceText.trim().isEmpty())) {
			helpInsuranceButton.setVisibility(View.VISIBLE);
		} else {
			helpInsuranceButton.setVisibility(View.GONE);
		}
		
		helpAngsuranButton = (ImageView) findViewById(R.id.imgBtnHelpSearchAng);
		helpAngsuranButton.setOnClickListener(this);
		String helpAngText = repository.getParameterText("TEXT_HELP_SIMANGSURAN");
		if ((helpAngText != null)&&(!helpAngText.isEmpty())) {
			helpAngsuranButton.setVisibility(View.VISIBLE);
		} else {
			helpAngsuranButton.setVisibility(View.INVISIBLE);
		}
		
		helpTdpButton = (ImageView) findViewById(R.id.imgBtnHelpSearchTdp);
		helpTdpButton.setOnClickListener(this);
		String helpTdpText = repository.getParameterText("TEXT_HELP_SIMTDP");
		if ((helpTdpText != null)&&(!helpTdpText.isEmpty())) {
			helpTdpButton.setVisibility(View.VISIBLE);
		} else {
			helpTdpButton.setVisibility(View.INVISIBLE);
		}
		
		
		disclaimerText = (TextView) findViewById(R.id.tvDisclaimerInsZone);
		// The disclaimer text comes from the parameter DISCLAIMER_SIMULASI_INS_ZONE.
		disclaimerText.setText(repository.getParameterText("DISCLAIMER_SIMULASI_INS_ZONE"));
		
	}
	
	final void readInputs(int viewId){
		// Copies the views into the draft. If neither radio is checked, tipePencarian and both
		// targets keep their earlier values.
		draft.otr = otrBox.getValue();
		
		if(angsuranRadio.isChecked()){
			draft.tipePencarian = angsuranRadio.getId();
			draft.targetTdp = null;
			draft.targetAngsuran = searchValueBox.getValue();
		}else if(tdpRadio.isChecked()){
			draft.tipePencarian = tdpRadio.getId();
			draft.targetAngsuran = null;
			draft.targetTdp = searchValueBox.getValue();
		}
		// Reset to null first, so a cleared combo clears the draft field.
		draft.kondisiKenderaan = null;
		if(vehicleConditionCombo.getSelectedItem()!=null){
			draft.kondisiKenderaan = vehicleConditionCombo.getSelectedItem().lookupValue;
		}
		
		draft.tipeAsuransiId = null;
		if(insuranceTypeCombo.getSelectedItem()!=null){
			draft.tipeAsuransiId = insuranceTypeCombo.getSelectedItem().insPolisTypeId;
		}
		
		draft.zoneId = null;
		if(zoneCombo.getSelectedItem()!=null){
			draft.zoneId = zoneCombo.getSelectedItem().zoneId;
		}
	}
	
	private void setupDefaults(){
		// Fills the root combo of the cascade.
		vehicleConditionCombo.setData(repository.getLookups("VEHICLE_CONDITION"));
		// Runs after the draft exists and overwrites productId and usingPurpose, even on a draft
		// loaded from the intent.
		draft.productId = AppConstants.PRODUCT_ID;
		draft.usingPurpose = "Passenger";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentLayout(R.layout.activity_simulation_budget);
		
		// Views are bound before the draft exists; setupDefaults and populateInputs below need
		// both.
		initViews();
				
		// Read once per creation; both feed every later search.
		minDp = repository.getParameterInt("SIMULATION_MIN_DP",0);
		roundingDigits = repository.getParameterInt("NUMBER_DIGIT_ROUNDING", 2);
		
		// A draft passed as JSON in the sendmailSimContent extra pre-fills the form.
		if(this.getIntent().hasExtra("sendmailSimContent")){
			String sendmailSimContent = this.getIntent().getStringExtra("sendmailSimContent");		
			try {
				draft = JsonMapper.fromJson(SimulationDraft.class,new JSONObject(sendmailSimContent));
			} catch (JSONException e) {} 
		}else{
			draft = new SimulationDraft();
		}
		
		// Must follow draft creation, because it writes productId and usingPurpose into the draft.
		setupDefaults();
		populateInputs(-1);
		
		// Applies alternating background colours over the content view group.
		ViewColorUtils.applyAlternateColors((ViewGroup)findViewById(R.id.content),R.color.alternate_2, R.color.alternate_1);

	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		try{
			Log.e("onRestoreInstanceState", "onRestoreInstanceState");
			// Replaces the draft with the JSON saved under "DATA", then pushes it into the views.
			// The super call afterwards restores the views' own saved state.
			draft = JsonMapper.fromJson(SimulationDraft.class,new JSONObject(state.getString("DATA")));
			populateInputs(-1);
			
		}catch(JSONException jsonEx){}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pairs with onRestoreInstanceState: the whole draft is stored as one JSON string under
		// "DATA".
		outState.putString("DATA", JsonMapper.toJson(draft).toString());
		super.onSaveInstanceState(outState);
	}
	
	

}
