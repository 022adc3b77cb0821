/*
 * Wraps ArrayAdapter with the platform's one-line list layout, so each suggestion string appears
 * in a single TextView.
 */
package com.galmenix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Search suggestions, one text row each.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {

	public SuggestionAdapter(Context context, ArrayList<String> suggestions) {
		super(context, android.R.layout.simple_list_item_1, suggestions);
	}

	public String getSuggestion(int position) {
		return getItem(position);
	}
}
