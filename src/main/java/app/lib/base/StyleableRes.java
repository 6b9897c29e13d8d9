/*
 * Gives app.lib.base constants equal to the app's generated R.styleable values for the
 * settings_custom attribute set, so code in that package reads these fields instead of the app's R
 * class.
 */
package app.lib.base;

import com.draroza.calculator.R;

/**
 * The settings_custom attributes read by CommonSettingsView: the array and the index of each
 * attribute in it. Each member is the generated R value.
 */
public final class StyleableRes {
    /**
     * The index fields below are positions in this array and hold only for a TypedArray obtained
     * with it; each copies its R value, so an attribute renamed or removed in the resources must
     * be changed here as well.
     */
    public static final int[] settings_custom = R.styleable.settings_custom;
    public static final int settings_custom_action = R.styleable.settings_custom_action;
    public static final int settings_custom_actionParamExtra = R.styleable.settings_custom_actionParamExtra;
    public static final int settings_custom_actionParamLayout = R.styleable.settings_custom_actionParamLayout;
    public static final int settings_custom_actionParamTitle = R.styleable.settings_custom_actionParamTitle;
    public static final int settings_custom_actionParamUrl = R.styleable.settings_custom_actionParamUrl;
    public static final int settings_custom_description = R.styleable.settings_custom_description;
    public static final int settings_custom_key = R.styleable.settings_custom_key;
    public static final int settings_custom_settingKey = R.styleable.settings_custom_settingKey;
    public static final int settings_custom_subjectText = R.styleable.settings_custom_subjectText;
    public static final int settings_custom_titleColor = R.styleable.settings_custom_titleColor;
    public static final int settings_custom_titleText = R.styleable.settings_custom_titleText;
    public static final int settings_custom_valueText = R.styleable.settings_custom_valueText;
    public static final int settings_custom_visibleArrow = R.styleable.settings_custom_visibleArrow;
    public static final int settings_custom_visibleCheck = R.styleable.settings_custom_visibleCheck;
}
