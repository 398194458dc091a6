/*
 * Numeric EditText that acts as its own input filter and reformats its text while focused.
 * Separators come from AppConfig.locale. Each edit is checked against the decimal count and the
 * min/max range before it is accepted. onTextChanged then rebuilds the integer part through
 * NumberUtils.format and appends the typed fraction. The updating flag guards against the
 * re-entrant text changes that this reformatting causes. valueChanged records whether the last
 * change actually altered the value, and is reset when focus changes.
 */
package com.vq.template.android.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.LocaleList;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vq.mbrochuregp.client.android.AppConfig;
import com.vq.template.android.util.NumberUtils;

import java.text.DecimalFormatSymbols;

public class DoubleBox extends EditText implements InputFilter {
	
    /**
     * Both separators are computed once, when the class loads, so a later change to
     * AppConfig.locale has no effect on them.
     */
    public static final char 	GROUPING_SEPARATOR = DecimalFormatSymbols.getInstance(AppConfig.locale).getGroupingSeparator();
    public static final char 	DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance(AppConfig.locale).getDecimalSeparator();
    
    /**
     * A regex character class that matches '$' or the grouping separator. Every match is stripped
     * before parsing.
     */
    private static final String groupingPattern = "[$" + GROUPING_SEPARATOR + "]";


    public boolean	valueChanged;
    /**
     * True when no reformat is in progress. While false, onTextChanged ignores changes caused by
     * its own setText.
     */
    public boolean updating;
			
	private double maxValue;
	private double minValue;
	private int    maxDecimalCount;	
	
	public DoubleBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.valueChanged = false;
		this.updating = true;

		maxValue = Double.MAX_VALUE;
		minValue = -Double.MAX_VALUE;
		maxDecimalCount = 5;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) // the keyboard's number filter takes DECIMAL_SEPARATOR only from these
			this.setImeHintLocales(new LocaleList(AppConfig.locale));
		this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		this.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// This replaces any filters set in XML with this box alone.
		this.setFilters(new InputFilter[]{this});
        // Runs after the limits and decimal count are set, so the first text is already formatted
        // under them.
        this.setValue(0d);

	}
	
    /**
     * Returning "" rejects the edit and null accepts it unchanged. The check is made on the text
     * as the edit would leave it, without separators. With '.' as decimal separator and
     * maxDecimalCount 2, "12.345" is rejected. Text that does not parse is accepted.
     */
    @Override 
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
    	
    	String sourceText = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
    			.toString().replaceAll(groupingPattern, "");

    	Double value = NumberUtils.toDouble(sourceText, AppConfig.locale);
    	
    	int decimalPos = sourceText.indexOf(DECIMAL_SEPARATOR);
    	// A separator at index 0 gives decimalPos 0, so a leading separator is not checked for the
    	// decimal count.
    	if (decimalPos > 0 && (sourceText.substring(decimalPos).length() - 1) > maxDecimalCount) {
    		return "";
    		
    	} else {
    	    if (value != null) {
    	    	if (value > maxValue)
    	    		return "";
    	    	else if (value < minValue)
    	    		return "";
    	    }
    	    return null; 
    	}
    }
    
    public int getMaxDecimalCount() {
		return maxDecimalCount;
	}

	public Double getValue() {
    	return NumberUtils.toDouble(getText().toString().replaceAll(groupingPattern, ""), AppConfig.locale);
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        valueChanged = false;
    }
        
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		
		// super.setText below fires onTextChanged again. Clearing updating first makes that nested
		// call a no-op, which prevents endless recursion.
		if (this.updating) {
			this.valueChanged = true;
			this.updating = false;

			// Text set while the box is unfocused is left as it is, with no reformatting.
			if (super.isFocused()) {				
				String source = getText().toString().replaceAll(groupingPattern, "");
				int decimalPos = source.indexOf(DECIMAL_SEPARATOR);
				
				String dest = NumberUtils.format(NumberUtils.parseDouble(source, AppConfig.locale), maxDecimalCount, AppConfig.locale);
				int destDecimalPos = dest.indexOf(DECIMAL_SEPARATOR);

				// Only the integer part of the formatted value is kept. The fraction is then taken
				// from what was typed, so a trailing separator or trailing zeros survive. With '.'
				// as separator and maxDecimalCount 2, typing "1.2345" keeps only ".23".
				String newValue = destDecimalPos > 0 ? dest.substring(0, destDecimalPos) : dest;
				if (decimalPos > 0) {
					if ((source.substring(decimalPos).length() - 1)> maxDecimalCount)
						newValue = newValue + source.substring(decimalPos).substring(0,maxDecimalCount + 1);
					else
						newValue = newValue + source.substring(decimalPos);
				}
				super.setText(newValue);				
				// Moves the cursor to the end, because the new text can differ in length from what
				// was typed.
				super.setSelection(getText().length());
			}
			this.updating = true;
		}
	}

	public void setEditable(boolean checked) {
		if(!checked){
			this.setFocusable(checked);
			this.setFocusableInTouchMode(checked);
		} else {
			this.setFocusable(checked);
			this.setFocusableInTouchMode(checked);
		}
	}

	public void setMaxDecimalCount(int maxDecimalCount) {
		this.maxDecimalCount = maxDecimalCount;
		if (maxDecimalCount == 0)
			this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		else
			this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	public void setMaxValue(double maxValue) {
		Double currentValue = getValue();
		// The current value is clamped to the new maximum. Otherwise the text is still rewritten
		// through setValue, and a current value of null clears the box.
		if (currentValue != null && currentValue > maxValue) {
			this.maxValue = maxValue;
			this.setValue(this.maxValue);
		}
		else {
			this.maxValue = maxValue;
			this.setValue(currentValue);
		}
	}

	public void setMinValue(double minValue) {
		Double currentValue = getValue();
		if (currentValue != null && currentValue < minValue) {
			this.minValue = minValue;
			this.setValue(this.minValue);
		}
		else {
			this.minValue = minValue;
			this.setValue(currentValue);

		}
	}

	public void setValue(Double value) {
        if (value != null) {
        	double d = value.doubleValue();

        	if (d > maxValue)
        		d = maxValue;
        	if (d < minValue)
        		d = minValue;

        	Double oldValue = NumberUtils.parseDouble(getText().toString(), AppConfig.locale);
        	
        	super.setText(NumberUtils.format(Double.valueOf(d), maxDecimalCount, AppConfig.locale));    			
	    	super.setSelection(getText().length());
	    	// Runs after setText, so it overrides the valueChanged = true that onTextChanged sets.
	    	// The flag stays false only when the clamped value equals the value the text held
	    	// before.
	    	if (oldValue != null && oldValue==d)
	    		valueChanged = false;
	    	else
	    		valueChanged = true;

        }else{
        	// A null value empties the text instead of showing a number.
        	this.setText("");

        }
	}

	
}
