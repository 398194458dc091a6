package com.vq.template.android.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewColorUtils {

	/**
	 * Colours the group's children in turn with the two colour resources: the first child gets
	 * colorRes1, the second colorRes2, and so on.
	 */
	public static void applyAlternateColors(ViewGroup group, int colorRes1, int colorRes2) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setBackgroundColor(group.getResources().getColor(i % 2 == 0 ? colorRes1 : colorRes2));
		}
	}
}
