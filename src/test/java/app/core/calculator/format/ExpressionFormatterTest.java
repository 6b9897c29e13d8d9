/*
 * Checks the calculator's expression evaluator through format, which returns an expression's
 * result as text or null when it cannot be evaluated, and evaluate, which returns the numeric
 * value. Most tests pass input and expected-output pairs to assertResults. The last test lists
 * inputs that must give null: incomplete syntax, domain and range errors, and a null expression.
 */
package app.core.calculator.format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExpressionFormatterTest
{
	private final ExpressionFormatter formatter = new ExpressionFormatter(RuntimeEnvironment.getApplication());

	/**
	 * Even indexes hold expressions and odd indexes their expected text. The expression doubles as
	 * the failure message, so a failing case names its input. An odd number of arguments fails
	 * with an index error on the last pair.
	 */
	private void assertResults(String... exprAndResult)
	{
		for( int i = 0; i < exprAndResult.length; i += 2 )
			assertEquals(exprAndResult[i], exprAndResult[i + 1], formatter.format(exprAndResult[i]));
	}

	@Test
	public void precedenceAndRightAssociativePower()
	{
		// "2^3^2" giving 512 proves right associativity: 2^(3^2) is 2^9, while (2^3)^2 would be
		// 64. "-2^2" giving -4 shows power binds tighter than a leading minus. "(2+3" shows an
		// unclosed parenthesis is accepted.
		assertResults("2+3x4", "14", "(2+3)x4", "20", "10÷4", "2.5", "0.1+0.2", "0.3", "2^3^2", "512", "-2^2", "-4",
				"2^-1", "0.5", "(2+3", "5");
	}

	@Test
	public void unaryMinusAfterOperators()
	{
		assertResults("10+-3", "7", "10--3", "13", "-5x-3", "15");
	}

	@Test
	public void postfixPrefixAndRemainder()
	{
		// "50%+1" giving 1.5 shows % divides its operand by 100 before the addition. "3!!" is
		// (3!)!, that is 6! = 720. "7#3" gives the remainder 1.
		assertResults("50%+1", "1.5", "5!", "120", "3!!", "720", "\u221a9+1", "4", "7#3", "1");
	}

	@Test
	public void constantsAndImplicitProducts()
	{
		assertResults("\u03c0", "3.14159265358979", "e", "2.71828182845905", "2\u03c0", "6.28318530717959", "2(3+1)", "8");
	}

	@Test
	public void functionsInRadians()
	{
		assertResults("sin(\u03c0\u00f72)", "1", "cosh(0)", "1", "atan(1)x4", "3.14159265358979", "ln(e)", "1",
				"log(1000)", "3", "lb(8)", "3", "abs(-2)", "2", "floor(-1.5)", "-2", "ceil(1.2)", "2", "cbrt(27)", "3",
				"gamma(5)", "24", "gamma(0.5)", "1.77245385090552", "rnd(2.5)", "3", "rnd(-2.5)", "-3", "asinh(0)", "0");
	}

	@Test
	public void exponentNotationAndSeparators()
	{
		// Large results switch to exponent form: 123456789x10^8 becomes 1.23456789E+16. Comma,
		// space and apostrophe group separators in the input are ignored.
		assertResults("1.2E+25x2", "2.4E+25", "123456789x10^8", "1.23456789E+16", "1\u00f710^10", "1E-10",
				"1,234.5+1", "1235.5", "1 000'000x2", "2000000");
		// 3.14 x 2.54 = 7.9756, compared within 1e-12; spaces around the operator are allowed.
		assertEquals(7.9756, formatter.evaluate("3.14 x 2.54"), 1e-12);
	}

	@Test
	public void noResultForIncompleteSyntaxAndRangeErrors()
	{
		// "2.5!" and "(-1)!" fail because factorial needs a non-negative integer. "10^400" exceeds
		// the double range.
		for( String expr : new String[]{ "2+", "(", "sin", "1.2.3", "2)", "5\u00f70", "7#0", "ln(0)", "\u221a-4", "asin(2)", "2.5!", "(-1)!", "10^400" } )
			assertNull(expr, formatter.format(expr));
		assertNull(formatter.evaluate(null));
	}
}
