package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.model.MBanner;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.Date;
import java.util.PriorityQueue;

/**
 * Downloads brochure pages and banners into DATA_DIR. Pages come one at a time; of the requests
 * waiting, the highest priority goes next.
 */
public class ProfileImageLoader
{
	private final PriorityQueue<Integer> waiting = new PriorityQueue<Integer>(11, Collections.<Integer> reverseOrder());
	private boolean busy;

	/**
	 * Downloads the page file and marks every page showing it as downloaded.
	 */
	public void download(String name, int priority) throws IOException
	{
		synchronized (this)
		{
			waiting.add(priority);
			try
			{
				while (busy || waiting.peek().intValue() != priority)
				{
					wait();
				}
			}
			catch (InterruptedException e)
			{
				waiting.remove(priority);
				notifyAll();
				throw new InterruptedIOException();
			}
			waiting.remove(priority);
			busy = true;
		}
		try
		{
			ServerConnection.download(ServerConnection.filePath(name), new File(AppConstants.DATA_DIR + name));
			for (ProfileDetail detail : App.db.query(ProfileDetail.class, "filenameUpload=?", new String[] { name }, null))
			{
				detail.fileDownloaded = true;
				App.db.save(detail);
			}
		}
		finally
		{
			synchronized (this)
			{
				busy = false;
				notifyAll();
			}
		}
	}

	/**
	 * Downloads the files of the banners whose period holds now.
	 */
	public void downloadBanner() throws IOException
	{
		String now = String.valueOf(new Date().getTime());
		for (MBanner banner : App.db.query(MBanner.class, "startPeriod<=? AND endPeriod>=?", new String[] { now, now }, null))
		{
			ServerConnection.download(ServerConnection.filePath(banner.bannerFilePath),
					new File(AppConstants.DATA_DIR + banner.bannerFilePath));
		}
	}
}
