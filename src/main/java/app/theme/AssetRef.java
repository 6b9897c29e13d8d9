package app.theme;

import shared.util.AppContext;

public class AssetRef {
	public final int resId;
	/**
	 * Set after construction. 0 makes getText use fallbackText.
	 */
	public int textRes;
	public final int code;
	public final String fallbackText;
	public final Source source;
	public final String assetPath;

	public enum Source {RESOURCE, ASSETS, URL}

	/**
	 * This form is always a resource source with no asset path.
	 */
	public AssetRef(int r, String text, int c) {
		resId = r;
		code = c;
		fallbackText = text;
		source = Source.RESOURCE;
		assetPath = null;
	}

	public AssetRef(int r, String text, int c, Source s, String path) {
		resId = r;
		code = c;
		fallbackText = text;
		source = s;
		assetPath = path;
	}

	public String getText() {
		if (textRes != 0) return AppContext.getContext().getString(textRes);
		else return fallbackText;
	}

	/**
	 * ASSETS and URL both count as external.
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
