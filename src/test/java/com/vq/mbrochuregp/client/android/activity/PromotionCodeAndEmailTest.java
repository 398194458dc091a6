/*
 * Both tests reach SimulasiResultActivity by running a real credit simulation through results().
 * They then use the promotion code form and, in the second test, the email form. The promotion
 * test walks the form's checks for a missing name, a malformed email and no network. It then sends
 * a request that stores currentPromotionCode in preferences and the customer in the database. The
 * email test gets a code the same way and inspects the JSON that lands in the outbox directory.
 * Clicks made through click are followed by Phone.idle, so handlers and dialogs have run before
 * assertions.
 */
package com.vq.mbrochuregp.client.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.template.android.component.Combobox;
import com.vq.template.android.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The promotion code and the email from the results of a credit simulation, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionCodeAndEmailTest
{
	@Before
	public void setUp() throws Exception
	{
		Phone.reset();
	}

	@Test
	public void promotionCode() throws Exception
	{
		ActivityController<SimulasiResultActivity> results = results();
		View promoButton = results.get().findViewById(R.id.btnPromoCode);
		assertEquals(View.VISIBLE, promoButton.getVisibility());
		App.db.delete(MCustomer.class, null, null); // a first-time user: no customer stored yet
		promoButton.performClick();
		PromotionCodeActivity promo = (PromotionCodeActivity) Phone.follow(results.get());

		// With the form still empty, the first press reports the missing name as an error on the
		// name field rather than in a dialog.
		click(promo, R.id.btnGetPromoCode);
		assertEquals(promo.getString(R.string.validasi_cust_name_null), field(promo, R.id.usrName).getError());
		field(promo, R.id.usrName).setText("Budi");
		click(promo, R.id.imageButton1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and the field reads 05/03/1990 in
		// day/month/year order.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("05/03/1990", field(promo, R.id.usrDob).getText().toString());
		field(promo, R.id.usrPhoneNo).setText("0812345");
		// "budi@" has no domain, so the next press stops with an error on the email field.
		field(promo, R.id.usrEmail).setText("budi@");
		click(promo, R.id.btnGetPromoCode);
		assertEquals(promo.getString(R.string.send_mail_emailadd_wrongformat), field(promo, R.id.usrEmail).getError());
		field(promo, R.id.usrEmail).setText("budi@contoh.com");
		// rbYes is chosen here, and the stored customer later shows it as subscribe 1.
		click(promo, R.id.rbYes);

		ConnectivityManager connectivity = (ConnectivityManager) promo.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the press ends in a toast before any progress dialog is created.
		// The original network object is kept so it can be put back afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(promo, R.id.btnGetPromoCode);
		assertEquals("Tidak ada koneksi internet. Periksa koneksi Anda dan coba lagi.", ShadowToast.getTextOfLatestToast());
		assertNull(promo.progressDialog);
		shadowOf(connectivity).setActiveNetworkInfo(network);

		click(promo, R.id.btnGetPromoCode);
		// The code arrives in the background; the request is taken as done once the preference key
		// exists.
		Phone.waitUntil(() -> App.preferences.contains("currentPromotionCode"));
		String code = App.preferences.getString("currentPromotionCode", null);
		assertTrue(code.startsWith("PROMO"));
		assertFalse(promo.progressDialog.isShowing());
		assertEquals("Kode promosi Anda: " + code, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		MCustomer customer = new AppDataRepository().getCustomer();
		// The saved customer holds the form's values plus the device IMEI. They are compared as
		// one string so a mismatch shows every field.
		assertEquals("Budi 0812345 budi@contoh.com 1 " + DeviceUtil.getImei(promo), customer.custName + " " + customer.custPhone
				+ " " + customer.custEmail + " " + customer.subscribe + " " + customer.custImei);
		// The date of birth is compared as a Date parsed with the same pattern the field displays.
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").parse("05/03/1990"), customer.custDob);

		promo.onBackPressed();
		// After a code is stored, pausing and resuming the results screen leaves the promo button
		// hidden.
		results.pause().resume();
		assertEquals(View.GONE, promoButton.getVisibility());
	}

	@Test
	public void email() throws Exception
	{
		ActivityController<SimulasiResultActivity> results = results();
		click(results.get(), R.id.btnPromoCode);
		final PromotionCodeActivity promo = (PromotionCodeActivity) Phone.follow(results.get());
		field(promo, R.id.usrName).setText("Sari");
		// Here the date is typed straight into the field instead of going through the picker.
		field(promo, R.id.usrDob).setText("17/08/1985");
		field(promo, R.id.usrPhoneNo).setText("0899");
		field(promo, R.id.usrEmail).setText("sari@contoh.com");
		click(promo, R.id.btnGetPromoCode);
		Phone.waitUntil(() -> App.preferences.contains("currentPromotionCode"));
		String code = App.preferences.getString("currentPromotionCode", null);
		promo.onBackPressed();

		click(results.get(), R.id.btnEmail);
		final SendEmailActivity mail = (SendEmailActivity) Phone.follow(results.get());
		// The email form opens already filled with the name and address given for the promotion
		// code.
		assertEquals("Sari", field(mail, R.id.usrName).getText().toString());
		assertEquals("sari@contoh.com", field(mail, R.id.usrEmail).getText().toString());
		// A name of a single space counts as missing. Both bad inputs are reported in an alert,
		// and no progress dialog exists after either of them.
		field(mail, R.id.usrName).setText(" ");
		click(mail, R.id.btnSendMail);
		assertEquals(mail.getString(R.string.send_mail_custname_null), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		field(mail, R.id.usrName).setText("Sari W");
		field(mail, R.id.usrEmail).setText("sari.contoh.com");
		click(mail, R.id.btnSendMail);
		assertEquals(mail.getString(R.string.send_mail_emailadd_wrongformat), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(mail.progressDialog);

		field(mail, R.id.usrEmail).setText("sari@contoh.com");
		click(mail, R.id.btnSendMail);
		Phone.waitUntil(() -> !mail.progressDialog.isShowing());
		assertEquals("Email berhasil dikirim.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		JSONObject sent = null;
		// Every outbox file is scanned for the code. assertNull(sent) fails if a second file also
		// contains it, and if none does, sent stays null and the next assertion throws.
		for (File file : new File(System.getProperty("mbrochure.outbox")).listFiles())
		{
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			if (text.contains(code))
			{
				assertNull(sent);
				sent = new JSONObject(text);
			}
		}
		// The mail carries the edited name, the earlier promotion code and the app's version name.
		assertEquals("sari@contoh.com Sari W 0 " + code + " " + DeviceUtil.getAppVersionName(mail), sent.getString("to") + " "
				+ sent.getString("name") + " " + sent.getString("flagPromo") + " " + sent.getString("promotionCode") + " " + sent.getString("version"));
		JSONObject simulation = sent.getJSONObject("simulation");
		// The simulation part repeats the typed OTR and DP with the condition id. The results hold
		// ten tenors, the fifth of them tenor 5.
		assertEquals("200000000 50000000 BARU", simulation.getLong("otr") + " " + simulation.getLong("dp") + " " + simulation.getString("kondisiKenderaan"));
		assertEquals(10, sent.getJSONArray("results").length());
		assertEquals(5, sent.getJSONArray("results").getJSONObject(4).getInt("tenor"));
	}

	/**
	 * Starts the app and runs a credit simulation like a user; the results screen it opens.
	 */
	private static ActivityController<SimulasiResultActivity> results() throws Exception
	{
		Activity main = Phone.open(MainActivity.class, Phone.start());
		click(main, R.id.btnMainSimulasi);
		Activity menu = Phone.follow(main);
		ListView list = (ListView) menu.findViewById(R.id.simulationMenuList);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity kredit = Phone.follow(menu);
		// Focus is given to each amount field before typing, because the credit screen
		// recalculates linked amounts when focus moves.
		kredit.findViewById(R.id.tvOtr).requestFocus();
		field(kredit, R.id.tvOtr).setText("200000000");
		kredit.findViewById(R.id.tvDp).requestFocus();
		field(kredit, R.id.tvDp).setText("50000000");
		// Each combobox takes its first item. Idling after each choice lets the next combobox
		// refill its choices from it.
		for (int id : new int[] { R.id.cmbKondisiKend, R.id.cmbTipeAsuransi, R.id.cmbInsZone })
		{
			((Combobox<?>) kredit.findViewById(id)).setSelection(0);
			Phone.idle();
		}
		click(kredit, R.id.btnKalkulasi);
		Phone.waitUntil(() -> shadowOf(kredit).peekNextStartedActivity() != null);
		// The result screen is built from the intent the credit screen queued, through an
		// ActivityController, so the promotion test can pause and resume it.
		return Robolectric.buildActivity(SimulasiResultActivity.class, shadowOf(kredit).getNextStartedActivity()).setup();
	}

	private static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		Phone.idle();
	}

	/**
	 * The cast is unchecked; an id that is not an EditText throws ClassCastException.
	 */
	private static EditText field(Activity activity, int id)
	{
		return (EditText) activity.findViewById(id);
	}
}
