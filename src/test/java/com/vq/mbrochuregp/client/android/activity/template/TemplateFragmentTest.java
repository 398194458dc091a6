/*
 * Checks that TemplateFragment gives a subclass its app field. A fragment whose view shows the
 * package name is added to the About screen. After idling, the field must be the Robolectric
 * application and the view's text the package name.
 */
package com.vq.mbrochuregp.client.android.activity.template;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest
{
	// the README example
	public static class InfoFragment extends TemplateFragment
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
		{
			TextView view = new TextView(getActivity());
			view.setText(app.getPackageName());
			return view;
		}
	}

	@Test
	public void handsTheSubclassTheApp() throws Exception
	{
		Phone.reset();
		FragmentActivity activity = Phone.open(AboutActivity.class, null);
		InfoFragment fragment = new InfoFragment();
		// The fragment goes into the activity's content view. A commit runs asynchronously, so
		// Phone.idle comes before the checks.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		Phone.idle();
		assertSame(RuntimeEnvironment.getApplication(), fragment.app);
		assertEquals(activity.getPackageName() + "\n", Phone.texts(fragment.getView()));
	}
}
