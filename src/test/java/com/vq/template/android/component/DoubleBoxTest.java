/*
 * Checks DoubleBox, a numeric text box, both on the credit screen and standalone. It covers digit
 * grouping with '.' and ',' as the decimal mark, keys refused when they break the bounds or the
 * decimal count, clamping and rounding in setValue, and the alert shown for an empty OTR.
 */
package com.vq.template.android.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DoubleBoxTest
{
	@Before
	public void setUp() throws Exception
	{
		Phone.reset();
	}

	/** Types at the cursor, as the keyboard does. */
	private static String type(DoubleBox box, String keys)
	{
		// Inserting one key at a time at the cursor lets the box's filter judge each keystroke as
		// typed.
		for (char key : keys.toCharArray())
			box.getText().insert(box.getSelectionEnd(), String.valueOf(key));
		return box.getText().toString();
	}

	@Test
	public void kreditFields()
	{
		SimulationKreditActivity kredit = Phone.open(SimulationKreditActivity.class, null);
		DoubleBox otr = (DoubleBox) kredit.findViewById(R.id.tvOtr);
		DoubleBox dpPercent = (DoubleBox) kredit.findViewById(R.id.tvDpPercent);
		otr.requestFocus();
		assertEquals("1.234.567", type(otr, "1234567"));
		dpPercent.requestFocus();
		dpPercent.setText("");
		// 101 > 100 and a 4th decimal are refused
		assertEquals("10,125", type(dpPercent, "101,1256"));
		// The comma is read as the decimal mark: "10,125" is 10.125.
		assertEquals(10.125, dpPercent.getValue(), 0);
		otr.setValue(1e14);
		// 1e14 is above the OTR field's upper bound, so setValue shows thirteen nines instead.
		assertEquals("9.999.999.999.999", otr.getText().toString());

		otr.setText("");
		// Empty text reads as 0, which the calculate button rejects with the sim_validation_otr
		// message.
		assertEquals(0, otr.getValue(), 0);
		kredit.findViewById(R.id.btnKalkulasi).performClick();
		Phone.idle();
		assertEquals(kredit.getString(R.string.sim_validation_otr),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static DoubleBox box()
	{
		Activity activity = Phone.open(AboutActivity.class, null);
		DoubleBox box = new DoubleBox(activity, null);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
		// Bounds of 0..1000 with two decimals, used by every standalone test below.
		box.setMinValue(0d);
		box.setMaxValue(1000d);
		box.setMaxDecimalCount(2);
		return box;
	}

	@Test
	public void groupsOnlyWhileFocusedAndKeepsTypedDecimals()
	{
		DoubleBox box = box();
		box.setText("");
		// Without focus, no grouping dots are added.
		assertEquals("1000", type(box, "1000"));
		box.requestFocus();
		box.setText("");
		assertEquals("1.000", type(box, "1000"));
		box.setText("");
		// A trailing comma and typed trailing zeros are kept: "12,50", not "12,5".
		assertEquals("12,", type(box, "12,"));
		assertEquals("12,50", type(box, "50"));
	}

	@Test
	public void filterChecksTheEditedTextAgainstTheBounds()
	{
		DoubleBox box = box();
		box.setText("999");
		// The bounds are checked on the text after the edit: the result is "5", not the "9995"
		// that appending would give, so the replacement is accepted.
		box.getText().replace(0, 3, "5"); // typing over the selected text
		assertEquals("5", box.getText().toString());
		DoubleBox unbounded = new DoubleBox(box.getContext(), null);
		unbounded.setText("");
		// A box with no bounds set accepts a leading minus.
		assertEquals("-5", type(unbounded, "-5"));
	}

	@Test
	public void setValueClampsAndTellsChange()
	{
		DoubleBox box = box();
		box.setValue(-5d);
		assertEquals("0", box.getText().toString());
		// 2.346 is rounded to two decimals, and valueChanged reports that the value moved.
		box.setValue(2.346);
		assertEquals("2,35", box.getText().toString());
		assertTrue(box.valueChanged);
		// Setting the value already shown leaves valueChanged false.
		box.setValue(2.35);
		assertFalse(box.valueChanged);
		// Lowering the maximum reclamps the current 2.35 down to 2.
		box.setMaxValue(2d);
		assertEquals("2", box.getText().toString());
		box.setValue(null);
		assertEquals(0, box.getValue(), 0);
	}
}
