package com.vq.mbrochuregp.client.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Puts the picked date of birth into dobField as dd/MM/yyyy, the pattern the form parses.
 */
class DobDateSetListener implements DatePickerDialog.OnDateSetListener
{
	private final PromotionCodeActivity activity;

	DobDateSetListener(PromotionCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, monthOfYear, dayOfMonth);
		activity.dobField.setText(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
	}
}
