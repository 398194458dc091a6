package com.vq.template.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.model.MBanner;

import java.io.File;

public class ImageUtil {

	/**
	 * Shows the first banner whose period holds now and whose file has been downloaded. With no
	 * such banner the view is hidden.
	 */
	public static void loadImage(Activity activity, ImageView view) {
		String now = String.valueOf(System.currentTimeMillis());
		for (MBanner banner : App.db.query(MBanner.class, "startPeriod <= ? AND endPeriod >= ?", new String[] { now, now }, "startPeriod")) {
			File file = new File(AppConstants.DATA_DIR + banner.bannerFilePath);
			Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				view.setVisibility(View.VISIBLE);
				return;
			}
		}
		view.setVisibility(View.GONE);
	}
}
