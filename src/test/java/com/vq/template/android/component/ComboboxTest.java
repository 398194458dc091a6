/*
 * Tests Combobox inside the credit simulation screen and on its own. The tests cover picking a row
 * through the popup's search, which feeds the insurance-type cascade, selecting by a named field,
 * and clearing the data. Phone.reset runs before each test.
 */
package com.vq.template.android.component;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.*;
import com.vq.mbrochuregp.client.android.model.Lookup;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComboboxTest
{
	@Before
	public void setUp() throws Exception
	{
		Phone.reset();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pickFromPopupDrivesTheCascade() throws Exception
	{
		Phone.start();
		SimulationKreditActivity kredit = Phone.open(SimulationKreditActivity.class, null);
		Combobox<Lookup> kondisi = (Combobox<Lookup>) kredit.findViewById(R.id.cmbKondisiKend);
		Combobox<MInsPolisType> insType = (Combobox<MInsPolisType>) kredit.findViewById(R.id.cmbTipeAsuransi);
		// Before a vehicle condition is chosen, the insurance-type box holds a single row, the
		// same count setData(null) leaves.
		assertEquals(1, insType.getCount());

		kondisi.performClick();
		assertTrue(kondisi.popupDialog.isShowing());
		TextView search = (TextView) kondisi.popupDialog.findViewById(R.id.tvCmbSearchCriteria);
		search.setText("bek");
		// The search runs on the keyboard's search action, not on each keystroke.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = (ListView) kondisi.popupDialog.findViewById(R.id.cmbBoxListView);
		// Filtering finishes later, so the test waits until only the one matching row is left.
		Phone.waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// Lets the work queued by the pick run before the results are checked.
		Phone.idle();

		assertFalse(kondisi.popupDialog.isShowing());
		assertEquals("BEKAS", kondisi.getSelectedItem().lookupValue);
		// Picking a condition reloads the insurance types for it.
		assertTrue(insType.getCount() > 1);
	}

	private static Combobox<Lookup> combobox()
	{
		// A standalone box on AboutActivity with rows V0, V1 and V2.
		Combobox<Lookup> box = new Combobox<Lookup>(Phone.open(AboutActivity.class, null), null);
		Lookup[] items = new Lookup[3];
		for (int i = 0; i < 3; i++)
		{
			items[i] = new Lookup();
			items[i].lookupValue = "V" + i;
		}
		box.setData(Arrays.asList(items));
		return box;
	}

	@Test
	public void selectByField()
	{
		Combobox<Lookup> box = combobox();
		// A null field value must be passed over, not break the match.
		box.items.get(0).lookupValue = null;
		box.selectByField("V1", "lookupValue");
		assertEquals("V1", box.getSelectedItem().lookupValue);
		// When no row matches, the earlier selection stays.
		box.selectByField("V9", "lookupValue");
		assertEquals("V1", box.getSelectedItem().lookupValue);
	}

	@Test
	public void setDataNullLeavesOnlyTheBlankRow()
	{
		Combobox<Lookup> box = combobox();
		box.setSelection(2);
		assertEquals("V2", box.getSelectedItem().lookupValue);
		box.setData(null);
		assertEquals(1, box.getCount());
		assertNull(box.getSelectedItem());
		// The popup list empties while the box itself keeps one row.
		assertEquals(0, box.popupAdapter.getCount());
	}
}
