/*
 * Runs SimulationKreditActivity over master data downloaded by startApp. It follows the screen's
 * intent to the results screen and checks the table, the brochure links, the saved text and the
 * promotion button. A second test walks the validation messages in order. The static helpers here
 * are also imported by SimulationBudgetActivityTest. They read dialogs, table rows and comboboxes,
 * and rebuild a screen from saved state.
 */
package com.vq.mbrochuregp.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.ResultTableRow;
import com.vq.mbrochuregp.client.android.model.MParamConfig;
import com.vq.template.android.component.ComboItem;
import com.vq.template.android.component.Combobox;
import com.vq.template.android.component.DoubleBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The credit simulation and its results. Figures worked out by hand from the master data that the
 * start downloads: OTR 300,000,000, DP 75,000,000, new car, All Risk, zone 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationKreditActivityTest
{
	/**
	 * Opened fresh by start before each test.
	 */
	private SimulationKreditActivity screen;

	/** The real start: master data from the server replacement. */
	static void startApp() throws Exception
	{
		Phone.reset();
		Phone.start();
	}

	@Before
	public void start() throws Exception
	{
		startApp();
		screen = Phone.open(SimulationKreditActivity.class, null);
	}

	static void type(View box, String text)
	{
		// Focus moves to the box first because these screens recalculate linked amounts on focus
		// changes, as calculatesAndShowsResults shows for DP and its percent.
		box.requestFocus();
		((TextView) box).setText(text);
	}

	static void select(Combobox<?> box, int index)
	{
		box.setSelection(index);
		// Idling lets dependent comboboxes refill before the next choice.
		Phone.idle();
	}

	static String ids(Combobox<?> box)
	{
		List<Object> ids = new ArrayList<>();
		// Position 0 is skipped, so the list holds the selectable items only. select's index
		// counts from the first of these: select(condition, 0) ends up on BARU.
		for (int i = 1; i < box.getCount(); i++)
			ids.add(((ComboItem) box.getItemAtPosition(i)).getComboItemId());
		return ids.toString();
	}

	/**
	 * The condition, insurance type and zone chosen on the screen made again from its saved state,
	 * as when the phone is turned.
	 */
	static String chosenAfterTurning(Class<? extends Activity> type, Bundle state)
	{
		// The activity is built with the saved Bundle and set up, as after a rotation. Idling lets
		// its comboboxes refill before they are read.
		Activity turned = Robolectric.buildActivity(type).setup(state).get();
		Phone.idle();
		StringBuilder chosen = new StringBuilder();
		for (int id : new int[] { R.id.cmbKondisiKend, R.id.cmbTipeAsuransi, R.id.cmbInsZone })
		{
			Object item = ((Combobox<?>) turned.findViewById(id)).getSelectedItem();
			// An empty choice shows as "-", and every id is followed by a space, giving strings
			// such as "BARU 1 1 ".
			chosen.append(item == null ? "-" : ((ComboItem) item).getComboItemId()).append(' ');
		}
		return chosen.toString();
	}

	static String message()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String row(TableLayout table, int index)
	{
		// Phone.texts separates a row's texts with newlines, which become bars, so a header row
		// reads "Tenor|ADDM Prepaid|...".
		return Phone.texts(table.getChildAt(index)).replace('\n', '|');
	}

	@Test
	public void calculatesAndShowsResults() throws Exception
	{
		Combobox<?> condition = screen.findViewById(R.id.cmbKondisiKend);
		Combobox<?> insurance = screen.findViewById(R.id.cmbTipeAsuransi);
		Combobox<?> zone = screen.findViewById(R.id.cmbInsZone);
		assertEquals("[BARU, BEKAS]", ids(condition));
		// Choosing BEKAS limits insurance to types 1 and 2, and insurance 1 with BEKAS offers
		// zones 2 and 3.
		select(condition, 1);
		assertEquals("[1, 2]", ids(insurance));
		select(insurance, 0);
		assertEquals("[2, 3]", ids(zone));
		// Back on BARU, insurance offers types 1 to 3, and the zone list stays empty until an
		// insurance type is chosen again.
		select(condition, 0);
		assertEquals("[1, 2, 3]", ids(insurance));
		assertEquals("[]", ids(zone));
		select(insurance, 0);
		assertEquals("[1, 2, 3]", ids(zone));
		select(zone, 1);

		DoubleBox otr = screen.findViewById(R.id.tvOtr), dp = screen.findViewById(R.id.tvDp);
		DoubleBox percent = screen.findViewById(R.id.tvDpPercent);
		type(otr, "200000000");
		type(dp, "40000000");
		// Moving focus to the percent fills it from OTR and DP: 40,000,000 of 200,000,000 is 20.
		// Setting 25 and leaving the field recomputes DP as 50,000,000. Raising OTR to 300,000,000
		// keeps 25 % and gives 75,000,000.
		percent.requestFocus();
		assertEquals("20", percent.getText().toString());
		percent.setText("25");
		otr.requestFocus();
		assertEquals("50.000.000", dp.getText().toString());
		otr.setText("300000000");
		dp.requestFocus();
		assertEquals("75.000.000", dp.getText().toString());

		screen.findViewById(R.id.btnKalkulasi).performClick();
		Phone.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The intent is kept so the results screen can be reopened at the end under different
		// promotion settings.
		Intent opened = shadowOf(screen).peekNextStartedActivity();
		Activity resultScreen = Phone.follow(screen);
		TableLayout table = resultScreen.findViewById(R.id.table_main);
		assertEquals("SIMULASI KREDIT KENDARAAN", ((TextView) resultScreen.findViewById(R.id.txtHeader)).getText());
		// Two header rows, ten tenor rows and six extra Fix & Cap rows for tenors 5 to 10.
		assertEquals(2 + 10 + 6, table.getChildCount());
		assertEquals("Tenor|ADDM Prepaid|ADDB Onloan|Keterangan|", row(table, 0));
		// i tracks the table row. Tenors 1 to 4 take rows 2 to 5. From tenor 5 on, a tenor takes
		// two rows, its figures and then its Fix & Cap line, so tenor 5 uses rows 6 and 7 and
		// tenor 8 ends on row 13.
		for (int tenor = 1, i = 2; tenor <= 10; tenor++, i++)
		{
			assertTrue(row(table, i), row(table, i).matches(tenor + " th(\\|[0-9.]+){4}\\|"));
			if (tenor >= 5)
				assertTrue(row(table, ++i).matches("([0-9.]+\\|){2}Fix & Cap " + tenor + " tahun\\|"));
		}
		assertEquals("1 th|98.124.631|20.231.771|86.621.200|19.576.534|", row(table, 2));
		assertEquals("5 th|88.948.619|5.373.399|118.312.000|4.696.002|", row(table, 6));
		assertEquals("5.410.685|4.730.493|Fix & Cap 5 tahun|", row(table, 7));
		SimpleDateFormat today = new SimpleDateFormat("dd MMM yy");
		// The expected date is formatted in GMT+7, so the check does not depend on the time zone
		// of the machine running it.
		today.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		String disclaimer = ((TextView) resultScreen.findViewById(R.id.tvDisclaimer)).getText().toString();
		assertTrue(disclaimer, disclaimer.contains(" per " + today.format(new Date()) + " "));
		assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.btnPromoCode).getVisibility());

		((ResultTableRow) table.getChildAt(7)).descriptionView.performClick();
		Intent page = shadowOf(resultScreen).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), page.getComponent().getClassName());
		// Row 7 is tenor 5's Fix & Cap line, and its description opens the stored page image in
		// ViewImageActivity.
		assertEquals(AppConstants.DATA_DIR + "page_301.png", page.getStringExtra("path"));
		((ResultTableRow) table.getChildAt(13)).descriptionView.performClick();
		// Row 13 is tenor 8's Fix & Cap line. With no brochure for it, an alert is shown and
		// nothing is started.
		assertEquals("Brosur Fix & Cap untuk tenor 8 tahun tidak tersedia.", message());
		assertNull(shadowOf(resultScreen).getNextStartedActivity());

		resultScreen.findViewById(R.id.btnSaveAs).performClick();
		String saved = message();
		assertTrue(saved, saved.startsWith("Simulasi disimpan di " + AppConstants.DATA_DIR));
		// substring(21) cuts the "Simulasi disimpan di " prefix, leaving the file path.
		String file = new String(Files.readAllBytes(Paths.get(saved.substring(21))), "UTF-8");
		assertTrue(file, file.contains("Wilayah: Wilayah 2(Jawa)\nHarga OTR (Rp): 300.000.000\nUang Muka (Rp): 75.000.000\n"));
		assertTrue(file, file.contains("Tenor 5 th | ADDM Prepaid: Total Bayar Pertama 88.948.619, Angsuran 5.373.399, "
				+ "Angsuran 2 5.410.685 | ADDB Onloan: "));
		// The saved text ends with the same disclaimer the screen shows.
		assertTrue(file, file.endsWith(disclaimer + "\n"));

		App.preferences.put("currentPromotionCode", "PROMO1");
		// A stored promotion code hides the promo button on a reopened results screen.
		assertEquals(View.GONE, Phone.open(SimulasiResultActivity.class, opened).findViewById(R.id.btnPromoCode).getVisibility());
		App.preferences.remove("currentPromotionCode");
		MParamConfig enabled = App.db.queryFirst(MParamConfig.class, "paramName=?", new String[] { "PROMOTION_ENABLED" });
		enabled.paramValue = "0";
		App.db.save(enabled);
		// Setting PROMOTION_ENABLED to "0" in the database hides the button too, with no code
		// stored.
		assertEquals(View.GONE, Phone.open(SimulasiResultActivity.class, opened).findViewById(R.id.btnPromoCode).getVisibility());
	}

	/**
	 * Kalkulasi shows one message, the given one, and opens nothing.
	 */
	static void rejects(Activity screen, String expected)
	{
		// Both the dialog count and the text are checked, so a second or stale dialog fails. The
		// expected text labels the count assertion.
		int shown = ShadowDialog.getShownDialogs().size();
		screen.findViewById(R.id.btnKalkulasi).performClick();
		Phone.idle();
		assertEquals(expected, shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(expected, message());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void validatesInOrder() throws Exception
	{
		rejects(screen, "Harga OTR harus diisi.");
		type(screen.findViewById(R.id.tvOtr), "100000000");
		rejects(screen, "DP harus diisi.");
		type(screen.findViewById(R.id.tvDp), "100000000");
		rejects(screen, "Nilai DP atau target harus lebih kecil dari harga OTR.");
		// 19,999,999 is below the 100,000,000 OTR and passes that check. At just under 20 % it is
		// refused last, once all three comboboxes are set.
		type(screen.findViewById(R.id.tvDp), "19999999");
		rejects(screen, "Kondisi kendaraan harus dipilih.");
		select((Combobox<?>) screen.findViewById(R.id.cmbKondisiKend), 0);
		rejects(screen, "Tipe asuransi harus dipilih.");
		select((Combobox<?>) screen.findViewById(R.id.cmbTipeAsuransi), 0);
		rejects(screen, "Wilayah asuransi harus dipilih.");
		select((Combobox<?>) screen.findViewById(R.id.cmbInsZone), 0);
		rejects(screen, "DP tidak boleh kurang dari 20%");
		Bundle state = new Bundle();
		screen.onSaveInstanceState(state);
		// The saved state restores condition BARU, insurance 1 and zone 1, the first item of each.
		assertEquals("BARU 1 1 ", chosenAfterTurning(SimulationKreditActivity.class, state));
	}
}
