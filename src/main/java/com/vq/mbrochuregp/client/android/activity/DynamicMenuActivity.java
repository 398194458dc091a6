/*
 * Lets the user walk a tree of profile details under one profile header, one level at a time in a
 * list. Tapping a row either drills into that row's children, opens its already-downloaded image
 * in ViewImageActivity, or asks for the file to be downloaded by local broadcast. The history list
 * records the ids drilled into, so Back climbs one level per press, and selectedId names the level
 * on screen, with null for the top. A receiver registered only while resumed reloads the current
 * level when a download status arrives, and a search box hands a query to SearchActivity.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.AppConstants;
import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.ProfileDetail;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;
import com.vq.template.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener
{
    private ListView menuList;
    private TextView productMasterName;
    private TextView searchCriteria;
    /**
     * Read from the launching intent; it is -1 when the extra is missing.
     */
    private Long profileHeaderId;
    
    private ProfileDetailAdapter adapter;
    private Long selectedId;
    
    /**
     * Stack of menu ids entered from the top level; while it is non-empty its last element equals
     * selectedId, and an empty stack means the top level.
     */
    private List<Long> history;
    
    /**
     * Rebuilds the adapter from the repository for the given parent, with null meaning the top
     * level. It then sets the title to that detail's name, or to the header name at the top. If
     * the repository returns null, the adapter keeps its previous rows, but the title still
     * changes.
     */
    private void loadMenu(Long menuId)
    {
        ProfileRepository repository = new ProfileRepository();
        List<ProfileDetail> menu = repository.getProfileDetails(profileHeaderId, menuId);
        if (menu != null)
        {
            adapter.clear();
            for (ProfileDetail profile : menu)
            {
                adapter.add(profile);
            }
        }
        adapter.notifyDataSetChanged();
        
        if (menuId != null)
        {
            productMasterName.setText(repository.getDetailName(menuId));
            
        }
        else
        {
            productMasterName.setText(repository.getHeaderName(profileHeaderId));
        }
    }
    
    /**
     * Sends a local broadcast naming the file and its priority. This activity gets no direct reply
     * and relies on downloadReceiver to reload the list.
     */
    private void broadcastFileDownload(String fileName, int priority)
    {
        Intent intent = new Intent("DWLD_PROFILE_FILE");
        intent.putExtra("DWLD_PROFILE_FILE_NAME", fileName);
        intent.putExtra("DWLD_PROFILE_FILE_PRIORITY", priority);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    
    private void openImage(String filePath)
    {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("path", filePath);
        startActivity(intent);
    }
    
    private void initViews()
    {
        menuList = (ListView) findViewById(R.id.dynamicMenuList);
        menuList.setOnItemClickListener(this);
        productMasterName = (TextView) findViewById(R.id.tvProductMasterName);
        searchCriteria = (TextView) findViewById(R.id.tvSearchCriteria);
        searchCriteria.setOnEditorActionListener(this);
    }
    
    @Override
    public void onBackPressed()
    {
        // Example: with history [5, 9] and level 9 on screen, Back removes 9 and reloads level 5.
        // With history [5], Back removes it and reloads the top level. Only with an empty history
        // does Back leave the activity.
        if (history.size() == 0)
        {
            super.onBackPressed();   
        }
        else
        {
            history.remove(history.size()-1);
            if (history.size() == 0)
            {
                selectedId = null;
                loadMenu(null);
            }
            else
            {
                selectedId = history.get(history.size()-1);
                loadMenu(selectedId);    
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dynamic_menu);
        adapter = new ProfileDetailAdapter(this, this);
        history = new ArrayList<Long>(); 
        Intent intent = getIntent();
        profileHeaderId = intent.getLongExtra("profileHeaderId", -1);
        initViews();
        
        loadMenu(null);
        
        menuList.setAdapter(adapter);
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (v.getId() == R.id.tvSearchCriteria)
        {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                String criteria = searchCriteria.getText().toString().trim();
                if (!StringUtil.isEmpty(criteria))
                {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("criteria", criteria);
                    intent.putExtra("activity", profileHeaderId);
                    startActivityForResult(intent, 10);
                    searchCriteria.setText(null);
                }
            }
        }
        // Returning false lets the text view carry on with its default handling of the action.
        return false;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ProfileDetail profileDetail = adapter.getItem(position);
        
        // A row with an uploaded file name is a leaf page; rows without one are menu levels.
        if (profileDetail.filenameUpload != null)
        {
            // fileDownloaded is a nullable Boolean, so it is checked for null before unboxing, and
            // null counts as not downloaded.
            if (profileDetail.fileDownloaded != null && profileDetail.fileDownloaded)
            {
                openImage(AppConstants.DATA_DIR+profileDetail.filenameUpload);
            }
            else
            {
                broadcastFileDownload(profileDetail.filenameUpload, 2);
            }
        }
        else
        {
            // id is the row id the list takes from the adapter, and it becomes the parent id for
            // the next level.
            selectedId = id;
            history.add(selectedId);
            loadMenu(selectedId);
        }
    }
    
    /**
     * Reloads the level when a page download ends, so the page opens when tapped again.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadMenu(selectedId);
        }
    };
    
    @Override
    protected void onPause()
    {
        // Paired with the registration in onResume, so status broadcasts reach the list only while
        // it is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("DWLD_PROFILE_FILE_STAT"));
        // Reloading on every resume refreshes download flags that may have changed while the
        // screen was hidden, and restores the level named by selectedId.
        loadMenu(selectedId);
    }
}
