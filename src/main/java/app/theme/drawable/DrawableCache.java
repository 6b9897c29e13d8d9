/*
 * Loads theme image files, resolved against cacheDir, into bitmaps and wraps each as a nine-patch
 * or bitmap drawable. It keeps up to 30 decoded bitmaps by path and up to 30 drawable constant
 * states by DrawableAction. DrawableAction.createDrawable uses both caches, so a repeated action
 * skips both decoding and wrapping.
 */
package app.theme.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.Pair;

import app.log.DebugLog;
import shared.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DrawableCache {
	public DrawableCache() {
		context = AppContext.getContext();
	}
	public final Context context;
	public final LruCache<String,Pair<Bitmap,Rect>> bitmapCache = new LruCache<String,Pair<Bitmap,Rect>>(30);
	public final LruCache<DrawableAction,Drawable.ConstantState> stateCache = new LruCache<DrawableAction,Drawable.ConstantState>(30);
	public File cacheDir;

	public Drawable loadDrawable(String themeFilePath, boolean repeatTiling) {
		Drawable result = null;
		Pair<Bitmap,Rect> pair = bitmapCache.get(themeFilePath);
		if (pair == null) {
			// theme images are scaled from xhdpi to the screen density
			int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDensity = DisplayMetrics.DENSITY_XHIGH;
			opts.inScreenDensity = screenDensity;
			opts.inTargetDensity = screenDensity;
			opts.inDither = true;
			opts.inScaled = true;

			Bitmap bitmap = null;
			// A missing file or failed decode leaves bitmap null, so nothing is cached, null is
			// returned, and a later call tries again.
			File file = new File(this.cacheDir, themeFilePath);
			// rect receives the nine-patch padding from decodeStream and is cached with the bitmap
			// for NinePatchDrawable.
			Rect rect = new Rect();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fis, rect, opts);
			} catch (FileNotFoundException e) {
				DebugLog.warnThrowable(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						DebugLog.warnThrowable(e);
					}
				}
			}

			if (bitmap != null) {
				pair = new Pair<Bitmap,Rect>(bitmap, rect);
				bitmapCache.put(themeFilePath, pair);
			}
		}

		if (pair != null) {
			Bitmap bitmap = pair.first;
			Rect rect = pair.second;

			// Only .9.png names with a valid chunk become a NinePatchDrawable; any other file,
			// including a .9.png without a chunk, becomes a plain BitmapDrawable.
			if (themeFilePath.endsWith(".9.png")) {
				byte[] chunk = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(chunk))
					result = new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);
			}

			if (result == null) {
				// Each call wraps the cached bitmap in a new drawable, so the tile mode set here
				// affects only this caller's drawable.
				BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
				result = bitmapDrawable;
				if (repeatTiling) {
					bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				}
			}
		}
		return result;
	}

	/**
	 * Drawables without a constant state are not cached and are rebuilt by createDrawable on each
	 * call.
	 */
	public void cacheDrawableState(DrawableAction action, Drawable drawable) {
		Drawable.ConstantState state = drawable.getConstantState();
		if (state != null) {
			stateCache.put(action, state);
		}
	}
}
