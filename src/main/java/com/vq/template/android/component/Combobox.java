/*
 * Spinner that shows a blank first row and opens a searchable list in a dialog instead of its own
 * dropdown. The spinner adapter and the popup adapter are built over the same items list. Spinner
 * positions are therefore one higher than list indexes, and setSelection, findAndSelect and
 * getSelectedItem all apply that offset. Typing a search term and pressing the search key filters
 * the popup adapter. Items can also be selected by the value of a public field, read through
 * reflection.
 */
package com.vq.template.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Combobox<T> extends Spinner implements TextView.OnEditorActionListener {

	/**
	 * The spinner adapter holds the items list that setData fills, so it must not be replaced by
	 * another list.
	 */
	private ComboboxAdapter	spinnerAdapter;
	ComboboxPopupAdapter	popupAdapter;

	private ListView				popupList;
	private TextView				searchBox;
	Dialog				popupDialog;

	Context	context;
	
	List<T>		items;
		
	private AdapterView.OnItemSelectedListener	itemSelectedListener	= new ComboboxItemSelectedListener(this);
	private AdapterView.OnItemClickListener		itemClickListener		= new ComboboxItemClickListener(this);

	OnComboboxSelectedListener					onSelectedListener;

	/**
	 * Read from the keyField XML attribute. It stays null when the view has no attributes.
	 */
	String 								keyField;
	
	public Combobox(Context ctx, AttributeSet attrs) 
	{
		super(ctx, attrs);
		
		context = ctx;
		readAttributes(attrs);
		
		setPadding(0, 0, 0, 0);
		
		// The list must exist before the adapters, because each adapter receives this same
		// reference.
		items = new ArrayList<T>();

		spinnerAdapter = new ComboboxAdapter(this, items);
		popupAdapter = new ComboboxPopupAdapter(this, items);
		
		setAdapter(spinnerAdapter);
		
		View popupLayout = View.inflate(ctx, R.layout.component_combobox_popup, null);
		popupList = (ListView) popupLayout.findViewById(R.id.cmbBoxListView);
		searchBox = (TextView) popupLayout.findViewById(R.id.tvCmbSearchCriteria);
		searchBox.setOnEditorActionListener(this);

		popupList.setOnItemClickListener(itemClickListener);
		popupList.setAdapter(popupAdapter);
		popupDialog = new Dialog(ctx);
		// requestFeature only takes effect before setContentView, so it has to come first.
		popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		popupDialog.setContentView(popupLayout);
		popupDialog.setCanceledOnTouchOutside(true);
		setOnItemSelectedListener(itemSelectedListener);

	}
	
	private void readAttributes(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		TypedArray styledAttrs = null;
		try {
			// The finally block recycles the TypedArray even when reading the attribute throws.
			styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.Combobox);
			keyField = styledAttrs.getString(R.styleable.Combobox_keyField);
		} finally {
			if (styledAttrs != null) {
				styledAttrs.recycle();
			}
		}
	}
	
    /**
     * Matches on a public field: String fields by equals, other types by toString(). Null items
     * and items whose field is null are skipped, and with no match the selection stays as it was.
     * A missing or inaccessible field throws on the first non-null item.
     */
	private void findAndSelect(String value, String fieldName)
    {
        for (int i = 0; i < items.size(); i++) {
        	T item = items.get(i);
        	
        	if(item == null) continue;
        	
        	try {
				Field field = item.getClass().getField(fieldName);
				if (field.get(item) == null) continue;
				
				if (field.getType() == String.class) {
	                if (((String)field.get(item)).equals(value)) {
	                	// Adding 1 skips the blank row: item index 0 becomes spinner position 1.
	                	super.setSelection(i+1);
	                    return;
	                }
	            }
	            else
	            {
	                if (field.get(item).toString().equals(value))
	                {
	                	super.setSelection(i+1);
	                    return;
	                }
	            }
				
			} catch (NoSuchFieldException e) {
				throw new RuntimeException("Field "+ fieldName + " not found",e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Field "+ fieldName + " cannot be accessed",e);
			}
        }
    }
    
	public void selectByField(String value, String field)
	{
		findAndSelect(value, field);
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action filters, but every editor action is consumed because the method
		// returns true.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			popupAdapter.getFilter().filter(searchBox.getText());			
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// Replaces the spinner's dropdown, so tapping the view always opens the dialog.
		popupDialog.show();
	    
	    return true;
	}

	public void setData(List<T> list) {
		// The shared list is cleared and refilled in place, so both adapters see the new items. A
		// null argument leaves it empty.
		items.clear();
		if (list != null)
			items.addAll(list);
		
		popupAdapter.setItems(list);
		popupAdapter.notifyDataSetChanged();
		spinnerAdapter.notifyDataSetChanged();
		// Calls super directly so the +1 offset is skipped and the blank row stays selected after
		// new data.
		super.setSelection(0);
	}
	
	@Override
	public void setSelection(int position) {
		super.setSelection(position+1); // there is an extra blank line on top, need to compensate for it.
	}

	@Override
	public void setSelection(int position, boolean animate) {
		super.setSelection(position+1, animate);  // there is an extra blank line on top, need to compensate for it.
	};
	
	public void setonSelectedEvent(OnComboboxSelectedListener onSelectedListener)
	{
		this.onSelectedListener = onSelectedListener;
	}

	/**
	 * Null while the blank row 0 is selected.
	 */
	@Override
	public T getSelectedItem() {
		int position = getSelectedItemPosition();
		// For example, position 3 gives items.get(2), and position 0 gives null.
		return position < 1 ? null : items.get(position-1);
	}

}
