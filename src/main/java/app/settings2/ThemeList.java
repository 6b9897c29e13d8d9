/*
 * Static catalogue of theme assets and style references. A static block builds four AssetRef
 * entries, three of them naming an asset zip file, and gives three a string resource before
 * collecting them into themes, which is the order findTheme scans. styleResolver maps only the
 * brown and grey ids to style pairs. Every ThemeRef below pairs a title string with a names array
 * and an ids array.
 */
package app.settings2;

import app.theme.AssetRef;
import app.theme.ThemeDataMapper;
import app.theme.ThemeRef;

import android.util.Pair;
import android.util.SparseIntArray;

import com.draroza.calculator.R;

public class ThemeList {
	public static final AssetRef defaultTheme;
	public static final AssetRef brownTheme;
	public static final AssetRef greyTheme;
	public static final AssetRef testTheme;
	static public final AssetRef[] themes;

	static {
		defaultTheme = new AssetRef(0, "Default theme", 1);
		defaultTheme.textRes = R.string.default_theme;

		brownTheme = new AssetRef(1, "Brown theme", 0x3, AssetRef.Source.ASSETS, "brown_theme.zip");
		brownTheme.textRes = R.string.brown_theme;

		greyTheme = new AssetRef(2, "Grey theme", 0x3, AssetRef.Source.ASSETS, "grey_theme.zip");
		greyTheme.textRes = R.string.grey_theme;

		// Unlike the other three, testTheme gets no textRes, so it keeps whatever default AssetRef
		// gives that field.
		testTheme = new AssetRef(21, "Test theme", 0x6, AssetRef.Source.ASSETS, "test.zip");

		themes = new AssetRef[]{
				defaultTheme,
				brownTheme,
				greyTheme,
				testTheme
		};
	}

	/**
	 * Linear scan by resId. An id with no match, e.g. 5, returns defaultTheme rather than null. If
	 * two entries shared an id, the earlier one in themes would win.
	 */
	public static AssetRef findTheme(int id) {
		for (AssetRef asset : themes) {
			if (asset.resId == id) {
				return asset;
			}
		}
		return defaultTheme;
	}

	public static final ThemeDataMapper styleResolver = new ThemeDataMapper() {
		@Override
		public Pair<Integer, Integer> getDimensions(int theme) {
			if (theme == brownTheme.resId) {
				return new Pair<>(R.style.AppTheme_Brown, R.style.AppTheme_Brown_NoActionBar);

			} else if (theme == greyTheme.resId) {
				return new Pair<>(R.style.AppTheme_Grey, R.style.AppTheme_Grey_NoActionBar);
			}
			return null;
		}

		@Override
		public SparseIntArray getColorMap(int theme) {
			return null;
		}
	};

	public static final ThemeRef defaultButtonStyle = new ThemeRef(R.string.thk_default_button, R.array.thk_default_button_names, R.array.thk_default_button_ids, 0);
	public static final ThemeRef numbersStyle = new ThemeRef(R.string.thk_numbers, R.array.thk_numbers_names, R.array.thk_numbers_ids, 0);
	public static final ThemeRef numbersBackgroundStyle = new ThemeRef(R.string.thk_numbers_bg, R.array.thk_numbers_names, R.array.thk_numbers_bg_ids, 0);
	public static final ThemeRef inputsStyle = new ThemeRef(R.string.thk_inputs, R.array.thk_inputs_names, R.array.thk_inputs_ids, 0);
	public static final ThemeRef operatorBackgroundStyle = new ThemeRef(R.string.thk_operator_bg, R.array.thk_operator_names, R.array.thk_operator_bg_ids, 0);
	public static final ThemeRef operatorStyle = new ThemeRef(R.string.thk_operator, R.array.thk_operator_names, R.array.thk_operator_ids, 0);
	/**
	 * operator2Style to operator4Style reuse the operator names and ids arrays and differ only in
	 * their title string.
	 */
	public static final ThemeRef operator2Style = new ThemeRef(R.string.thk_operator2, R.array.thk_operator_names, R.array.thk_operator_ids, 0);
	public static final ThemeRef operator3Style = new ThemeRef(R.string.thk_operator3, R.array.thk_operator_names, R.array.thk_operator_ids, 0);
	public static final ThemeRef operator4Style = new ThemeRef(R.string.thk_operator4, R.array.thk_operator_names, R.array.thk_operator_ids, 0);

}
