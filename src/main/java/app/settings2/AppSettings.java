/*
 * Static registry of persisted settings, each a typed preference object built once at class
 * loading from a storage key and a default value. The key strings, not the field names, identify
 * the stored values. Two helpers sit on top: one copies a converter row into the auto-converter
 * preferences, the other gives a short vibration when click vibration is on.
 */
package app.settings2;

import app.database.ConverterRow;
import app.settings.BooleanPreference;
import app.settings.IntPreference;
import app.settings.LongPreference;
import app.settings.StringPreference;
import app.core.calculator.format.DigitGroupMethod;
import app.core.calculator.format.DigitSeparator;

import android.content.Context;
import android.os.Vibrator;

public class AppSettings {

	public final static StringPreference lastExpr = new StringPreference("last_expr", "");
	public final static BooleanPreference vibrateClickButton = new BooleanPreference("vibrate_click_button", true);
	/**
	 * Both digit-grouping defaults come from the enum constants' value fields, so changing those
	 * values changes what a fresh install uses.
	 */
	public final static IntPreference digitGroupingMethod = new IntPreference("digit_grouping_method", DigitGroupMethod.Each_ThreeChar.value);
	public final static IntPreference digitGroupingSeparator = new IntPreference("digit_grouping_separator", DigitSeparator.Comma_Separator.value);
	@Deprecated
	public final static BooleanPreference multiplyDivideComStyle = new BooleanPreference("multiply_divide_symbol_com_style", false);
	public final static IntPreference multiplyDivideSymbol = new IntPreference("multiply_divide_symbol", 0);
	public final static BooleanPreference keepScreenOn = new BooleanPreference("keep_screen_on", false);
	public final static BooleanPreference showLongClickDescription = new BooleanPreference("show_long_click_description", false);
	public final static StringPreference lastMemory = new StringPreference("last_memory", "");
	public final static BooleanPreference showMemoryButton = new BooleanPreference("show_memory_button", false);
	public final static IntPreference shortHistoryCount = new IntPreference("short_history_count", 0);
	public final static IntPreference numbersSize = new IntPreference("numbers_size", 5);
	public final static IntPreference updateNoticeVersion = new IntPreference("update_notice_version", 100);
	public final static LongPreference lastSendSettingsTime = new LongPreference("last_send_settings_time", 0);
	/**
	 * These three defaults describe one converter, inch to centimetre, and saveAutoConverter
	 * rewrites them together with the id.
	 */
	public final static StringPreference autoConverterExpr = new StringPreference("auto_converter_expr", "r x 2.54");
	public final static StringPreference autoConverterUnit = new StringPreference("auto_converter_unit", "Cm");
	public final static StringPreference autoConverterName = new StringPreference("auto_converter_name", "Inch > Cm");
	public final static LongPreference autoConverterId = new LongPreference("auto_converter_id", 0);
	public final static BooleanPreference showAutoConverter = new BooleanPreference("show_auto_converter", false);
	public final static BooleanPreference rememberLastInput = new BooleanPreference("remember_last_input", false);
	public final static IntPreference currentAppVersion = new IntPreference("current_app_version", 0);
public final static BooleanPreference slideOnLeft = new BooleanPreference("slideOnLeft", false);
	public static final IntPreference iconPositionX = new IntPreference("icon_position_x", 0);
	public static final IntPreference iconPositionY = new IntPreference("icon_position_y", 0);
	/**
	 * Copies id, expression, name and unit from the row into four separate preferences. The row
	 * must be non-null or the first access throws.
	 */
	public static void saveAutoConverter(ConverterRow converterRow) {
		autoConverterId.setLong(converterRow.id);
		autoConverterExpr.setString(converterRow.expr);
		autoConverterName.setString(converterRow.name);
		autoConverterUnit.setString(converterRow.unit);
	}
	/**
	 * Does nothing when vibrateClickButton is false, so callers can invoke it on every click
	 * without checking the setting.
	 */
	public static void vibrate(Context context) {
		if (vibrateClickButton.getBoolean()) {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Pattern {5, 5} with repeat -1 waits 5 ms, then vibrates for 5 ms, and plays once
			// without looping.
			v.vibrate(new long[]{5, 5}, -1);
		}
	}
}
