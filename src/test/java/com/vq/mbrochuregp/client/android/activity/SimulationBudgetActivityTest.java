/*
 * Runs SimulationBudgetActivity in both search modes, by target installment and by target first
 * payment. It uses master data from SimulationKreditActivityTest.startApp and borrows that test's
 * static helpers for typing, choosing, reading dialogs and table rows. simulate opens a fresh
 * screen each time, fills it with the same OTR and choices, presses Kalkulasi and returns the
 * queued intent. The intent is null when a target is refused. The screen is kept in a field so
 * tests can save its state or follow it to the results afterwards.
 */
package com.vq.mbrochuregp.client.android.activity;

import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.chosenAfterTurning;
import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.message;
import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.rejects;
import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.row;
import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.select;
import static com.vq.mbrochuregp.client.android.activity.SimulationKreditActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.model_nondb.SimulationResult;
import com.vq.template.android.component.Combobox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The budget simulation with the master data that the start downloads: OTR 300,000,000, new car,
 * All Risk, zone 2, SIMULATION_MIN_DP 20.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationBudgetActivityTest
{
	/**
	 * Set by simulate or by validatesInOrder; later lines act on the last screen opened.
	 */
	private SimulationBudgetActivity screen;

	/**
	 * Fills the screen for the search kind and runs Kalkulasi: the result screen's intent or null.
	 */
	private Intent simulate(int kind, String target) throws Exception
	{
		screen = Phone.open(SimulationBudgetActivity.class, null);
		RadioButton angsuran = screen.findViewById(R.id.rbSearchAngsuran), tdp = screen.findViewById(R.id.rbSearchTdp);
		// Installment search is the default, checked before the chosen radio is pressed.
		assertTrue(angsuran.isChecked() && !tdp.isChecked());
		screen.findViewById(kind).performClick();
		assertEquals(kind == R.id.rbSearchAngsuran, angsuran.isChecked());
		assertEquals(kind == R.id.rbSearchTdp, tdp.isChecked());
		// The search value's label follows the mode, so it is read after the click.
		assertEquals(kind == R.id.rbSearchTdp ? "Target Total Bayar Pertama (Rp)" : "Target Angsuran (Rp)",
				((TextView) screen.findViewById(R.id.tvSearchValueLabel)).getText());
		type(screen.findViewById(R.id.tvOtr), "300000000");
		type(screen.findViewById(R.id.tvSearchValue), target);
		select((Combobox<?>) screen.findViewById(R.id.cmbKondisiKend), 0);
		select((Combobox<?>) screen.findViewById(R.id.cmbTipeAsuransi), 0);
		// Index 1 picks the second listed zone, zone 2, while condition and insurance take their
		// first items.
		select((Combobox<?>) screen.findViewById(R.id.cmbInsZone), 1);
		screen.findViewById(R.id.btnKalkulasi).performClick();
		// The test waits for the progress dialog to close rather than for an intent. A refused
		// target therefore returns null instead of waiting forever.
		Phone.waitUntil(() -> !screen.progressDialog.isShowing());
		return shadowOf(screen).peekNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static List<SimulationResult> results(Intent intent)
	{
		// The result list comes as a serializable extra under "result"; the cast is unchecked.
		return (List<SimulationResult>) intent.getSerializableExtra("result");
	}

	@Before
	public void start() throws Exception
	{
		SimulationKreditActivityTest.startApp();
	}

	@Test
	public void findsDpForTargetInstallmentAndTargetFirstPayment() throws Exception
	{
		Intent byInstallment = simulate(R.id.rbSearchAngsuran, "5000000");
		assertEquals("SIMULASI_BUDGET_ANG", byInstallment.getStringExtra("type"));
		// Beyond 6 years 5,000,000 a month needs a DP below 20 %.
		assertEquals(6, results(byInstallment).size());
		for (int i = 0; i < 6; i++)
		{
			// Tenors run from 1 to 6 in order, and every row's first installment equals the
			// 5,000,000 target, so the search solved for the DP.
			assertEquals(i + 1, results(byInstallment).get(i).tenor.intValue());
			assertEquals(5000000, results(byInstallment).get(i).angsuran1ADDM, 0);
		}
		Bundle state = new Bundle();
		screen.onSaveInstanceState(state);
		// Rebuilt from saved state, the screen shows condition BARU, insurance 1 and zone 2,
		// matching the choices made in simulate.
		assertEquals("BARU 1 2 ", chosenAfterTurning(SimulationBudgetActivity.class, state));
		Activity resultScreen = Phone.follow(screen);
		assertEquals("SIMULASI BUDGET", ((TextView) resultScreen.findViewById(R.id.txtHeader)).getText());
		assertEquals("Tenor|ADDM Prepaid|Keterangan|", row(resultScreen.findViewById(R.id.table_main), 0));
		resultScreen.findViewById(R.id.btnSaveAs).performClick();
		String saved = message();
		// substring(21) drops the 21 characters of "Simulasi disimpan di ", leaving the saved
		// file's path.
		String file = new String(Files.readAllBytes(Paths.get(saved.substring(21))), "UTF-8");
		assertTrue(file, file.contains("Harga OTR (Rp): 300.000.000\nTarget Angsuran (Rp): 5.000.000\n"));
		// Unlike the credit simulation's saved text, the budget text has no Uang Muka line.
		assertFalse(file, file.contains("Uang Muka"));

		Intent byFirstPayment = simulate(R.id.rbSearchTdp, "90000000");
		assertEquals("SIMULASI_BUDGET_TDP", byFirstPayment.getStringExtra("type"));
		// Searching by first payment gives all ten tenors, each with a total first payment equal
		// to the 90,000,000 target.
		assertEquals(10, results(byFirstPayment).size());
		for (SimulationResult result : results(byFirstPayment))
			assertEquals(90000000, result.totalTdpADDM, 0);
	}

	@Test
	public void noTenorMeetsMinimumDp() throws Exception
	{
		// A 100,000,000 installment target is too large, and a 1,000,000 first payment too small,
		// to keep the DP at 20 %. Nothing is queued, and the message says which target failed.
		assertNull(simulate(R.id.rbSearchAngsuran, "100000000"));
		assertEquals("Target angsuran terlalu besar. DP yang dihasilkan tidak boleh kurang dari 20%", message());
		assertNull(simulate(R.id.rbSearchTdp, "1000000"));
		assertEquals("Target total bayar pertama terlalu kecil. DP yang dihasilkan tidak boleh kurang dari 20%", message());
	}

	@Test
	public void validatesInOrder() throws Exception
	{
		// Each message appears only once the previous check is satisfied. Switching to
		// first-payment search changes the message for an empty target.
		screen = Phone.open(SimulationBudgetActivity.class, null);
		rejects(screen, "Harga OTR harus diisi.");
		type(screen.findViewById(R.id.tvOtr), "100000000");
		rejects(screen, "Target angsuran harus diisi.");
		screen.findViewById(R.id.rbSearchTdp).performClick();
		rejects(screen, "Target total bayar pertama harus diisi.");
		type(screen.findViewById(R.id.tvSearchValue), "100000000");
		// A target equal to the OTR is refused, so 20,000,000 is typed next to pass that check.
		rejects(screen, "Nilai DP atau target harus lebih kecil dari harga OTR.");
		type(screen.findViewById(R.id.tvSearchValue), "20000000");
		rejects(screen, "Kondisi kendaraan harus dipilih.");
		select((Combobox<?>) screen.findViewById(R.id.cmbKondisiKend), 0);
		rejects(screen, "Tipe asuransi harus dipilih.");
		select((Combobox<?>) screen.findViewById(R.id.cmbTipeAsuransi), 0);
		rejects(screen, "Wilayah asuransi harus dipilih.");
	}
}
