/*
 * Lists every profile header as a tappable row with a name, a description and an optional help
 * icon, built at creation from the repository. Tapping a row opens DynamicMenuActivity for that
 * header's id. Tapping a visible help icon shows the header's help text in a dialog, and the
 * search box sends a query to SearchActivity. Rows and help icons share one click listener and are
 * told apart by view id and by the tag each carries.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;
import com.vq.mbrochuregp.client.android.model.ProfileHeader;
import com.vq.mbrochuregp.client.android.repository.ProfileRepository;
import com.vq.template.android.util.DialogUtil;
import com.vq.template.android.util.StringUtil;

import java.util.List;

public class ProductPromoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener
{
    private LinearLayout menuContainer;
    
    private TextView searchView;
    
    /**
     * Kept so that a help icon's position tag can index back into it in onClick.
     */
    private List<ProfileHeader> headers;
    
    private void initViews()
    {
        searchView = (TextView) findViewById(R.id.tvSearchCriteria);
        // Asking the keyboard for a search action is what makes onEditorAction receive
        // IME_ACTION_SEARCH.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        menuContainer = (LinearLayout) findViewById(R.id.menuLayout);
        searchView.setOnEditorActionListener(this);
    }
    
    private void populateMenu()
    {
        // Clearing first keeps a rebuild from appending a second copy of every row.
        menuContainer.removeAllViews();
        ProfileRepository repository = new ProfileRepository();
        headers = repository.getProfileHeaders();
        int index = 0;
        
        if (headers != null)
        {
            // One LayoutParams object is shared by every row; setMargins takes left, top, right
            // and bottom in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 10, 5);
            
            for (ProfileHeader header : headers)
            {
                View view = View.inflate(this, R.layout.list_product_promo_layout, null);
                view.setLayoutParams(params);
                TextView text1 = (TextView) view.findViewById(R.id.tvText1);
                TextView text2 = (TextView) view.findViewById(R.id.tvText2);
                
                text1.setText(header.activityName);
                text2.setText(header.activityDesc);
                
                ImageView help = (ImageView) view.findViewById(R.id.imgBtnHelp);
                help.setOnClickListener(this);
                // INVISIBLE rather than GONE keeps the icon's space in the row, and an invisible
                // view receives no taps.
                if (header.helpContent != null && !header.helpContent.isEmpty())
                {
                    help.setVisibility(View.VISIBLE);
                }
                else
                {
                    help.setVisibility(View.INVISIBLE);
                }
                // The help tag is the row's Integer position in headers, while the row tag below
                // is the header's Long activityId. onClick casts each tag to exactly these types.
                help.setTag(index);
                
                menuContainer.addView(view);
                view.setOnClickListener(this);
                view.setTag(header.activityId);
                index++;
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        if (v.getId() == R.id.btnShowHelp || v.getId() == R.id.btnGotoSimulasi)
        {
        }
        else if (v.getId() == R.id.imgBtnHelp)
        {
            ProfileHeader header = headers.get((Integer) v.getTag());
            
            if (header != null)
            {
                DialogUtil.showMessageDialog(this, "Help", header.helpContent, new HelpDialogListener(this));
            }
        }
        else
        {
            // Any other clicked view is taken to be a row, so its tag must be the Long activityId
            // set in populateMenu.
            intent = new Intent(this, DynamicMenuActivity.class);
            intent.putExtra("profileHeaderId", (Long) v.getTag());
        }
        
        if (intent != null)
        {
            startActivity(intent);
        }
        
        // Every click also goes on to BaseActivity.onClick, after any activity has been started.
        super.onClick(v);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_product_promo);

        initViews();
        
        populateMenu();
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (v.getId() == R.id.tvSearchCriteria)
        {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                String criteria = searchView.getText().toString().trim();
                if (!StringUtil.isEmpty(criteria))
                {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("criteria", criteria);
                    // Unlike DynamicMenuActivity, no header id is sent with the query.
                    startActivityForResult(intent, 10);
                    searchView.setText(null);
                }
            }
        }
        return false;
    }
}
