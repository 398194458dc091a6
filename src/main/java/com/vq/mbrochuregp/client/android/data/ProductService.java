package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.model.ProfileHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Downloads the brochure tables and replaces them in App.db.
 */
public class ProductService
{
	/**
	 * A page counts as downloaded when its file is in DATA_DIR already.
	 */
	public void fetch() throws IOException, JSONException
	{
		JSONObject profile = new JSONObject(ServerConnection.get("profile"));
		List<ProfileDetail> details = ParamService.rows(profile, ProfileDetail.class);
		for (ProfileDetail detail : details)
		{
			detail.fileDownloaded = detail.filenameUpload != null
					&& new File(AppConstants.DATA_DIR + detail.filenameUpload).exists();
		}
		App.db.replaceAll(ProfileHeader.class, ParamService.rows(profile, ProfileHeader.class));
		App.db.replaceAll(ProfileDetail.class, details);
	}
}
