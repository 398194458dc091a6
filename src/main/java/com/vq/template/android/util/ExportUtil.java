/*
 * Builds a plain-text report of a vehicle credit or budget simulation and saves it as a file under
 * AppConstants.DATA_DIR. saveAs writes a header from the draft and the descriptions it is given.
 * It then writes one line per SimulationResult in list order, with a segment from appendLoan for
 * each loan type that has an instalment, and ends with the promotion code and the disclaimer. All
 * amounts go through NumberUtils.format with no decimals, so a null amount prints as empty text.
 * The outcome, success or IOException, is shown through DialogUtil.showMessage.
 */
package com.vq.template.android.util;

import android.app.Activity;

import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.model.SimulationDraft;
import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExportUtil {

	/**
	 * Writes the simulation as plain text to DATA_DIR/simulasi_<yyyyMMdd_HHmmss>.txt and tells the
	 * user where it went, or why it could not be written.
	 */
	public static void saveAs(Activity activity, SimulationDraft draft, boolean isBudget, String zoneDesc,
			List<SimulationResult> results, String promotionCode, String disclaimer, String insuranceTypeDesc) {
		StringBuilder text = new StringBuilder(isBudget ? "SIMULASI BUDGET\n" : "SIMULASI KREDIT KENDARAAN\n");
		text.append("Tanggal: ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())).append('\n');
		text.append("Kondisi Kendaraan: ").append(draft.kondisiKenderaan).append('\n');
		text.append("Tipe Asuransi: ").append(insuranceTypeDesc).append('\n');
		text.append("Wilayah: ").append(zoneDesc).append('\n');
		text.append("Harga OTR (Rp): ").append(NumberUtils.format(draft.otr, 0)).append('\n');
		if (!isBudget) // a budget's draft.dp is only the last tenor's bisection step
			text.append("Uang Muka (Rp): ").append(NumberUtils.format(draft.dp, 0)).append('\n');
		if (draft.targetAngsuran != null)
			text.append("Target Angsuran (Rp): ").append(NumberUtils.format(draft.targetAngsuran, 0)).append('\n');
		if (draft.targetTdp != null)
			text.append("Target Total Bayar Pertama (Rp): ").append(NumberUtils.format(draft.targetTdp, 0)).append('\n');
		text.append('\n');
		for (SimulationResult result : results) {
			text.append("Tenor ").append(result.tenor).append(" th");
			// A loan type is listed only when its first instalment is set and above zero; with
			// neither, the line is just the tenor. Example in the Indonesian locale: tenor 3, ADDM
			// total 20000000 and instalment 5000000 give "Tenor 3 th | ADDM Prepaid: Total Bayar
			// Pertama 20.000.000, Angsuran 5.000.000".
			if (result.angsuran1ADDM != null && result.angsuran1ADDM > 0)
				appendLoan(text, "ADDM Prepaid", result.totalTdpADDM, result.angsuran1ADDM, result.isFixAndCap ? result.angsuran2ADDM : null);
			if (result.angsuran1ADDB != null && result.angsuran1ADDB > 0)
				appendLoan(text, "ADDB Onloan", result.totalTdpADDB, result.angsuran1ADDB, result.isFixAndCap ? result.angsuran2ADDB : null);
			text.append('\n');
		}
		if (promotionCode != null)
			text.append("\nKode Promosi: ").append(promotionCode).append('\n');
		text.append('\n').append(disclaimer).append('\n');

		// The name has second precision, so two saves within one second use the same file, and
		// FileOutputStream overwrites it.
		File file = new File(AppConstants.DATA_DIR, "simulasi_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt");
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				writer.write(text.toString());
			} finally {
				// Closing in finally releases the stream even when write throws; an IOException
				// from either goes to the catch, so the success message follows only a completed
				// close.
				writer.close();
			}
			DialogUtil.showMessage(activity, "Simpan Simulasi", "Simulasi disimpan di " + file.getAbsolutePath());
		} catch (IOException e) {
			DialogUtil.showMessage(activity, "Simpan Simulasi", "Simulasi gagal disimpan: " + e.getMessage());
		}
	}

	private static void appendLoan(StringBuilder text, String loanType, Double totalTdp, Double angsuran1, Double angsuran2) {
		text.append(" | ").append(loanType).append(": Total Bayar Pertama ").append(NumberUtils.format(totalTdp, 0))
				.append(", Angsuran ").append(NumberUtils.format(angsuran1, 0));
		if (angsuran2 != null)
			text.append(", Angsuran 2 ").append(NumberUtils.format(angsuran2, 0));
	}
}
