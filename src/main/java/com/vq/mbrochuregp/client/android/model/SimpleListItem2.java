package com.vq.mbrochuregp.client.android.model;

/**
 * Plain list entry pairing a numeric id with one line of text.
 */
public class SimpleListItem2
{
	public long id;
	public String text1;

	public SimpleListItem2(long id, String text1)
	{
		this.id = id;
		this.text1 = text1;
	}
}
