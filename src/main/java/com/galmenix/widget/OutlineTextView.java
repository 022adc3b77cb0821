/*
 * Gives every instance, whether made in code or from XML, a black zero-offset shadow of radius 3
 * that draws around the glyphs like an outline.
 */
package com.galmenix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text has a dark outline, so it stays readable over video.
 */
public class OutlineTextView extends TextView {

	public OutlineTextView(Context context) {
		super(context);
		init();
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setShadowLayer(3f, 0f, 0f, Color.BLACK);
	}

	/**
	 * Only sets the text; the outline comes from the shadow set at construction.
	 */
	public void setOutlineText(String text) {
		setText(text);
	}
}
