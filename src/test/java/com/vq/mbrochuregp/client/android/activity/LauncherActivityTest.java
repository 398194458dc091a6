/*
 * Checks the launch screen against a running server. A normal start stores the downloaded lookups,
 * profiles, customer, logo and push registration, then hands over to MainActivity. A start with
 * the server unreachable shows a retry dialog, and the start carries on once the address works
 * again. Both tests begin from Phone.reset.
 */
package com.vq.mbrochuregp.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConfig;
import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.repository.AppDataRepository;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		Phone.reset();
	}

	@Test
	public void startStoresTheServersDataAndOpensTheMainMenu() throws Exception
	{
		final LauncherActivity launcher = Phone.open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
		// The start works in the background, so the next intent is only peeked while waiting;
		// getNextStartedActivity below then takes it off the queue.
		Phone.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// The checks read back through new repository objects, so they see what was stored during
		// the start.
		AppDataRepository repository = new AppDataRepository();
		assertFalse(repository.getLookups("VEHICLE_CONDITION").isEmpty());
		assertFalse(new ProfileRepository().getProfileHeaders().isEmpty());
		assertNotNull(repository.getCustomer().custId);
		assertTrue(new File(App.logoPath).length() > 0);
		// The push registration reaches the server with the device's id.
		final String registration = repository.getCustomer().custId + "\t" + App.preferences.getString("gcmId", "");
		// The expected line is the customer id, a tab and the stored push id. The test looks for
		// it in gcm.txt under the directory named by the mbrochure.outbox system property, and
		// waits because the file need not be written yet when the main menu opens.
		final File gcmIds = new File(System.getProperty("mbrochure.outbox"), "gcm.txt");
		Phone.waitUntil(() -> gcmIds.exists() && new String(Files.readAllBytes(gcmIds.toPath())).contains(registration));
		// One completed start leaves dataUpdated at 1.
		assertEquals(1, App.preferences.getInt("dataUpdated", 0));
	}

	@Test
	public void serverDownOnAFirstStartOffersARetry() throws Exception
	{
		// Points the app at a local address the test expects nothing to answer, so the first
		// download fails and the retry dialog appears.
		AppConfig.serverUrl = "http://localhost:9/";
		final LauncherActivity launcher = Phone.open(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
		Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.retry_download_parameter), shadowOf(retry).getMessage().toString());
		assertTrue(retry.isShowing());

		// Retry with the server back: the start goes on to the main menu.
		AppConfig.serverUrl = System.getProperty("mbrochure.server");
		// The server address is put back before the click so the retried download can reach the
		// server.
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
