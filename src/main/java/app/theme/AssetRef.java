/*
 * Describes one installable theme by resource id, code, display text and source kind; the
 * three-argument constructor fixes the source to RESOURCE with no path, while the other takes a
 * source and path.
 */
package app.theme;

import shared.util.AppContext;

public class AssetRef {
	public final int resId;
	/**
	 * Left at 0 unless assigned; a nonzero value makes getText resolve the string through the app
	 * context instead of returning fallbackText.
	 */
	public int textRes;
	public final int code;
	public final String fallbackText;
	public final Source source;
	public final String assetPath;

	public enum Source {RESOURCE, ASSETS, URL}

	public AssetRef(int resId, String text, int code) {
		this.resId = resId;
		this.code = code;
		fallbackText = text;
		source = Source.RESOURCE;
		assetPath = null;
	}

	public AssetRef(int resId, String text, int code, Source source, String path) {
		this.resId = resId;
		this.code = code;
		fallbackText = text;
		this.source = source;
		assetPath = path;
	}

	public String getText() {
		if (textRes != 0) return AppContext.getContext().getString(textRes);
		else return fallbackText;
	}

	/**
	 * True for the ASSETS and URL sources.
	 */
	public boolean isExternal() {
		return source != Source.RESOURCE;
	}

	/**
	 * Answers as isExternal(): true for the zip themes.
	 */
	public boolean isResource() {
		return isExternal();
	}

}
