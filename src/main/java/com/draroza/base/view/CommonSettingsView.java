/*
 * A settings row built from a layout and configured from XML attributes: the title, subject, value
 * text, description, arrow and checkbox are revealed only when their attribute is set. The
 * constructor also records action parameters and a key, and it looks up a shared Preference by
 * name to fill either the checkbox or the value text. When action, settingKey or key is present,
 * the row becomes its own click listener, and onClick passes this state to the host activity's
 * WebLinkOpener. The getters and setters let other code read or change the action parameters
 * later.
 */
package com.draroza.base.view;

import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.lib.base.StyleableRes;
import app.log.DebugLog;
import app.widget.WebLinkOpener;
import app.settings.BooleanPreference;
import app.settings.Preference;
import app.theme.ThemeHelper;
import app.theme.ThemeManager;
import app.util.ViewVisibility;
import shared.util.AppContext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CommonSettingsView extends FrameLayout implements View.OnClickListener
{
	public Preference settingValue;

	public String action;
	public String actionParamTitle;
	public String actionParamUrl;
	public int actionParamLayout;
	public String actionParamExtra;
	public String key;

	public TextView titleView;
	public TextView descriptionView;
	public TextView subjectTextView;

	public TextView valueTextView;
	public CheckBox checkBoxView;
	public ImageView arrowIconView;

	public CommonSettingsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		new ArrayList<>();

		inflate(getContext(), LayoutRes.common_settings_view, this);
		titleView = findViewById(IdResources.title);
		subjectTextView = findViewById(IdResources.subject_text);
		valueTextView = findViewById(IdResources.value_text);
		checkBoxView = findViewById(IdResources.checkbox);
		arrowIconView = findViewById(IdResources.arrow_icon);
		descriptionView = findViewById(IdResources.description);

		// Every attribute is optional, and each child is revealed through ViewVisibility.show only
		// when its attribute has a non-empty value. Otherwise the child stays as the layout
		// defines it.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.settings_custom);
		if( a != null )
		{
			final String title = a.getString(StyleableRes.settings_custom_titleText);
			if( AppContext.isNonEmpty(title) )
			{
				ViewVisibility.show(findViewById(IdResources.title_layout));
				titleView.setText(title);
			}
			if( a.hasValue(StyleableRes.settings_custom_titleColor) )
			{
				final int defaultColor = Color.rgb(51, 51, 51);
				final int titleColor = a.getColor(StyleableRes.settings_custom_titleColor, defaultColor);
				titleView.setTextColor(titleColor);
			}

			String subject = a.getString(StyleableRes.settings_custom_subjectText);
			if( AppContext.isNonEmpty(subject) )
			{
				ViewVisibility.show(findViewById(IdResources.subject_layout));
				subjectTextView.setText(subject);
			}

			final String value = a.getString(StyleableRes.settings_custom_valueText);
			if( AppContext.isNonEmpty(value) )
			{
				ViewVisibility.show(valueTextView);
				valueTextView.setText(value);
			}

			if( a.getBoolean(StyleableRes.settings_custom_visibleArrow, false) )
				ViewVisibility.show(arrowIconView);
			if( a.getBoolean(StyleableRes.settings_custom_visibleCheck, false) )
				ViewVisibility.show(checkBoxView);

			final String description = a.getString(StyleableRes.settings_custom_description);
			if( AppContext.isNonEmpty(description) )
			{
				ViewVisibility.show(descriptionView);
				descriptionView.setText(description);
			}

			{
				// Each attribute gets its own block so the local name can be reused. An empty or
				// absent string leaves the field unchanged, which is null on a fresh view.
				final String hiddenParam = a.getString(StyleableRes.settings_custom_action);
				if( AppContext.isNonEmpty(hiddenParam) )
				{
					this.action = hiddenParam;
				}
			}
			{
				final String hiddenParam = a.getString(StyleableRes.settings_custom_actionParamTitle);
				if( AppContext.isNonEmpty(hiddenParam) )
				{
					this.actionParamTitle = hiddenParam;
				}
			}
			{
				final String hiddenParam = a.getString(StyleableRes.settings_custom_actionParamUrl);
				if( AppContext.isNonEmpty(hiddenParam) )
				{
					this.actionParamUrl = hiddenParam;
				}
			}
			{
				final String hiddenParam = a.getString(StyleableRes.settings_custom_actionParamExtra);
				if( AppContext.isNonEmpty(hiddenParam) )
				{
					this.actionParamExtra = hiddenParam;
				}
			}
			{
				// A resource id of 0 means the attribute is absent, so actionParamLayout stays 0
				// in that case.
				int layout = a.getResourceId(StyleableRes.settings_custom_actionParamLayout, 0);
				if( layout != 0 )
				{
					this.actionParamLayout = layout;
				}
			}
			{
				final String hiddenParam = a.getString(StyleableRes.settings_custom_key);
				if( AppContext.isNonEmpty(hiddenParam) )
				{
					this.key = hiddenParam;
				}
			}

			final String settingKey = a.getString(StyleableRes.settings_custom_settingKey);
			if( AppContext.isNonEmpty(settingKey) )
			{
				try
				{
					Preference pref;
					// The shared registry map is read under Preference.LOCK. A settingKey that is
					// not registered gives null, so neither the checkbox nor the value text is
					// filled below.
					synchronized( Preference.LOCK )
					{
						pref = Preference.instances.get(settingKey);
					}
					this.settingValue = pref;
				}
				catch(Exception ex)
				{
					DebugLog.warnThrowable(ex);
				}
			}

			// The raw settingKey string is tested here, not the lookup result, so a row whose key
			// matched no preference is still clickable.
			if( (this.action != null) || AppContext.isNonEmpty(settingKey) || (key != null) )
			{
				// 클릭 처리해야할 항목이 있다면 클릭 리스너 등록
				setOnClickListener(this);
			}
			else
			{
				// 클릭 처리할 것이 없으므로 Clickable을 해제한다.
				setClickable(false);
			}


			// 값 설정
			// A value is shown only when the context is a WebLinkOpener.Listener and a preference was
			// found. Boolean preferences drive the checkbox, and others fill the value text.
			if( context instanceof WebLinkOpener.Listener )
			{
				WebLinkOpener.Listener host = (WebLinkOpener.Listener)context;
				host.getLinkOpener();
				if( settingValue != null )
				{
					if( settingValue instanceof BooleanPreference )
						setChecked(((BooleanPreference)settingValue).getBoolean());
					else
						setValueText(settingValue.asString());
				}
			}

			// The array is recycled only inside the non-null branch, after the last attribute
			// read, so any new attribute read must come before this call.
			a.recycle();
		}

		// The theme is applied after every child is configured, and only when the theme manager
		// reports a positive theme id.
		if( ThemeManager.getInstance().themeId > 0 )
			ThemeManager.Holder.instance.applyTheme(this, ThemeHelper.commonSettingsThemeGroup);
	}

	public String getActionParamExtra()
	{
		return actionParamExtra;
	}

	public int getActionParamLayout()
	{
		return actionParamLayout;
	}

	public void setActionParamLayout(int actionParamLayout)
	{
		this.actionParamLayout = actionParamLayout;
	}

	public String getActionParamTitle()
	{
		return actionParamTitle;
	}

	public String getActionParamUrl()
	{
		return actionParamUrl;
	}

	public void setActionParamExtra(String actionParamExtra)
	{
		this.actionParamExtra = actionParamExtra;
	}

	public void setActionParamTitle(String actionParamTitle)
	{
		this.actionParamTitle = actionParamTitle;
	}

	public void setActionParamUrl(String actionParamUrl)
	{
		this.actionParamUrl = actionParamUrl;
	}

	public ImageView getArrowIconView()
	{
		return arrowIconView;
	}

	public CheckBox getCheckBoxView()
	{
		return checkBoxView;
	}

	public TextView getDescriptionView()
	{
		return descriptionView;
	}

	public TextView getSubjectTextView()
	{
		return subjectTextView;
	}

	/**
	 * The checkbox is made visible before its state is set, so a row declared without visibleCheck
	 * still shows the box once a boolean value arrives.
	 */
	public void setChecked(boolean checked)
	{
		if( checkBoxView.getVisibility() != View.VISIBLE ) checkBoxView.setVisibility(View.VISIBLE);
		checkBoxView.setChecked(checked);
	}

	public boolean isChecked()
	{
		return checkBoxView.isChecked();
	}

	/**
	 * This mirrors setChecked: the value text is forced visible even when no valueText attribute
	 * was given.
	 */
	public void setValueText(String text)
	{
		if( valueTextView.getVisibility() != View.VISIBLE ) valueTextView.setVisibility(View.VISIBLE);
		valueTextView.setText(text);
	}

	public String getValueText()
	{
		return valueTextView.getText().toString();
	}

	public TextView getValueTextView()
	{
		return valueTextView;
	}

	@Override
	public void onClick(View v)
	{
		final Context ctx = getContext();
		// Clicks do nothing unless the context implements WebLinkOpener.Listener. key, settingValue
		// and action may each be null here.
		if( ctx instanceof WebLinkOpener.Listener )
		{
			WebLinkOpener.Listener host = (WebLinkOpener.Listener)ctx;
			WebLinkOpener webLinkOpener = host.getLinkOpener();
			webLinkOpener.open(key, settingValue, this, action);
		}
	}
}
