/*
 * Drives the menu screens on top of a started app: the main menu's update offer, banner, buttons
 * and exit confirmation, the About screen's contact text and logo link, and the simulation list
 * that opens the credit and budget screens. Each test calls Phone.reset first. Screens are mostly
 * checked through the intents they queue; Phone.follow is used where the started activity itself
 * is needed.
 */
package com.vq.mbrochuregp.client.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.vq.mbrochuregp.client.android.AppConfig;
import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
	@Before
	public void setUp() throws Exception
	{
		Phone.reset();
	}

	/**
	 * Pops the next queued intent, so consecutive clicks are checked one intent at a time. A click
	 * that starts nothing leaves null here and makes the call throw.
	 */
	private static String started(Activity from)
	{
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mainMenu() throws Exception
	{
		final MainActivity main = Phone.open(MainActivity.class, Phone.start());

		// server's version 2 > app's 1: update offered
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click run to completion before its intent is read.
		Phone.idle();
		// The positive button starts an intent whose data is the update file under the configured
		// server URL.
		assertEquals(AppConfig.serverUrl + "files/app-update.apk", shadowOf(main).getNextStartedActivity().getDataString());

		// DataService downloads the banner
		Phone.waitUntil(() -> main.bannerView.getVisibility() == View.VISIBLE);
		assertNotNull(main.bannerView.getDrawable());

		main.findViewById(R.id.btnMainProdukPromo).performClick();
		assertEquals(ProductPromoActivity.class.getName(), started(main));
		main.findViewById(R.id.btnMainSimulasi).performClick();
		assertEquals(SimulationMenuActivity.class.getName(), started(main));
		main.findViewById(R.id.btnMainAbout).performClick();
		assertEquals(AboutActivity.class.getName(), started(main));

		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		// The negative button keeps the app open: the dialog is gone and the main screen is not
		// finishing.
		assertFalse(exit.isShowing() || main.isFinishing());

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		// Confirming exit starts LauncherActivity with EXIT_APP set, and the main screen finishes
		// as well.
		Intent exitIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), exitIntent.getComponent().getClassName());
		assertTrue(exitIntent.getBooleanExtra("EXIT_APP", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void about() throws Exception
	{
		AboutActivity about = Phone.open(AboutActivity.class, null);
		assertTrue(Phone.texts(about.findViewById(R.id.contactInfo)).contains("Phone : (000) 0000 0100"));
		about.findViewById(R.id.imgLogoVq).performClick();
		Intent page = shadowOf(about).getNextStartedActivity();
		// Action and data are joined into one string, so a mismatch shows both parts at once.
		assertEquals(Intent.ACTION_VIEW + " https://www.example.com", page.getAction() + " " + page.getDataString());
	}

	@Test
	public void simulationMenu() throws Exception
	{
		SimulationMenuActivity menu = Phone.open(SimulationMenuActivity.class, null);
		ListView list = (ListView) menu.findViewById(R.id.simulationMenuList);
		assertEquals("Simulasi Kredit\nSimulasi Budget\n", Phone.texts(list));
		// Positions 0 and 1 are the two entries listed above, and Phone.follow returns the screen
		// each click starts.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Phone.follow(menu) instanceof SimulationKreditActivity);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(Phone.follow(menu) instanceof SimulationBudgetActivity);
	}
}
