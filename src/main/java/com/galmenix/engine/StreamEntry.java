/*
 * An immutable record of three strings fixed at construction; WidgetsWindow picks one via
 * QualityManager.findById, shows its label and plays its URL.
 */
package com.galmenix.engine;

/**
 * One stream of a video: its itag (format id), URL and display label.
 */
public class StreamEntry {

	private final String itag;
	private final String url;
	private final String label;

	public StreamEntry(String itag, String url, String label) {
		this.itag = itag;
		this.url = url;
		this.label = label;
	}

	public String getItag() {
		return itag;
	}

	public String getUrl() {
		return url;
	}

	public String getLabel() {
		return label;
	}
}
