/*
 * Shows profile search results in a list, filtered by a criteria string and optionally limited to
 * an activity id taken from the launching intent. Typing in the criteria field stores the text in
 * the shared criteria field and schedules searchRunnable after a 500 ms pause, while the keyboard
 * search action runs loadResults at once. Tapping a result either opens its already downloaded
 * file in ViewImageActivity or asks for a download by local broadcast. Download status broadcasts
 * reach statusReceiver only between onResume and onPause.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;
import com.vq.template.android.util.StringUtil;

import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, OnItemClickListener, OnEditorActionListener {

	private TextView productNameText;
	private TextView criteriaText;
	private ListView resultList;
	/**
	 * Stays null unless the intent carries an "activity" extra; null selects the unscoped
	 * repository search in loadResults.
	 */
	Long activityId;
	String criteria;
	
	private ProfileDetailAdapter resultAdapter;
	
	private Handler searchHandler = new Handler();
	private Runnable searchRunnable = new SearchRunnable(this);
	
	private void initViews() {
		productNameText = (TextView) findViewById(R.id.tvSearchProductName);
		criteriaText = (TextView) findViewById(R.id.tvSearchCriteria);
		criteriaText.setOnEditorActionListener(this);
		criteriaText.addTextChangedListener(this);
		resultList = (ListView) findViewById(R.id.searchResultList);
		resultList.setOnItemClickListener(this);
	}

	/**
	 * An empty or null criteria skips the repository, so the list is emptied and the title reads
	 * "Search". Otherwise the matches replace the list, e.g. criteria "abc" titles the screen
	 * "Search by abc".
	 */
	void loadResults(Long activityId, String criteria) {
		ProfileRepository profileRepository = new ProfileRepository();
		List<ProfileDetail> results = null;
		if (!StringUtil.isEmpty(criteria)) {
			if (activityId == null)
				results = profileRepository.search(criteria);
			else
				results = profileRepository.search(activityId, criteria);
		}
		// Clearing before adding keeps earlier results from piling up across searches.
		resultAdapter.clear();
		if (results != null) {
			for (ProfileDetail detail : results)
				resultAdapter.add(detail);
		}
		resultAdapter.notifyDataSetChanged();
		if (!StringUtil.isEmpty(criteria))
			productNameText.setText("Search by " + criteria);
		else
			productNameText.setText("Search");
	}
	
	private void downloadFile(String filename, int priority) {
		// The request goes out as a local broadcast with the file name and priority as extras, so
		// it only reaches receivers inside this app's process.
		Intent intent = new Intent("DWLD_PROFILE_FILE");
		intent.putExtra("DWLD_PROFILE_FILE_NAME", filename);
		intent.putExtra("DWLD_PROFILE_FILE_PRIORITY", priority);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	private void openImage(String imagePath) {
		Intent intent = new Intent(this, ViewImageActivity.class);
		intent.putExtra("path", imagePath);
		startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Delay the search until typing pauses
		criteria = s.toString();
		// Removing the pending run first means only the last edit in a burst of typing fires, 500
		// ms after it.
		searchHandler.removeCallbacks(searchRunnable);
		searchHandler.postDelayed(searchRunnable, 500);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search);
		resultAdapter = new ProfileDetailAdapter(this, this);
		initViews();
		criteria = getIntent().getStringExtra("criteria"); 
		// getLongExtra's 0 default never applies, because the read only happens when the extra
		// exists.
		if (getIntent().hasExtra("activity")) {
			activityId = getIntent().getLongExtra("activity", 0);
		}
		// Must run after the adapter and the views exist, since loadResults writes to both.
		loadResults(activityId, criteria);
		resultList.setAdapter(resultAdapter);
		// Setting the text fires afterTextChanged through the watcher added in initViews, so a
		// delayed search is also posted after the direct load above.
		criteriaText.setText(criteria);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (v.getId() == R.id.tvSearchCriteria) {
	        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	        	// The trimmed text replaces the stored criteria even when it is empty, but an
	        	// empty value runs no search.
	        	criteria = criteriaText.getText().toString().trim();
	        	if (!StringUtil.isEmpty(criteria))
	        		loadResults(activityId, criteria);
	        }
	    }
	    // Returning false leaves the event unconsumed, so the default editor handling still runs.
	    return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProfileDetail detail = resultAdapter.getItem(position);
		if (detail.filenameUpload != null) {
			// fileDownloaded is a Boolean, so null counts as not downloaded and leads to a
			// download request at priority 2.
			if (detail.fileDownloaded != null && detail.fileDownloaded){
				openImage(AppConstants.DATA_DIR + resultAdapter.getItem(position).filenameUpload);
			} else {
				downloadFile(detail.filenameUpload, 2);
			}
		}
	}	
	
	/**
	 * Receives "DWLD_PROFILE_FILE_STAT" broadcasts while registered in onResume.
	 */
	BroadcastReceiver statusReceiver = new SearchDownloadReceiver(this);

	@Override
	protected void onPause() {
		// Unregistering before super keeps status broadcasts from reaching the receiver while the
		// screen is paused.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onPause();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter("DWLD_PROFILE_FILE_STAT");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);		
	}

}
