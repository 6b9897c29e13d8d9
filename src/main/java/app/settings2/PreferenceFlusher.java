/*
 * Runnable that calls nine app setting getters and the theme setting getter, discarding every
 * result. Its only effect is whatever those getters do when called, so running it on another
 * thread moves those reads off the caller.
 */
package app.settings2;

import app.theme.ThemeHelper;

public class PreferenceFlusher implements Runnable {
	@Override
	public void run() {
		// Reads each of these settings once.
		AppSettings.multiplyDivideSymbol.getInt();
		AppSettings.showMemoryButton.getBoolean();
		AppSettings.showLongClickDescription.getBoolean();
		AppSettings.vibrateClickButton.getBoolean();
		AppSettings.keepScreenOn.getBoolean();
		AppSettings.showAutoConverter.getBoolean();
		AppSettings.digitGroupingSeparator.getInt();
		AppSettings.digitGroupingMethod.getInt();
		AppSettings.numbersSize.getInt();
		ThemeHelper.currentThemeSetting.getInt();
	}
}
