package com.vq.template.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dialogs that may be asked for from any thread: they are created and shown on the activity's
 * UI thread. Called on the UI thread, the shown dialog is returned; from another thread it is
 * shown a moment later and null is returned.
 */
public class DialogUtil {

	/**
	 * "Ya" and "Tidak" both go to the listener, which tells them apart by the button.
	 */
	public static Dialog showConfirmDialog(Activity activity, String title, String message,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("Ya", listener);
		builder.setNegativeButton("Tidak", listener);
		return show(activity, builder);
	}

	public static Dialog showMessageDialog(Activity activity, String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", listener);
		return show(activity, builder);
	}

	public static void showMessage(Activity activity, String message) {
		showMessageDialog(activity, null, message, null);
	}

	public static void showMessage(Activity activity, String title, String message) {
		showMessageDialog(activity, title, message, null);
	}

	private static Dialog show(Activity activity, AlertDialog.Builder builder) {
		DialogShower shower = new DialogShower(builder);
		activity.runOnUiThread(shower);
		return shower.dialog;
	}

	private static class DialogShower implements Runnable {

		private AlertDialog.Builder	builder;
		Dialog						dialog;

		DialogShower(AlertDialog.Builder builder) {
			this.builder = builder;
		}

		@Override
		public void run() {
			dialog = builder.create();
			dialog.show();
		}
	}
}
