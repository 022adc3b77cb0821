/*
 * Holds the streams found for one video and the one chosen to play. MediaEntry.resolve fills the
 * list that getOptions hands out directly, so it is changed in place. findById picks a stream by
 * numeric itag with a fixed fallback order, and setSelected and getSelected keep the choice.
 */
package com.galmenix.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class QualityManager {

	/**
	 * Keys are itag strings as compared by findByItag; the map cannot be changed after class
	 * load.
	 */
	public static final Map<String, String> bandwidthLabels = Collections
			.unmodifiableMap(new HashMap<String, String>() {
				{
					put("13", "Low Bandwidth_1");
					put("17", "Low Bandwidth");
					put("36", "Medium Bandwidth");
					put("18", "Good Bandwidth");
					put("22", "High Bandwidth");
					put("37", "High Bandwidth_1");
					put("38", "High Bandwidth_2");
				}
			});

	public boolean localCopy = false;
	public String statusText = "";
	private ArrayList<StreamEntry> options = new ArrayList<StreamEntry>();
	private StreamEntry selected;

	// Returns the first option matching the itags in the given order of preference
	private StreamEntry findByItag(final String... itags) {
		// Preference beats list position: each itag is checked against every option before the
		// next is tried. Returns null if nothing matches or no itags are given.
		StreamEntry option = null;

		for (final String itag : itags) {
			boolean found = false;

			for (final StreamEntry opt : this.options) {
				if (opt.getItag().equalsIgnoreCase(itag)) {
					option = opt;
					found = true;

					break;
				}
			}

			if (found) {
				break;
			}
		}

		return option;
	}

	public final StreamEntry findById(final int quality) {
		StreamEntry option = this.findByItag(String.valueOf(quality));

		if (option == null) {
			// Fallback when the wanted itag is absent. With only 36 and 18 present, findById(22)
			// finds no "22" and returns the 18 stream. Null only if no option has any of these
			// itags.
			option = this.findByItag("18", "36", "17", "13", "22", "37", "38");
		}

		return option;
	}

	public final void setSelected(final StreamEntry selected) {
		this.selected = selected;
	}

	public final ArrayList<StreamEntry> getOptions() {
		return this.options;
	}

	public final StreamEntry getSelected() {
		return this.selected;
	}

	public final StreamEntry getCurrentOption() {
		return this.getSelected();
	}
}
