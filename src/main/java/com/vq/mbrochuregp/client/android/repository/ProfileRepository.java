package com.vq.mbrochuregp.client.android.repository;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.model.ProfileHeader;

import java.util.List;

/**
 * Reads the brochure tables: one ProfileHeader per brochure, its ProfileDetail rows as a tree of
 * pages (parentId null at the top level).
 */
public class ProfileRepository
{
	public List<ProfileHeader> getProfileHeaders()
	{
		return App.db.query(ProfileHeader.class, null, null, "activityId");
	}

	/**
	 * The children of parentId within the header, or its top level when parentId is null.
	 */
	public List<ProfileDetail> getProfileDetails(Long headerId, Long parentId)
	{
		if (parentId == null)
		{
			return App.db.query(ProfileDetail.class, "activityId=? AND parentId IS NULL",
					new String[] { String.valueOf(headerId) }, "sequence");
		}
		return App.db.query(ProfileDetail.class, "activityId=? AND parentId=?",
				new String[] { String.valueOf(headerId), String.valueOf(parentId) }, "sequence");
	}

	public String getHeaderName(Long headerId)
	{
		ProfileHeader header = App.db.queryFirst(ProfileHeader.class, "activityId=?",
				new String[] { String.valueOf(headerId) });
		return header == null ? null : header.activityName;
	}

	public String getDetailName(Long menuId)
	{
		ProfileDetail detail = App.db.queryFirst(ProfileDetail.class, "menuId=?",
				new String[] { String.valueOf(menuId) });
		return detail == null ? null : detail.menuName;
	}

	/**
	 * The pages of every header whose name or description contains the text.
	 */
	public List<ProfileDetail> search(String criteria)
	{
		String like = "%" + criteria + "%";
		return App.db.query(ProfileDetail.class, "menuName LIKE ? OR menuDesc LIKE ?",
				new String[] { like, like }, "menuName");
	}

	/**
	 * The pages of one header whose name or description contains the text.
	 */
	public List<ProfileDetail> search(Long activityId, String criteria)
	{
		String like = "%" + criteria + "%";
		return App.db.query(ProfileDetail.class, "activityId=? AND (menuName LIKE ? OR menuDesc LIKE ?)",
				new String[] { String.valueOf(activityId), like, like }, "menuName");
	}

	/**
	 * The fix & cap brochure page of the tenor (in years), or null.
	 */
	public ProfileDetail findByTenor(int tenor)
	{
		return App.db.queryFirst(ProfileDetail.class, "fixAndCap=?", new String[] { String.valueOf(tenor) });
	}
}
