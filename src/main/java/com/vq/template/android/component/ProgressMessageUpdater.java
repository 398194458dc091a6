package com.vq.template.android.component;

/**
 * Puts a new message into a ProgressDialog; posted to the main thread.
 */
public class ProgressMessageUpdater implements Runnable {

	private ProgressDialog	dialog;
	private String			message;

	public ProgressMessageUpdater(ProgressDialog dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		dialog.message = message;
		if (dialog.messageView != null)
			dialog.messageView.setText(message);
	}
}
