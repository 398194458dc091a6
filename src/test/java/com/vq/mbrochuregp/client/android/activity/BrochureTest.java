/*
 * Robolectric tests of the brochure screens, run after the real start against the server
 * replacement, so the expected menu names, ids and files come from that data. The @Before method
 * resets Phone and opens MainActivity from the launcher's intent before each test. The helpers
 * read a ListView's rows by menuName, tap a row by name, and submit a search the way the
 * keyboard's search key does. tap idles the phone after the click and search does not, so callers
 * follow the started activity or check the rows themselves.
 */
package com.vq.mbrochuregp.client.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.App;
import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.Phone;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The brochure list, the page tree, search and the image view, after the real start
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BrochureTest
{
	private Activity main;

	@Before
	public void start() throws Exception
	{
		Phone.reset();
		main = Phone.open(MainActivity.class, Phone.start());
	}

	/**
	 * Each menuName is followed by ';', so rows A and B give "A;B;" and an empty list gives "";
	 * every adapter item must be a ProfileDetail.
	 */
	private static String rows(ListView list)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(((ProfileDetail) list.getAdapter().getItem(i)).menuName).append(';');
		return out.toString();
	}

	/** Taps the row of the list named name. */
	private static void tap(ListView list, String name)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((ProfileDetail) list.getAdapter().getItem(i)).menuName.equals(name))
			{
				// A fresh row view is built for the click; the idle then lets services and posted
				// work started by the tap run before the test looks.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				Phone.idle();
				return;
			}
		throw new AssertionError(name + " not in " + rows(list));
	}

	private static void search(TextView box, String text)
	{
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void brochureList() throws Exception
	{
		main.findViewById(R.id.btnMainProdukPromo).performClick();
		Activity screen = Phone.follow(main);
		ViewGroup menu = (ViewGroup) screen.findViewById(R.id.menuLayout);
		assertEquals(3, menu.getChildCount());
		assertEquals("Mobil Bekas\nBrosur pembiayaan mobil bekas\n", Phone.texts(menu.getChildAt(1)));
		assertEquals(View.INVISIBLE, menu.getChildAt(2).findViewById(R.id.imgBtnHelp).getVisibility());
		menu.getChildAt(1).findViewById(R.id.imgBtnHelp).performClick();
		Phone.idle();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(help).getMessage().toString().startsWith("Brosur untuk kendaraan bekas"));
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(help.isShowing());
		menu.getChildAt(1).performClick();
		// The intent is only inspected, not opened: the second entry carries profileHeaderId 2.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DynamicMenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2L, next.getLongExtra("profileHeaderId", 0));
		TextView box = (TextView) screen.findViewById(R.id.tvSearchCriteria);
		// Blank text starts nothing, while a trailing space after a word still starts the search.
		search(box, "  ");
		assertNull(shadowOf(screen).getNextStartedActivity());
		search(box, "dokumen ");
		screen = Phone.follow(screen);
		ListView list = (ListView) screen.findViewById(R.id.searchResultList);
		assertEquals("Dokumen Persyaratan;Syarat dan Ketentuan;", rows(list));
	}

	@Test
	public void pageTree() throws Exception
	{
		// Opens the page tree for header 1 directly, without going through the product list.
		Intent intent = new Intent().putExtra("profileHeaderId", 1L);
		DynamicMenuActivity screen = Phone.open(DynamicMenuActivity.class, intent);
		TextView title = (TextView) screen.findViewById(R.id.tvProductMasterName);
		ListView list = (ListView) screen.findViewById(R.id.dynamicMenuList);
		assertEquals("Mobil Baru", title.getText().toString());
		assertEquals("Brosur Umum;Tipe Kendaraan;Syarat dan Ketentuan;", rows(list));
		tap(list, "Tipe Kendaraan");
		assertEquals("Sedan;MPV;SUV;", rows(list));
		tap(list, "Sedan");
		// A page whose file is not yet downloaded starts no activity on the first tap.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// the finished download reloads the rows: tapped again, the page opens
		Phone.waitUntil(() -> ((ProfileDetail) list.getItemAtPosition(0)).fileDownloaded);
		assertTrue(App.db.queryFirst(ProfileDetail.class, "menuId=103", null).fileDownloaded);
		tap(list, "Sedan");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AppConstants.DATA_DIR + "page_103.png", next.getStringExtra("path"));
		tap(list, "SUV");
		assertEquals("SUV", title.getText().toString());
		assertEquals("SUV Kompak;SUV Besar;", rows(list));
		// Back goes up one level of the page tree per press and finishes the activity only at the
		// top.
		screen.onBackPressed();
		assertEquals("Tipe Kendaraan", title.getText().toString());
		screen.onBackPressed();
		assertEquals("Mobil Baru", title.getText().toString());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void search() throws Exception
	{
		Intent intent = new Intent().putExtra("profileHeaderId", 1L);
		DynamicMenuActivity tree = Phone.open(DynamicMenuActivity.class, intent);
		search((TextView) tree.findViewById(R.id.tvSearchCriteria), "suv");
		SearchActivity screen = (SearchActivity) Phone.follow(tree);
		TextView title = (TextView) screen.findViewById(R.id.tvSearchProductName);
		TextView box = (TextView) screen.findViewById(R.id.tvSearchCriteria);
		ListView list = (ListView) screen.findViewById(R.id.searchResultList);
		assertEquals("Search by suv", title.getText().toString());
		assertEquals("SUV;SUV Besar;SUV Kompak;", rows(list));
		box.setText("Tenor");
		// Typing waits before it searches. 400 ms after "Tenor" the rows are unchanged, and "mpv"
		// restarts the wait, so "Tenor" is never searched. After 400 plus 100 ms the MPV search
		// runs, so the delay is over 400 ms and at most 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("SUV;SUV Besar;SUV Kompak;", rows(list));
		box.setText("mpv");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("SUV;SUV Besar;SUV Kompak;", rows(list));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("MPV;", rows(list));
		// Blank text clears the rows and restores the plain title once the delay has passed.
		box.setText(" ");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Search", title.getText().toString());
		assertEquals("", rows(list));
		// The keyboard's search key fills the rows at once, without idling the looper.
		search(box, "dokumen");
		assertEquals("Syarat dan Ketentuan;", rows(list));
		search(box, "kompak");
		tap(list, "SUV Kompak");
		Phone.waitUntil(() -> ((ProfileDetail) list.getAdapter().getItem(0)).fileDownloaded);
		tap(list, "SUV Kompak");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppConstants.DATA_DIR + "page_106.png", next.getStringExtra("path"));
	}

	@Test
	public void imageView() throws Exception
	{
		// Files.copy without REPLACE_EXISTING throws when the target already exists.
		File file = new File(AppConstants.DATA_DIR + "page_101.png");
		Files.copy(new File("stubs/server/files/page_101.png").toPath(), file.toPath());
		Intent intent = new Intent().putExtra("path", file.getPath());
		ViewImageActivity screen = Phone.open(ViewImageActivity.class, intent);
		ImageView view = (ImageView) screen.findViewById(R.id.fullImgView);
		// A width of 200 shows the copied file was decoded into the view.
		assertEquals(200, view.getDrawable().getIntrinsicWidth());
		// A path that names no file leaves the view without a drawable and the activity open.
		screen = Phone.open(ViewImageActivity.class, intent.putExtra("path", file.getPath() + "x"));
		assertNull(((ImageView) screen.findViewById(R.id.fullImgView)).getDrawable());
		assertFalse(screen.isFinishing());
	}
}
