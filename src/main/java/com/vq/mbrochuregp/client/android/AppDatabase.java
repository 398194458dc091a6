/*
 * Opens the app's store "mbrochure.db" at version 1 with a table for each listed model class. App
 * creates the one instance in onCreate, and the data services and screens reach it through App.db.
 */
package com.vq.mbrochuregp.client.android;

import android.content.Context;

import com.vq.mbrochuregp.client.android.model.Lookup;
import com.vq.mbrochuregp.client.android.model.MBanner;
import com.vq.mbrochuregp.client.android.model.MBiayaAdmin;
import com.vq.mbrochuregp.client.android.model.MBiayaFidusia;
import com.vq.mbrochuregp.client.android.model.MBiayaProvisi;
import com.vq.mbrochuregp.client.android.model.MClientVersion;
import com.vq.mbrochuregp.client.android.model.MComponentPH;
import com.vq.mbrochuregp.client.android.model.MCpPlusRate;
import com.vq.mbrochuregp.client.android.model.MCustomer;
import com.vq.mbrochuregp.client.android.model.MInsPolisType;
import com.vq.mbrochuregp.client.android.model.MInsRate;
import com.vq.mbrochuregp.client.android.model.MInsZone;
import com.vq.mbrochuregp.client.android.model.MInsuranceFee;
import com.vq.mbrochuregp.client.android.model.MParamConfig;
import com.vq.mbrochuregp.client.android.model.MRate;
import com.vq.mbrochuregp.client.android.model.MTextMessage;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.model.ProfileHeader;
import com.vq.template.android.db.Database;

/**
 * The app's database: one table for each stored model class.
 */
public class AppDatabase extends Database
{
	public AppDatabase(Context context)
	{
		// The list holds every table that ParamService replaces, plus the brochure tables
		// ProfileHeader and ProfileDetail and MCustomer. A model class left out here has no table
		// for replaceAll, query or save to use.
		super(context, "mbrochure.db", 1, MParamConfig.class, MTextMessage.class, Lookup.class, MRate.class,
				MInsRate.class, MInsZone.class, MInsPolisType.class, MCpPlusRate.class, MComponentPH.class,
				MBiayaAdmin.class, MBiayaProvisi.class, MBiayaFidusia.class, MInsuranceFee.class,
				MClientVersion.class, MBanner.class, ProfileHeader.class, ProfileDetail.class, MCustomer.class);
	}

	/**
	 * Stores the customer through the base class's save, the same call that ProfileImageLoader
	 * uses to mark a ProfileDetail as downloaded.
	 */
	public void saveCustomer(MCustomer customer)
	{
		save(customer);
	}
}
