/*
 * Switches the app between themes and paints the active one onto activities. A resource theme is
 * first checked against the version.json in its per-id folder under the files directory. When that
 * version differs, a background job unpacks the theme (unzipping it when its source is an asset)
 * and writes a new version.json. The theme is then loaded into ThemeManager, stored in
 * currentThemeSetting, and applied by relaunching the launch activity in a fresh task, while the
 * id of a failed install is kept in installFailedThemeSetting. After the restart,
 * applyActivityTheme and applyDefaultBackground read colors and drawables from activityThemeGroup.
 */
package app.theme;

import app.ui.ids.IdResources;
import app.ui.ids.StringRes;
import app.ui.ids.ThemeArrays;
import app.log.DebugLog;
import app.net.AsyncJob;
import app.settings.IntPreference;
import app.theme.drawable.DrawableAction;
import app.theme.drawable.DrawableCache;
import app.theme.drawable.ViewAction;
import app.util.FileUtils;
import shared.util.AppContext;

import c.b.k.j;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ThemeHelper {
	/**
	 * Id of the active theme; the default is 0, and applyActivityTheme treats any id <= 0 as
	 * nothing to apply.
	 */
	public static final IntPreference currentThemeSetting = new IntPreference("currentThemeId", 0);

	public static final ThemeRef activityThemeGroup = new ThemeRef(StringRes.thk_activity, ThemeArrays.thk_activity_names, ThemeArrays.thk_activity_ids, 0);
	public static final ThemeRef commonSettingsThemeGroup = new ThemeRef(StringRes.thk_common_settings_view, ThemeArrays.thk_common_settings_view_names, ThemeArrays.thk_common_settings_view_ids, 0);

	/**
	 * Holds the id whose last extraction failed, or -1 after a successful one;
	 * ExtractThemeFilesTask.onPostExecute writes it.
	 */
	public static final IntPreference installFailedThemeSetting = new IntPreference("InstallFailedLastThemeId", -1);

	/**
	 * Per-theme folder with a trailing slash, e.g. id 7 gives <filesDir>/themes/7/, so callers
	 * append names such as version.json directly.
	 */
	public static String getThemeDirectory(Context context, int themeId) {
		return context.getFilesDir().getAbsolutePath() + "/themes/" + themeId + "/";
	}

	/**
	 * Background job that unpacks a theme and stamps its version; compute returns a Boolean that
	 * onPostExecute turns into a restart or a recorded failure.
	 */
	public static class ExtractThemeFilesTask extends AsyncJob.ResultJob {
		public Activity activity;
		public AssetRef theme;

		public ExtractThemeFilesTask(Activity activity, AssetRef theme) {
			this.activity = activity;
			this.theme = theme;
		}

		@Override
		public Object compute() {
			boolean success = false;
			Activity context = activity;
			AssetRef theme = this.theme;

			// Asset themes are unzipped into their theme folder, then version.json is written so
			// needsInstall later sees this code as installed.
			if (theme.source == AssetRef.Source.ASSETS) {
				String assetPath = theme.assetPath;
				String destDirectory = getThemeDirectory(context, theme.resId);
				try {
					if (destDirectory == null || destDirectory.length() == 0)
						destDirectory = context.getFilesDir().getAbsolutePath();
					
					InputStream assetsStream = context.getAssets().open(assetPath);
					if (AppContext.unzip(assetsStream, destDirectory))
						success = true;
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (success) {
					success = false;
					// The stamp holds the display name and theme.code; readThemeVersion reads back
					// only the version field.
					String destFilePath = getThemeDirectory(context, theme.resId) + "version.json";
					FileOutputStream fos = null;
					try {
						JSONObject obj = new JSONObject();
						obj.put("name", theme.getText());
						obj.put("version", theme.code);
						
						String contents = obj.toString();
						File file = new File(destFilePath);
						if (contents == null) {
							DebugLog.warnUnreached();
							success = false;
						} else {
							try {
								fos = new FileOutputStream(file);
								fos.write(contents.getBytes());
								fos.flush();
								// success ends true only if both the unzip and this write finish,
								// so a half-done install is reported as failed.
								success = true;
							} catch (Exception e) {
								DebugLog.warnThrowable(e);
								success = false;
							} finally {
								if (fos != null) {
									try {
										fos.close();
									} catch (Exception e) {
									}
								}
							}
						}
					} catch (Exception e) {
						DebugLog.warnThrowable(e);
					}
				}
			} else {
				// only asset themes need extracting
				success = true;
			}

			return success;
		}

		@Override
		public void onPostExecute(Object result) {
			boolean success = ((Boolean)result);

			// remember the theme that failed to install
			if (success) {
				// The failure marker is cleared only after a successful install has been applied.
				applyThemeAndRestart(activity, theme);
				installFailedThemeSetting.setInt(-1);
			} else {
				installFailedThemeSetting.setInt(theme.resId);
				AppContext.showToastRes(StringRes.error_unknown);
				DebugLog.warnFormat("ExtractThemeFilesTask failed");
			}
		}
	}

	/**
	 * Loads the theme into the ThemeManager singleton and persists its id, then starts the launch
	 * activity with NEW_TASK and CLEAR_TASK so the old task is cleared and every screen is rebuilt
	 * under the new theme. Throws NullPointerException when there is no ThemeManager instance.
	 */
	public static void applyThemeAndRestart(Context context, AssetRef theme) {
		ThemeManager themeManager = ThemeManager.getInstance();
		if (themeManager == null)
			throw new NullPointerException();
		
		themeManager.load(theme.resId, theme.code, theme.isResource());
		currentThemeSetting.setInt(theme.resId);

		String packageName = context.getPackageName();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns the recorded version: -1 when the file yields no text, -2 when the text is not valid
	 * JSON or lacks an integer version field.
	 */
	public static int readThemeVersion(Context context, int resId) {
		int result = 0;
		String path = getThemeDirectory(context, resId) + "version.json";

		String text = FileUtils.readTextFile(path);
		if (TextUtils.isEmpty(text))
			return -1;
		
		try {
			JSONObject obj = new JSONObject(text);
			result = obj.getInt("version");
		} catch (Exception e) {
			result = -2;
			DebugLog.warnThrowable(e);
		}
		
		return result;
	}

	/**
	 * For resource themes, the restart comes from the task's onPostExecute after extraction,
	 * behind a progress dialog; other themes are applied at once.
	 */
	public static void installTheme(Activity activity, AssetRef theme) {
		if (theme.isResource()) {
			ExtractThemeFilesTask task = new ExtractThemeFilesTask(activity, theme);
			task.showDialog(activity, 30, -1);
			task.execute();
			return;
		}
		
		applyThemeAndRestart(activity, theme);
	}

	/**
	 * True only for resource themes whose code differs from the recorded version, e.g. code 3 with
	 * no version.json gives 3 != -1, so extraction runs.
	 */
	public static boolean needsInstall(Context context, AssetRef theme) {
		return theme.isResource()
				? theme.code != readThemeVersion(context, theme.resId)
				: false;
	}

	/**
	 * Does nothing when the theme is already active; otherwise it installs first if needed, and
	 * both paths end in an app restart.
	 */
	public static void switchTheme(Activity activity, AssetRef theme) {
		int newThemeId = theme.resId;
		int activeThemeId = ThemeManager.getInstance().themeId;
		if (newThemeId == activeThemeId)
			return;

		if (needsInstall(activity, theme)) {
			installTheme(activity, theme);
		} else {
			applyThemeAndRestart(activity, theme);
		}
	}

	public static void applyActivityTheme(j activity,
			boolean applyBg)
	{
		ThemeManager manager = ThemeManager.getInstance();
		// Ids <= 0 mean no theme is loaded, so platform defaults are left untouched.
		boolean isEmpty = manager.themeId <= 0;
		if (isEmpty)
			return;

		// setStatusBarColor exists only from Lollipop on, and a color of 0 counts as unset, so
		// fully transparent black can't be applied here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = ThemeManager.Holder.instance.getColor(activityThemeGroup, IdResources.theme_status_bar, IdResources.thk_color, 0);
			if (color != 0) 
				activity.getWindow().setStatusBarColor(color);
		}
		
		c.b.k.a_2 actionBar = activity.D();
		if (actionBar != null) {
			// look up the themed action bar background drawable
			ThemeManager themes = ThemeManager.Holder.instance;
			ThemeGroup section = themes.getGroup(activityThemeGroup);
			Drawable bg = null;
			// Only sections with overrides can hold a themed drawable; otherwise bg stays null and
			// the color fallback below is used.
			if (section != ThemeManager.EMPTY_GROUP && section.hasOverrides) {
				ThemeValues item = section.getValueFor(IdResources.theme_action_bar);
				if (item != null) {
					Context themeContext = themes.context;
					DrawableCache cache = themes.fileCache;
					int resId = 0;
					// Resource-backed sections give a resource id. Otherwise a DrawableAction
					// builds the drawable, and a non-drawable action falls back to
					// drawableRes.
					if (section.stale) {
						resId = item.colorRes.get(IdResources.thk_background_drawable);
					} else {
						ViewAction action = item.values.get(IdResources.thk_background_drawable);
						if (action instanceof DrawableAction) {
							bg = ((DrawableAction) action).createDrawable(cache);
						} else {
							resId = item.drawableRes.get(IdResources.thk_background_drawable);
						}
					}
					// A missing resource throws; the exception is swallowed so bg stays null and
					// the plain color is tried instead.
					if (resId != 0) {
						try {
							bg = themeContext.getResources().getDrawable(resId);
						} catch (Exception e) {
						}
					}
				}
			}
			// Without a drawable, a nonzero theme_action_bar color is wrapped in a ColorDrawable
			// and passed to g; a color of 0 skips g entirely.
			if (bg != null) {
				actionBar.g(bg);
			} else {
				int color = ThemeManager.Holder.instance.getColor(activityThemeGroup, IdResources.theme_action_bar, IdResources.thk_color, 0);
				if (color != 0)
					actionBar.g(new ColorDrawable(color));
			}
		}

		// Paints the root content view only when the caller asks and the theme defines a nonzero
		// default background.
		if (applyBg) {
			int color = ThemeManager.Holder.instance.getColor(activityThemeGroup, IdResources.theme_default_bg, IdResources.thk_color, 0);
			if (color != 0) {
				View contentView = activity.findViewById(android.R.id.content);
				contentView.setBackgroundColor(color);
			}
		}
	}

	/**
	 * Applies the same theme_default_bg color as applyActivityTheme to one view, leaving it
	 * untouched when the color is 0.
	 */
	public static void applyDefaultBackground(View view) {
		int color = ThemeManager.getInstance().getColor(activityThemeGroup, IdResources.theme_default_bg, IdResources.thk_color, 0);
		if (color != 0)
			view.setBackgroundColor(color);
	}
}
