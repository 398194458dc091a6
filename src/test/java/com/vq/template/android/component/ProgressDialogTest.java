/*
 * Shows one ProgressDialog twice through the same fragment manager and checks that the second show
 * updates the message in the view found after the first. Phone.idle is called after each show so
 * the dialog exists before it is read.
 */
package com.vq.template.android.component;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest
{
	@Test
	public void showingAgainUpdatesTheMessage() throws Exception
	{
		Phone.reset();
		FragmentManager manager = Phone.open(AboutActivity.class, null).getSupportFragmentManager();
		ProgressDialog dialog = new ProgressDialog();
		// The string passed to show becomes the dialog's message.
		dialog.show(manager, "Mengunduh data...");
		Phone.idle();
		TextView message = (TextView) dialog.getDialog().findViewById(R.id.progDialogMessage);
		assertEquals("Mengunduh data...", message.getText().toString());
		dialog.show(manager, "Menyimpan data...");
		Phone.idle();
		// The same TextView now holds the new text, so the second show updated the existing dialog
		// view.
		assertEquals("Menyimpan data...", message.getText().toString());
	}
}
