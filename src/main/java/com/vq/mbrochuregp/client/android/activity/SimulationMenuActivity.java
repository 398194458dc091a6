/*
 * Shows a two-entry menu list and opens a simulation screen for the tapped entry. onCreate adds
 * items with ids 0 and 1 in the same order as the positions that onItemClick switches on, so the
 * list order decides which activity starts.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.SimpleListItem2;

public class SimulationMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private ListView menuList;
	private MenuListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_simulation_menu);

		menuList = (ListView) findViewById(R.id.simulationMenuList);
		menuList.setOnItemClickListener(this);

		adapter = new MenuListAdapter(this, this);
		adapter.add(new SimpleListItem2(0, "Simulasi Kredit"));
		adapter.add(new SimpleListItem2(1, "Simulasi Budget"));

		menuList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		Intent i = null;

		// Switches on the row position, not the item id, so reordering or inserting adapter items
		// changes which activity each row opens.
		switch(index)
		{
			case 0:
				i = new Intent(SimulationMenuActivity.this, SimulationKreditActivity.class);
				break;

			case 1:
				i = new Intent(SimulationMenuActivity.this, SimulationBudgetActivity.class);
				break;
		}

		// Any position other than 0 or 1 leaves the intent null, and the tap does nothing.
		if(i != null)
		{
			startActivity(i);
		}
	}
}
