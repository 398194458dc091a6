package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil (a device service not served on
 * Maven Central): the stand-in services are always available.
 */
public class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/** Missing (1), update required (2), disabled (3) and invalid (9) services can be fixed by the user. */
	public static boolean isUserRecoverableError(int errorCode)
	{
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	/** A plain dialog telling the error code; there is nothing to resolve, so requestCode is unused. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Layanan Google Play tidak tersedia (kode " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
