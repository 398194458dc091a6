package com.vq.mbrochuregp.client.android;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * A row of the result table that keeps its description ("Keterangan") cell.
 */
public class ResultTableRow extends TableRow
{
	public TextView descriptionView;

	public ResultTableRow(Context context)
	{
		super(context);
	}
}
