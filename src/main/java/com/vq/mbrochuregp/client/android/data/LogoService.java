package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.App;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the logo into App.logoPath, where the launcher shows it from.
 */
public class LogoService
{
	public void download(String name) throws IOException
	{
		ServerConnection.download(ServerConnection.filePath(name), new File(App.logoPath));
	}
}
