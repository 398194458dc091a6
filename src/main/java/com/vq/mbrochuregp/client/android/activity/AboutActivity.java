/*
 * Shows the about screen: a fixed block of contact details rendered from HTML into a text view,
 * plus a logo whose taps go to AboutLogoClickListener.
 */
package com.vq.mbrochuregp.client.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.vq.mbrochuregp.client.android.R;
import com.vq.mbrochuregp.client.android.activity.template.BaseActivity;

public class AboutActivity extends BaseActivity
{
    private TextView contactInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about);
        View logo = findViewById(R.id.imgLogoVq);
        logo.setOnClickListener(new AboutLogoClickListener(this));
        
        contactInfo = (TextView) findViewById(R.id.contactInfo);
        
        // Html.fromHtml turns the br tags into line breaks and the b tags into bold spans, so the
        // string is markup rather than display text.
        contactInfo.setText(Html.fromHtml("For further information, contact us at : <br/><br/>"+
        		" Example Building Lt. 2<br/>" +
        		"Jln. Example Street No.10<br/>" +
        		"Example City 00000 <br/><br/>"+
        		" Phone : <b>(000) 0000 0100</b><br/>" +
        		" Fax    : <b>(000) 0000 0200</b> <br/><br/>"+
        		"This application was developed for <b>Example Company</b> by<br/>"));
        // Without a movement method, links inside the spanned text would display but not respond
        // to taps.
        contactInfo.setMovementMethod(LinkMovementMethod.getInstance());

    }
    
}
