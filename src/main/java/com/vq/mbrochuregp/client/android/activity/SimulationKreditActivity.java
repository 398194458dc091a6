/*
 * Collects a vehicle price (otr), a down payment as an amount and as a percentage, a vehicle
 * condition, an insurance type and a zone into a SimulationDraft, then builds installment results
 * for tenors of 1 to 10 years. Focus changes keep dp and dpPercent in step on screen and copy the
 * view values into the draft through saveInputs, while fillInputs pushes the draft back into the
 * views. The calculate button commits and validates the draft, then starts calcTask on a new
 * thread behind a progress dialog. calculateSimulation reads rates and fees from AppDataRepository
 * and uses the shared draft as scratch space for every tenor and loan type. The draft survives
 * recreation as JSON in the saved-instance bundle, or is first read from the "sendmailSimContent"
 * intent extra.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.vq.template.android.component.OnComboboxSelectedListener;
import com.vq.template.android.component.DoubleBox;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.JsonMapper;
import com.vq.template.android.util.NumberUtils;
import com.vq.template.android.util.ViewColorUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulationKreditActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, OnComboboxSelectedListener {
    /**
     * Rebuilt by each calculateSimulation run, with at most one entry per tenor. Entries where
     * neither loan type produced a first installment are removed.
     */
    ArrayList<SimulationResult> results;
    private AppDataRepository dataRepo = new AppDataRepository();
    /**
     * Holds the user's inputs and the intermediate loan values. calculateSimulation overwrites the
     * loan fields for every tenor and loan type, so after a run they hold the values of the last
     * combination.
     */
    SimulationDraft draft;

    private Combobox<Lookup> kondisiKendBox;
    private Combobox<MInsZone> zoneBox;
    private Combobox<MInsPolisType> insTypeBox;
    private DoubleBox otrBox, dpPercentBox, dpBox;
    private Button calcButton;
    /**
     * Id of the view that last gained focus. onClick passes it to saveInputs so the field still
     * being edited is committed before validation.
     */
    private int focusedViewId;
    Handler handler = new Handler();
    ProgressDialog progressDialog = null;
    /**
     * Minimum down payment percentage, from parameter SIMULATION_MIN_DP with a default of 0.
     */
    private int minDp;
    private TextView disclaimerText;
    /**
     * Decimal digits passed to LoanCalculator.round, from parameter NUMBER_DIGIT_ROUNDING with a
     * default of 2.
     */
    private int roundingDigits;
    private ScrollView scrollView;
    private ImageView helpImage;

    /**
     * viewId says which money field the user edited, so that field's value is taken and its
     * partner is derived from it. Example: otr 200,000,000 and a changed tvDp of 50,000,000 gives
     * dpPercent 50,000,000 / 200,000,000 * 100 = 25. Any other id, such as -1 or the scroll view,
     * leaves dp and dpPercent untouched.
     */
    final void saveInputs(int viewId) {
        draft.otr = otrBox.getValue(); //selalu save OTR

        if (viewId == R.id.tvDp) { //jika focus di DP
            if (dpBox.valueChanged) //jika dp berubah (otomatis rubah DP %)
            {
                draft.dp = dpBox.getValue();
                // A null or zero otr would make the division meaningless, so the percentage falls
                // back to 0.
                if ((draft.otr != null) && (draft.otr != 0) && (draft.dp != null))
                    draft.dpPercent = draft.dp / draft.otr * 100;
                else
                    draft.dpPercent = 0d;
            }
        } else if (viewId == R.id.tvDpPercent || viewId == R.id.tvOtr) //jika focus di DP Percent atau OTR
        {
            if (dpPercentBox.valueChanged || otrBox.valueChanged) //jika dpPercent atau OTR berubah (rubah DP)
            {
                // Here the percentage is kept and the amount is recomputed. Example: 20 percent of
                // otr 150,000,000 gives dp 30,000,000, so changing otr alone also moves dp.
                draft.dpPercent = dpPercentBox.getValue();
                if (draft.dpPercent != null && draft.otr != null)
                    draft.dp = draft.dpPercent * draft.otr / 100;
                else
                    draft.dp = 0d;
            }
        }

        // Each selection is cleared first, so an empty combobox leaves null in the draft instead
        // of a stale value.
        draft.kondisiKenderaan = null;
        if (kondisiKendBox.getSelectedItem() != null)
            draft.kondisiKenderaan = kondisiKendBox.getSelectedItem().lookupValue;

        draft.tipeAsuransiId = null;
        if (insTypeBox.getSelectedItem() != null)
            draft.tipeAsuransiId = insTypeBox.getSelectedItem().insPolisTypeId;

        draft.zoneId = null;
        if (zoneBox.getSelectedItem() != null)
            draft.zoneId = zoneBox.getSelectedItem().zoneId;
    }

    /**
     * Views are set from the draft without triggering any calculation. The insurance type and zone
     * lists are filled only by onComboSelected, so those two selections depend on the lists
     * already holding items.
     */
    private void fillInputs(int viewId) {
        otrBox.setValue(draft.otr);
        dpPercentBox.setValue(draft.dpPercent);
        dpBox.setValue(draft.dp);

        // Items are matched by the item field named in the second argument, against the draft's
        // value as a string.
        if (draft.kondisiKenderaan != null)
            kondisiKendBox.selectByField(draft.kondisiKenderaan, "lookupValue");

        if (draft.zoneId != null)
            zoneBox.selectByField(draft.zoneId.toString(), "zoneId");

        if (draft.tipeAsuransiId != null)
            insTypeBox
                    .selectByField(draft.tipeAsuransiId == null ? "" : draft.tipeAsuransiId.toString(),
                            "insPolisTypeId");
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown. Because otr is known to be
     * non-zero before the minimum-dp check, that division is never by zero. Example with minDp 20:
     * dp 30,000,000 on otr 200,000,000 is 15 percent and is rejected.
     */
    private boolean validateInputs() {
        if (draft.otr == null || draft.otr == 0) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_otr));
            return false;
        }
        if (draft.dp == null || draft.dp == 0) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_dp));
            return false;
        }
        if (draft.dp >= draft.otr) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_dpotr));
            return false;
        }
        if (draft.kondisiKenderaan == null) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_kondisi_kend));
            return false;
        }
        if (draft.tipeAsuransiId == null) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_asuransi));
            return false;
        }
        if (draft.zoneId == null) {
            DialogUtil.showMessage(this, getString(R.string.sim_validation_zone));
            return false;
        }

        // dp * 100 / otr gives the down payment percentage compared against the minimum.
        if (draft.dp * 100 / draft.otr < minDp) {
            DialogUtil.showMessage(this,
                    getString(R.string.sim_validation_min_dp) + " " + minDp + "%");
            return false;
        }

        return true;
    }

    /**
     * Sets a fixed productId and usingPurpose, overwriting any that came in the intent JSON. It
     * runs before fillInputs so that the condition list is already filled when the draft's
     * condition is selected.
     */
    private void initDefaults() {
        kondisiKendBox.setData(dataRepo.getLookups("VEHICLE_CONDITION"));
        draft.productId = AppConstants.PRODUCT_ID;
        draft.usingPurpose = "Passenger";
    }

    /**
     * The insurance rate and the cp plus rate do not depend on tenor or loan type, so they are
     * fetched once. Fields for each tenor are then read by reflection, using names built from the
     * tenor number.
     */
    final void calculateSimulation() {
        MInsRate insRate = dataRepo.getInsRate(draft.zoneId, draft.tipeAsuransiId,
                draft.productId, draft.usingPurpose, draft.kondisiKenderaan,
                draft.otr); //rate asuransi
        MCpPlusRate cpPlusRate = dataRepo.getCpPlusRate(AppConstants.CP_PLUS_RATE_KEY, AppConstants.CP_PLUS_RATE_GROUP);

        results = new ArrayList<>();

        // Tenors are in years. From 5 years on, the package is FIX_AND_CAP with two rate segments.
        // Below 5, the package is REGULER with one rate.
        for (int tnrLoop = 1; tnrLoop <= 10; tnrLoop++) {
            SimulationResult result = new SimulationResult();
            result.tenor = tnrLoop;

            //cek tipe paket
            if (tnrLoop >= 5) {
                result.isFixAndCap = true;
                draft.typePaket = "FIX_AND_CAP";
            } else {
                result.isFixAndCap = false;
                draft.typePaket = "REGULER";
            }


            // One SimulationResult collects both loan types for this tenor. ADDB and ADDM each
            // write their own fields.
            for (String loanType : AppConstants.LOAN_TYPES) {

                draft.loanType = loanType;
                result.loanType = draft.loanType;
                MRate rate = dataRepo.getRate(draft.productId,
                        draft.loanType, draft.kondisiKenderaan);

                // A loan type without a rate row is skipped, which leaves its result fields null
                // for this tenor.
                if (rate != null) {

                    MComponentPH comPh = dataRepo.getComponentPH(draft.loanType);
                    // A missing component aborts the whole run. Tenors already added stay in
                    // results, and the filtering at the end is skipped.
                    if (comPh == null) {
                        DialogUtil.showMessage(SimulationKreditActivity.this, getString(
                                R.string.sim_component_ph_notexist, draft.loanType));
                        return;
                    }

                    // ph is the principal before any fees, otr minus dp.
                    draft.ph = draft.otr - draft.dp;

                    // The admin fee depends on the tenor in years. Null repository values for this
                    // fee and the others below become 0 so the sums stay defined.
                    draft.biayaAdmin = dataRepo.getAdminFee(draft.productId, tnrLoop,
                            draft.kondisiKenderaan);
                    draft.biayaAdmin = draft.biayaAdmin != null ? draft.biayaAdmin : 0;

                    draft.provisi = dataRepo.getProvisi(draft.productId,
                            draft.otr, tnrLoop, draft.kondisiKenderaan, draft.ph);

                    draft.provisi = draft.provisi != null ? draft.provisi : 0;

                    draft.insuranceFee = dataRepo.getDoubleParameter("INSFEE_GENERAL");
                    draft.insuranceFee = draft.insuranceFee != null ? draft.insuranceFee : 0;

                    draft.insuranceFeeCpPLus = dataRepo.getDoubleParameter("INSFEE_CPPLUS");
                    draft.insuranceFeeCpPLus = draft.insuranceFeeCpPLus != null ? draft.insuranceFeeCpPLus : 0;

                    String logTag = "SimulationKreditActivity" + "tnrLoop " + tnrLoop
                            + "loanType " + loanType;

                    try {
                        draft.totalPremiAsuransi = 0d;
                        // Tenor 3 reads customerRate3year. The flat premium is otr * rate / 100,
                        // so otr 200,000,000 at 2.5 gives 5,000,000. If the lookup fails, the
                        // premium stays at the 0 set just above.
                        Field insFldRate = MInsRate.class.getField("customerRate"
                                + tnrLoop + "year");
                        Double insRateValue = (Double) insFldRate.get(insRate);
                        //hitung asuransi forcalculation premi flat
                        draft.totalPremiAsuransi = draft.otr * insRateValue / 100;

                        Log.e(logTag, "Asuransi Rate  = "
                                + NumberUtils.format(insRateValue, 2));
                        Log.e(logTag, "Asuransi "
                                + comPh.caraByrAsuransi
                                + " = "
                                + NumberUtils.format(draft.totalPremiAsuransi,
                                2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // totalPh is the amount financed: otr minus dp, plus each fee whose payment
                    // mode is ONLOAN. Example: 200,000,000 − 50,000,000 + admin 2,000,000 +
                    // premium 5,000,000, both ONLOAN, gives 157,000,000.
                    draft.totalPh = 0d;
                    draft.totalPh += draft.otr != null ? draft.otr : 0;
                    draft.totalPh -= draft.dp != null ? draft.dp : 0;
                    if (comPh.caraByrAdmin != null
                            && comPh.caraByrAdmin.equalsIgnoreCase("ONLOAN"))
                        draft.totalPh += draft.biayaAdmin;
                    if (comPh.caraByrAsuransi != null
                            && comPh.caraByrAsuransi.equalsIgnoreCase("ONLOAN"))
                        draft.totalPh += draft.totalPremiAsuransi;

                    if (comPh.caraByrInsFee != null
                            && comPh.caraByrInsFee.equalsIgnoreCase("ONLOAN"))
                        draft.totalPh += draft.insuranceFee;

                    if (comPh.caraByrInsFeeCpPlus != null
                            && comPh.caraByrInsFeeCpPlus.equalsIgnoreCase("ONLOAN"))
                        draft.totalPh += draft.insuranceFeeCpPLus;

                    if (comPh.caraByrProvisi != null
                            && comPh.caraByrProvisi.equalsIgnoreCase("ONLOAN"))
                        draft.totalPh += draft.provisi;

                    // cpPlus is a percentage of totalPh, so it must follow the ONLOAN additions.
                    // Example: 157,000,000 at rateCover value 1 gives 1,570,000. It is reset to 0
                    // first so a failed lookup yields 0.
                    try {
                        //hitung cpplus
                        draft.cpPlus = 0d;
                        Field calcRate = MCpPlusRate.class
                                .getField("rateCover" + tnrLoop + "year");
                        Double cpplusRate = (Double) calcRate.get(cpPlusRate);

                        draft.cpPlus = draft.totalPh * cpplusRate / 100;

                        Log.e(logTag,
                                "CPPlus "
                                        + comPh.caraByrCpPlus
                                        + " = "
                                        + NumberUtils.format(draft.cpPlus,
                                        2));
                        Log.e(logTag,
                                "CPPlusRate  = "
                                        + NumberUtils.format(cpplusRate, 2));
                    } catch (Exception ex) {
                        ;
                    }

                    Log.e(logTag,
                            "Admin "
                                    + comPh.caraByrAdmin
                                    + " = "
                                    + NumberUtils.format(draft.biayaAdmin,
                                    2));
                    Log.e(logTag,
                            "Fiducia "
                                    + comPh.caraByrFidusia
                                    + " = "
                                    + NumberUtils.format(draft.biayaFiducia,
                                    2));
                    Log.e(logTag,
                            "Provisi "
                                    + comPh.caraByrProvisi
                                    + " = "
                                    + NumberUtils.format(draft.provisi,
                                    2));

                    Log.e(logTag, "totalPh " + NumberUtils.format(draft.totalPh, 2));
                    // The two segments read rateValue{n}year1 and rateValue{n}year2 and
                    // tenor{n}years1 and tenor{n}years2. Note that the tenor names use "years".
                    if (tnrLoop >= 5) {
                        // The draft is shared across iterations, so rates and tenors are reset to
                        // keep values from the previous tenor or loan type from leaking in.
                        draft.rate1 = null;
                        draft.rate2 = null;
                        draft.tenor1 = 0;
                        draft.tenor2 = 0;
                        try {

                            Field calcRate1 = MRate.class.getField("rateValue"
                                    + tnrLoop + "year" + "1");
                            draft.rate1 = (Double) calcRate1.get(rate);
                            Field calcRate2 = MRate.class.getField("rateValue"
                                    + tnrLoop + "year" + "2");
                            draft.rate2 = (Double) calcRate2.get(rate);
                            Field calcTen1 = MRate.class.getField("tenor"
                                    + tnrLoop + "years" + "1");
                            draft.tenor1 = (Integer) calcTen1.get(rate);
                            Field calcTen2 = MRate.class.getField("tenor"
                                    + tnrLoop + "years" + "2");
                            draft.tenor2 = (Integer) calcTen2.get(rate);
                            Log.e(logTag, "rate1 " + NumberUtils.format(draft.rate1, 5));
                            Log.e(logTag, "rate2 " + NumberUtils.format(draft.rate2, 5));
                            Log.e(logTag, "tenor1 " + draft.tenor1);
                            Log.e(logTag, "tenor2 " + draft.tenor2);
                        } catch (Exception ex) {
                            // Any missing field leaves rate1 null. That skips both the calculation
                            // and the storing of results further down.
                            draft.rate1 = null; //rate tdk ditemukan
                        }

                        draft.angsuran1 = 0d;
                        draft.angsuran2 = 0d;
                        draft.residual = 0d;

                        //hitung 2 tenor
                        if (draft.rate1 != null
                                && draft.rate2 != null
                                && draft.tenor1 != null
                                && draft.tenor2 != null) {


                            // Segment tenors go from years to months with * 12. Annual percent
                            // rates become monthly fractions with / 1200, so 9 becomes 0.0075.
                            // ADDB uses ARREAR timing and every other loan type uses ADVANCE.
                            LoanResult result1 = LoanCalculator.calculateFixAndCap(
                                    loanType.equals("ADDB") ? PaymentTiming.ARREAR : PaymentTiming.ADVANCE,
                                    null, draft.totalPh,
                                    draft.tenor1 * 12,
                                    draft.tenor2 * 12,
                                    draft.rate1.doubleValue() / 1200,
                                    draft.rate2.doubleValue() / 1200,
                                    false);
                            draft.angsuran1 = result1.installment1;
                            draft.angsuran2 = result1.installment2;
                            draft.residual = result1.residual;
                        }

                    } else {
                        // The single-segment path reads rateValue{n}year and uses the tenor
                        // itself. angsuran2 is 0 because there is no second segment.
                        draft.typePaket = "REGULER";
                        draft.rate1 = null;
                        draft.tenor1 = 0;
                        draft.angsuran2 = 0d;

                        try {
                            if (draft.loanType.equals("ADDB"))
                                Log.e("simulationData.rate1", "" + draft.rate1);
                            Field calcRate1 = MRate.class.getField("rateValue"
                                    + tnrLoop + "year");
                            draft.rate1 = (Double) calcRate1.get(rate);
                            draft.tenor1 = tnrLoop;
                            Log.e(logTag, "rate1 " + NumberUtils.format(draft.rate1, 2));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        //hitung 1 tenor
                        if (draft.rate1 != null) {
                            // Example: tenor 3 at rate 12 is passed as 36 months at 0.01 per
                            // month, with the same timing rule as the two-segment path.
                            draft.angsuran1 = LoanCalculator.calculateInstallment(
                                    loanType.equals("ADDB") ? PaymentTiming.ARREAR : PaymentTiming.ADVANCE,
                                    0d, draft.totalPh,
                                    draft.tenor1 * 12, draft.rate1.doubleValue() / 1200, false);
                        }
                    }

                    // The fiducia fee is looked up from totalPh, so it can only be computed once
                    // totalPh is final.
                    draft.biayaFiducia = dataRepo
                            .getFiduciaFee(draft.totalPh);
                    draft.biayaFiducia = draft.biayaFiducia != null ? draft.biayaFiducia : 0;
                    // The first payment is dp plus each fee whose mode is PREPAID. cpPlus is added
                    // whatever its mode. Example: dp 50,000,000, prepaid provisi 1,000,000 and
                    // cpPlus 1,570,000 give 52,570,000 before any installment.
                    draft.totalFirstPay = draft.dp;

                    if ((comPh.caraByrAdmin != null) && (comPh.caraByrAdmin.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.biayaAdmin;

                    if ((comPh.caraByrAsuransi != null) && (comPh.caraByrAsuransi.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.totalPremiAsuransi;

                    if ((comPh.caraByrInsFee != null) && (comPh.caraByrInsFee.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.insuranceFee;

                    if ((comPh.caraByrInsFeeCpPlus != null) && (comPh.caraByrInsFeeCpPlus.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.insuranceFeeCpPLus;

                    draft.totalFirstPay += draft.cpPlus;

                    if ((comPh.caraByrFidusia != null) && (comPh.caraByrFidusia.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.biayaFiducia;

                    if ((comPh.caraByrProvisi != null) && (comPh.caraByrProvisi.equalsIgnoreCase("PREPAID")))
                        draft.totalFirstPay += draft.provisi;


                    // For ADDM the first installment is also due up front, so it joins the first
                    // payment.
                    if (loanType.equalsIgnoreCase("ADDM")) {
                        draft.totalFirstPay += draft.angsuran1;
                    }

                    // Results are stored rounded, only when a rate was found for this loan type
                    // and tenor.
                    if (draft.rate1 != null) {

                        if (draft.loanType.equals("ADDB")) {
                            result.angsuran1ADDB = LoanCalculator.round(draft.angsuran1, roundingDigits);
                            result.angsuran2ADDB = LoanCalculator.round(draft.angsuran2, roundingDigits);
                            result.totalTdpADDB = LoanCalculator.round(draft.totalFirstPay, roundingDigits);
                        } else if (draft.loanType.equals("ADDM")) {
                            result.angsuran1ADDM = LoanCalculator.round(draft.angsuran1, roundingDigits);
                            result.angsuran2ADDM = LoanCalculator.round(draft.angsuran2, roundingDigits);
                            result.totalTdpADDM = LoanCalculator.round(draft.totalFirstPay, roundingDigits);
                        }
                    }
                }
            }//end setiap type loan

            if (result != null)
                results.add(result);
        }//end tenor


        // Iterating backwards keeps the indices of unvisited entries stable while removing. A
        // tenor is dropped when neither ADDB nor ADDM got a first installment.
        for (int i = results.size() - 1; i >= 0; i--) {
            if ((results.get(i) != null) && (results.get(i).angsuran1ADDB == null) && (results.get(i).angsuran1ADDM == null)) {
                results.remove(i);
            }
        }


    }

    @SuppressWarnings("unchecked")
    private void initViews() {

        // The scroll view takes focus before its children and can be focused by touch. Calling
        // requestFocus on it pulls focus out of an edited box, which fires that box's
        // onFocusChange.
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        scrollView.setOnFocusChangeListener(this);


        kondisiKendBox = (Combobox<Lookup>) findViewById(R.id.cmbKondisiKend);
        zoneBox = (Combobox<MInsZone>) findViewById(R.id.cmbInsZone);
        insTypeBox = (Combobox<MInsPolisType>) findViewById(R.id.cmbTipeAsuransi);

        kondisiKendBox.setonSelectedEvent(this);
        zoneBox.setonSelectedEvent(this);
        insTypeBox.setonSelectedEvent(this);

        // otr and dp take whole amounts only. The percentage allows three decimals within 0 to
        // 100.
        otrBox = (DoubleBox) findViewById(R.id.tvOtr);
        otrBox.setMinValue(0d);
        otrBox.setMaxValue(9999999999999d);
        otrBox.setMaxDecimalCount(0);

        dpBox = (DoubleBox) findViewById(R.id.tvDp);
        dpBox.setMinValue(0d);
        dpBox.setMaxValue(9999999999999d);
        dpBox.setMaxDecimalCount(0);

        dpPercentBox = (DoubleBox) findViewById(R.id.tvDpPercent);
        dpPercentBox.setMinValue(0d);
        dpPercentBox.setMaxValue(100d);
        dpPercentBox.setMaxDecimalCount(3);

        // All three money fields report focus changes, which keeps dp and dpPercent in step.
        otrBox.setOnFocusChangeListener(this);
        dpBox.setOnFocusChangeListener(this);
        dpPercentBox.setOnFocusChangeListener(this);

        calcButton = (Button) findViewById(R.id.btnKalkulasi);
        calcButton.setOnClickListener(this);
        helpImage = (ImageView) findViewById(R.id.imgBtnHelp);
        helpImage.setOnClickListener(this);

        // The help icon appears only when the help text parameter is non-blank.
        String helpText = dataRepo.getParameterText("TEXT_HELP_ASURANSI");
        if (helpText != null && !helpText.trim().isEmpty())
            helpImage.setVisibility(View.VISIBLE);
        else
            helpImage.setVisibility(View.GONE);


        // The disclaimer shows parameter text as it is stored.
        disclaimerText = (TextView) findViewById(R.id.tvDisclaimerInsZone);
        disclaimerText.setText(dataRepo.getParameterText("DISCLAIMER_SIMULASI_INS_ZONE"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are wired before the parameters and the draft are loaded, because initDefaults and
        // fillInputs write into those views.
        setContentLayout(R.layout.activity_simulation_kredit);
        initViews();
        minDp = dataRepo.getParameterInt("SIMULATION_MIN_DP", 0);
        roundingDigits = dataRepo.getParameterInt("NUMBER_DIGIT_ROUNDING", 2);


        // A draft passed as JSON in the intent replaces a fresh one, so a stored simulation can be
        // reopened with its inputs.
        if (getIntent().hasExtra("sendmailSimContent")) {
            String sendmailSimContent = getIntent().getStringExtra(
                    "sendmailSimContent");
            try {
                draft = JsonMapper.fromJson(
                        SimulationDraft.class,
                        new JSONObject(sendmailSimContent));
            } catch (JSONException e) {

            }
        } else {
            draft = new SimulationDraft();
        }

        // initDefaults must run first so that fillInputs can select the draft's condition in an
        // already filled list.
        initDefaults();
        fillInputs(-1);

        // Applies two alternating background colors to the rows under the content view.
        ViewColorUtils.applyAlternateColors((ViewGroup) findViewById(R.id.content), R.color.alternate_2, R.color.alternate_1);
    }

    /**
     * Cascading lists: the vehicle condition determines the insurance types, and the vehicle
     * condition together with the insurance type determines the zones. An empty upstream choice
     * clears the list below it. The draft's choice is selected once its list is filled, as
     * fillInputs cannot do before.
     */
    @Override
    public void onComboSelected(View view, Object itemSelected, int index) {

        if (view.getId() == R.id.cmbKondisiKend) {
            if (kondisiKendBox.getSelectedItem() != null) {
                insTypeBox.setData(dataRepo
                        .getInsPolisTypes(kondisiKendBox.getSelectedItem().lookupValue));
                if (draft.tipeAsuransiId != null)
                    insTypeBox.selectByField(draft.tipeAsuransiId.toString(), "insPolisTypeId");
            } else
                insTypeBox.setData(null);

        } else if (view.getId() == R.id.cmbTipeAsuransi) {
            if (kondisiKendBox.getSelectedItem() != null
                    && insTypeBox.getSelectedItem() != null) {
                zoneBox.setData(dataRepo.getInsZones(kondisiKendBox
                                .getSelectedItem().lookupValue,
                        insTypeBox.getSelectedItem().insPolisTypeId));
                if (draft.zoneId != null)
                    zoneBox.selectByField(draft.zoneId.toString(), "zoneId");
            } else
                zoneBox.setData(null);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus only records the id. Losing focus updates the partner field on screen and
        // then commits through saveInputs.
        if (hasFocus == true) {
            focusedViewId = v.getId();
        } else {
            if (v.getId() == R.id.tvDp) {
                if (dpBox.valueChanged == true) {
                    // The otr > 0 guard avoids dividing by zero and shows 0 percent instead.
                    if (otrBox.getValue() > 0)
                        dpPercentBox.setValue(dpBox.getValue()
                                / otrBox.getValue() * 100.0);
                    else
                        dpPercentBox.setValue(0d);
                }
            } else if (v.getId() == R.id.tvDpPercent || v.getId() == R.id.tvOtr) {
                if (dpPercentBox.valueChanged == true
                        || otrBox.valueChanged == true) {
                    // Example: 10 percent of otr 300,000,000 puts 30,000,000 in the dp box.
                    dpBox.setValue((dpPercentBox.getValue() / 100)
                            * otrBox.getValue());
                }
            }

            // The leaving view's id decides which of dp and dpPercent saveInputs derives.
            saveInputs(v.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // The stored promotion code preference is removed on each calculate press. The field under
        // edit is committed before validateInputs, because validation reads only the draft.
        if (v.getId() == R.id.btnKalkulasi) {

            App.preferences.remove("currentPromotionCode");

            saveInputs(focusedViewId);
            // Moving focus to the scroll view also makes the edited box lose focus.
            scrollView.requestFocus();
            if (validateInputs()) {
                // The dialog is shown before the thread starts so it is visible during the
                // calculation. calcTask receives the button id.
                progressDialog = ProgressDialog.show(this, "", "Proses Kalkulasi Data...");
                calcTask.viewId = v.getId();

                Thread thread = new Thread(calcTask);
                thread.start();

                scrollView.requestFocus();
            }

        } else if (v.getId() == R.id.imgBtnHelp) {
            DialogUtil.showMessageDialog(this, "Help", dataRepo.getParameterText("TEXT_HELP_ASURANSI"), new HelpDialogListener(this));
        }
        super.onClick(v);
    }

    /**
     * One CalcTask, built with this activity, is reused. Each click wraps it in a new Thread.
     */
    CalcTask calcTask = new CalcTask(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The whole draft is stored as JSON under "DATA", matching the key read back on restore.
        outState.putString("DATA", JsonMapper.toJson(draft).toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            Log.e("onRestoreInstanceState", "onRestoreInstanceState");
            // Restore runs after onCreate, so the bundle's draft replaces the one from the intent
            // or the fresh one, and the views are refilled from it.
            draft = JsonMapper.fromJson(
                    SimulationDraft.class,
                    new JSONObject(savedInstanceState.getString("DATA")));
            fillInputs(-1);
        } catch (JSONException e) {

        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
