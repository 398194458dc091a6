package com.vq.template.android.util;

import java.io.File;

public class FileUtil {

	/**
	 * Creates the folder and its missing parents; an existing folder is left as it is.
	 */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}
}
