/*
 * Displays an image file whose path arrives as the "path" string extra of the launching intent.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.os.Bundle;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.template.android.component.SubsamplingScaleImageView;

import java.io.IOException;

public class ViewImageActivity extends BaseActivity
{
	private SubsamplingScaleImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.view_image_activity);

		imageView = (SubsamplingScaleImageView) findViewById(R.id.fullImgView);

		// Without the extra the view stays empty. A failed load is only printed as a stack trace,
		// and the screen still opens.
		if(getIntent().hasExtra("path"))
		{
			try
			{
				imageView.setImageFile(getIntent().getStringExtra("path"));
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
