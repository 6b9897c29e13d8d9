/*
 * Tests two text helpers. negate toggles a minus sign on the last operand of an Editable; with
 * false as its second argument it only reports whether it could, leaving the text unchanged.
 * formatNumber groups integer digits in place according to the digit separator and grouping
 * settings.
 */
package app.util;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import app.TestState;
import app.core.calculator.format.DigitGroupMethod;
import app.core.calculator.format.DigitSeparator;
import app.settings2.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest
{
	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	@Test
	public void negateChecksOnlyTrailingOperands()
	{
		// None of these ends in an operand: empty text, a trailing operator, an open parenthesis,
		// or a percent sign.
		for( String text : new String[]{ "", "5+", "(", "12%" } )
		{
			Editable editable = new SpannableStringBuilder(text);
			assertFalse(text, AppInfo.negate(editable, false));
			assertEquals(text, editable.toString());
		}
		Editable editable = new SpannableStringBuilder("5+12");
		assertTrue(AppInfo.negate(editable, false));
		assertEquals("5+12", editable.toString());
	}

	@Test
	public void negateTogglesAndRoundTrips()
	{
		// "5-12" becomes "5--12": the sign is added to the last operand and the subtraction is
		// kept. A second call restores the input exactly.
		String[][] cases = { { "12", "-12" }, { "5-12", "5--12" }, { "1.2E+25", "-1.2E+25" } };
		for( String[] pair : cases )
		{
			Editable editable = new SpannableStringBuilder(pair[0]);
			AppInfo.negate(editable, true);
			assertEquals(pair[1], editable.toString());
			AppInfo.negate(editable, true);
			assertEquals(pair[0], editable.toString());
		}
	}

	/**
	 * The settings are written first because formatNumber reads them when it formats the builder
	 * in place.
	 */
	private String format(String number, DigitSeparator separator, DigitGroupMethod method)
	{
		AppSettings.digitGroupingSeparator.setInt(separator.value);
		AppSettings.digitGroupingMethod.setInt(method.value);
		StringBuilder text = new StringBuilder(number);
		AppInfo.formatNumber(text, "");
		return text.toString();
	}

	@Test
	public void formatNumberGroupsIntegerDigits()
	{
		assertEquals("1234567", format("1234567", DigitSeparator.No_Separator, DigitGroupMethod.Each_ThreeChar));
		// Only the integer part after a sign; exponent forms and non-numbers stay as they are
		assertEquals("-1,234.5678", format("-1234.5678", DigitSeparator.Comma_Separator, DigitGroupMethod.Each_ThreeChar));
		assertEquals("1.2345E+25", format("1.2345E+25", DigitSeparator.Comma_Separator, DigitGroupMethod.Each_ThreeChar));
		assertEquals("error", format("error", DigitSeparator.Comma_Separator, DigitGroupMethod.Each_ThreeChar));
	}
}
