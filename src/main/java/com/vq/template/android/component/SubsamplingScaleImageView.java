package com.vq.template.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ImageView that shows an image file decoded at a reduced size, so a large page does not take
 * more memory than the view can show.
 */
public class SubsamplingScaleImageView extends ImageView {

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes every 2nd, 4th, ... pixel as needed for the bitmap to fit the view, or the display
	 * while the view has no size yet.
	 */
	public void setImageFile(String path) throws IOException {
		if (!new File(path).exists())
			throw new FileNotFoundException(path);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new IOException("Not an image: " + path);

		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			DisplayMetrics display = getResources().getDisplayMetrics();
			width = display.widthPixels;
			height = display.heightPixels;
		}
		int sampleSize = 1;
		while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height)
			sampleSize *= 2;

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			throw new IOException("Not an image: " + path);
		setImageBitmap(bitmap);
	}
}
