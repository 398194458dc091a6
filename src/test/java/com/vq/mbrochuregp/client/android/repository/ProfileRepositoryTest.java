/*
 * Seeds two headers and four menu details, then checks ProfileRepository's tree navigation, name
 * lookups, text search and lookup by fix-and-cap tenor. Under header 1, details 10 and 11 are top
 * level and 12 is a child of 10; detail 20 is the only one under header 2. The @Before method
 * reseeds both tables before each test.
 */
package com.vq.mbrochuregp.client.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.model.ProfileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileRepositoryTest
{
	private final ProfileRepository repository = new ProfileRepository();

	@Before
	public void seed()
	{
		// Header 2 is written first, so the check that header 1 comes back first shows the list is
		// not in insertion order.
		App.db.replaceAll(ProfileHeader.class,
				Arrays.asList(new ProfileHeader(2L, "Mobil", null), new ProfileHeader(1L, "Motor", null)));
		List<ProfileDetail> details = new ArrayList<ProfileDetail>();
		details.add(detail(10L, 1L, null, 2, "Matic", "skuter", null));
		details.add(detail(11L, 1L, null, 1, "Sport", "motor sport", null));
		// Only details 12 and 20 carry a fix-and-cap tenor (5 and 6).
		details.add(detail(12L, 1L, 10L, 1, "Bunga Matic", "fix cap", 5));
		details.add(detail(20L, 2L, null, 1, "Sedan", "mobil matic", 6));
		App.db.replaceAll(ProfileDetail.class, details);
	}

	private static ProfileDetail detail(Long id, Long header, Long parent, int sequence, String name, String desc,
			Integer fixAndCap)
	{
		ProfileDetail d = new ProfileDetail();
		d.menuId = id;
		d.activityId = header;
		d.parentId = parent;
		d.sequence = sequence;
		d.menuName = name;
		d.menuDesc = desc;
		d.fixAndCap = fixAndCap;
		return d;
	}

	private static List<Long> ids(List<ProfileDetail> details)
	{
		List<Long> ids = new ArrayList<Long>();
		for (ProfileDetail d : details)
			ids.add(d.menuId);
		return ids;
	}

	@Test
	public void tree()
	{
		assertEquals(Long.valueOf(1), repository.getProfileHeaders().get(0).activityId);
		// A null parent asks for top-level rows; 11 comes before 10 because of its lower sequence.
		assertEquals(Arrays.asList(11L, 10L), ids(repository.getProfileDetails(1L, null)));
		assertEquals(Arrays.asList(12L), ids(repository.getProfileDetails(1L, 10L)));
		assertEquals(Arrays.asList(20L), ids(repository.getProfileDetails(2L, null)));
		assertEquals("Motor", repository.getHeaderName(1L));
		assertEquals("Matic", repository.getDetailName(10L));
	}

	@Test
	public void search()
	{
		// Case is ignored and descriptions are searched as well as names: 20 matches only through
		// "mobil matic".
		assertEquals(Arrays.asList(12L, 10L, 20L), ids(repository.search("matic")));
		assertEquals(Arrays.asList(12L, 10L), ids(repository.search(1L, "matic")));
		// "sport" appears in both the name and the description of 11, yet 11 is listed once.
		assertEquals(Arrays.asList(11L), ids(repository.search(1L, "sport")));
		assertEquals(0, repository.search(2L, "sport").size());
	}

	@Test
	public void findByTenor()
	{
		// Only detail 12 has tenor 5; no row has 7.
		assertEquals(Long.valueOf(12), repository.findByTenor(5).menuId);
		assertNull(repository.findByTenor(7));
	}
}
