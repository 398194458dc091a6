/*
 * Dialog fragment that shows a progress message under the fixed tag "progressdialog". show either
 * attaches this instance with the message in its arguments, or passes the new text to a dialog
 * that is already showing, through the main thread.
 */
package com.vq.template.android.component;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.R;

public class ProgressDialog extends DialogFragment {

	private TextView	percentView;

	String				message;
	TextView			messageView;

	// updates the message of the dialog that is already shown, on the main thread
	private void postMessage(final String str) {
		// getActivity is used directly, so this must only run while the fragment is attached.
		Handler mainHandler = new Handler(getActivity().getMainLooper());
		mainHandler.post(new ProgressMessageUpdater(this, str));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.component_progressdialog, container);
		messageView = (TextView) view.findViewById(R.id.progDialogMessage);
		percentView = (TextView) view.findViewById(R.id.progDialogPercent);
		messageView.setText(message);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setStyle(STYLE_NO_TITLE, R.style.progressdialog);

		// The message passed in by show is read here and applied to the text view in onCreateView.
		if (getArguments() != null) {
			message = getArguments().getString("message");
		}
	}

	@Override
	public void show(FragmentManager manager, String msg) {
		Fragment fragment = manager.findFragmentByTag("progressdialog");
		// If a fragment with the tag exists and isAdded() holds, the text goes to that fragment instead
		// of new arguments.
		if (fragment == null || !isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putString("message", msg);
			setArguments(bundle);
		} else {
			((ProgressDialog) fragment).postMessage(msg);
		}
		// An instance that is already added is not shown a second time, so repeated calls add only
		// one fragment.
		if (!isAdded())
			super.show(manager, "progressdialog");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
}
