/*
 * Turns a line of calculator text into a number, then into display text. format calls evaluate,
 * which parses the normalized text with a fresh Parser and returns null in place of every syntax
 * error, division by zero, out-of-range step or non-finite result. toText then rounds the double
 * to fifteen significant digits. The Parser holds the text and a single cursor, pos, which each of
 * its methods moves past what it reads; the methods call one another from lowest to highest
 * precedence. The static helpers nonZero, checked, apply, factorial and gamma do the arithmetic
 * and throw ArithmeticException to end an evaluation early.
 */
package app.core.calculator.format;

import app.util.AppInfo;

import android.content.Context;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates calculator text such as "12+3x4", "50%+1", "2^3^2", "√(2+2)", "5!", "7#3",
 * "sin(π÷2)" or "1.2E+25x2" (angles in radians), and gives the result as plain text.
 */
public class ExpressionFormatter {
    /**
     * Results are rounded to this many significant digits, which hides binary noise such as
     * 0.1+0.2 = 0.30000000000000004.
     */
    public static final int SIGNIFICANT_DIGITS = 15;

    /**
     * Longer names first, so "sinh" is not read as "sin".
     */
    static final String[] FUNCTIONS = {"asinh", "acosh", "atanh", "gamma", "floor", "sinh", "cosh", "tanh",
            "asin", "acos", "atan", "ceil", "cbrt", "sin", "cos", "tan", "abs", "rnd", "log", "ln", "lb"};

    /**
     * Coefficients of the Lanczos series in gamma, which reads every entry in order, so the array
     * length sets how many terms are summed.
     */
    static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
            9.9843695780195716e-6, 1.5056327351493116e-7};

    public final Context context;

    public ExpressionFormatter(Context context) {
        this.context = context;
    }

    /**
     * The result as plain text ("0.3", "-12", "1.5E+20"), or null when the text has no valid
     * result: incomplete, a syntax error, division by zero or a value out of range.
     */
    public String format(String expr) {
        Double value = evaluate(expr);
        return value == null ? null : toText(value);
    }

    /**
     * The value of the text, or null when it has none (see format).
     */
    public Double evaluate(String expr) {
        if (expr == null) {
            return null;
        }
        try {
            // A new Parser is built for each call, because its pos cursor belongs to one parse.
            double value = new Parser(AppInfo.normalize(expr)).parse();
            // Results of +, - and * never pass through checked, so an overflow such as 1E308x10 is
            // first seen here as Infinity and becomes null.
            return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (IllegalArgumentException | ArithmeticException e) {
            return null;
        }
    }

    /**
     * Rounds to SIGNIFICANT_DIGITS and drops trailing zeros. Very large or very small values use
     * the E form ("1.23E+18", "4.5E-12"), which evaluate reads back.
     */
    static String toText(double value) {
        // Also catches -0.0, which compares equal to 0, so a result of -0 shows as "0".
        if (value == 0) {
            return "0";
        }
        // new BigDecimal(double) holds the double's exact binary value; rounding to 15 digits and
        // stripping zeros turns 0.30000000000000004 into 0.3, and 100 into 1E+2 internally, which
        // toPlainString still prints as "100".
        BigDecimal number = new BigDecimal(value).round(new MathContext(SIGNIFICANT_DIGITS)).stripTrailingZeros();
        double magnitude = Math.abs(number.doubleValue());
        // The range is tested on the rounded value, so 999999999999999.9, which rounds to
        // 1.00000000000000E+15, takes the E form and prints "1E+15".
        if (magnitude < 1e15 && magnitude >= 1e-9) {
            return number.toPlainString();
        }
        String digits = number.unscaledValue().abs().toString();
        // Exponent of the first digit: 1.5E+20 strips to unscaled 15 with scale -19, so 2 - 1 + 19
        // = 20; 4.5E-12 is 45 with scale 13, so 2 - 1 - 13 = -12.
        int exponent = digits.length() - 1 - number.scale();
        StringBuilder text = new StringBuilder();
        if (number.signum() < 0) {
            text.append('-');
        }
        text.append(digits.charAt(0));
        if (digits.length() > 1) {
            text.append('.').append(digits, 1, digits.length());
        }
        text.append(exponent < 0 ? "E-" : "E+").append(Math.abs(exponent));
        return text.toString();
    }

    /**
     * Recursive descent, lowest precedence first: + -; then * / # (remainder) and a value written
     * right after another (2e, 2√9); then prefix - + √; then ^ (right to left); then postfix ! %.
     * A bracket left open at the end counts as closed there.
     */
    static final class Parser {
        final String text;
        /**
         * Index of the next unread character; each method leaves it just past what it consumed,
         * and parse requires it to reach the end of the text.
         */
        int pos;

        Parser(String text) {
            this.text = text;
        }

        double parse() {
            double value = expression();
            // Anything left unread is an error, such as the 3 in (2)3, because a number may not
            // follow a value without a sign.
            if (pos < text.length()) {
                throw error();
            }
            return value;
        }

        /**
         * Left to right: 10-4-3 is (10-4)-3 = 3, since each pass applies one term to the running
         * value.
         */
        double expression() {
            double value = term();
            while (true) {
                if (eat('+')) {
                    value += term();
                } else if (eat('-')) {
                    value -= term();
                } else {
                    return value;
                }
            }
        }

        /**
         * Implicit products share this level and its left-to-right order: 6/2(1+2) reads 6,
         * divides by 2, then multiplies by the bracket, giving 9. # is Java's %, so the sign
         * follows the dividend: -7#3 is -1.
         */
        double term() {
            double value = unary();
            while (true) {
                if (eat('*')) {
                    value *= unary();
                } else if (eat('/')) {
                    // nonZero throws before dividing, so 1/0 and 5#0 end as null, not as Infinity
                    // or NaN.
                    value = value / nonZero(unary());
                } else if (eat('#')) {
                    value = value % nonZero(unary());
                } else if (startsValue()) {
                    value *= unary();
                } else {
                    return value;
                }
            }
        }

        /**
         * A prefix operator covers a whole power, because each one recurses into unary and then
         * power: -2^2 is -(2^2) = -4, and √4^2 is √16 = 4.
         */
        double unary() {
            if (eat('-')) {
                return -unary();
            }
            if (eat('+')) {
                return unary();
            }
            if (eat('\u221a')) {
                // A negative root gives NaN, which checked turns into an ArithmeticException, so
                // √-4 ends as null.
                return checked(Math.sqrt(unary()));
            }
            return power();
        }

        double power() {
            double base = postfix();
            if (eat('^')) {
                // The exponent is read with unary, which leads back here, so ^ groups right to
                // left (2^3^2 = 2^9 = 512) and the exponent may carry a sign (2^-1 = 0.5).
                return checked(Math.pow(base, unary()));
            }
            return base;
        }

        /**
         * Postfix binds tighter than ^ and may repeat: 2^3! is 2^6 = 64, and 50%+1 is 0.5+1 = 1.5.
         */
        double postfix() {
            double value = primary();
            while (true) {
                if (eat('!')) {
                    value = factorial(value);
                } else if (eat('%')) {
                    value /= 100;
                } else {
                    return value;
                }
            }
        }

        double primary() {
            if (pos >= text.length()) {
                throw error();
            }
            char ch = text.charAt(pos);
            if (ch == '(') {
                pos++;
                return closing(expression());
            }
            if (ch == '\u03c0') {
                pos++;
                return Math.PI;
            }
            // A number starts with a character that AppInfo.isDigit accepts, or with a dot, so .5
            // reads as 0.5.
            if (AppInfo.isDigit(ch) || ch == '.') {
                return number();
            }
            String function = function();
            if (function != null) {
                // A function name must be followed by a bracket, so sin2 is a syntax error.
                if (!eat('(')) {
                    throw error();
                }
                // checked rejects a result outside the function's domain or range, such as ln(0) =
                // -Infinity or acosh(0.5) = NaN.
                return checked(apply(function, closing(expression())));
            }
            // Only lowercase e is the constant; uppercase E is read only inside number(), as an
            // exponent.
            if (ch == 'e') {
                pos++;
                return Math.E;
            }
            throw error();
        }

        /**
         * Digits with an optional fraction and an optional exponent "E+25".
         */
        double number() {
            int start = pos;
            skipDigits();
            if (pos < text.length() && text.charAt(pos) == '.') {
                pos++;
                skipDigits();
            }
            // A lone dot has no digits at all; 1. and .5 are accepted.
            if (pos - start == 1 && text.charAt(start) == '.') {
                throw error();
            }
            // E counts only when digits follow it, with an optional sign between; otherwise pos
            // goes back to the E, so in 2E+ the E+ stays unread and parse rejects it.
            if (pos < text.length() && text.charAt(pos) == 'E') {
                int mark = pos++;
                if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                    pos++;
                }
                if (pos < text.length() && AppInfo.isDigit(text.charAt(pos))) {
                    skipDigits();
                } else {
                    pos = mark;
                }
            }
            // A slice that Double.parseDouble rejects throws NumberFormatException, an
            // IllegalArgumentException, which evaluate turns into null.
            return Double.parseDouble(text.substring(start, pos));
        }

        void skipDigits() {
            while (pos < text.length() && AppInfo.isDigit(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Reads a function name at pos, or returns null.
         */
        String function() {
            // The first match in FUNCTIONS wins, which is why the longer names come first; pos
            // moves past the name only on a match.
            for (String name : FUNCTIONS) {
                if (text.startsWith(name, pos)) {
                    pos += name.length();
                    return name;
                }
            }
            return null;
        }

        /**
         * Whether a value (not a number) starts at pos, for a product written without a sign.
         */
        boolean startsValue() {
            // Only looks ahead and never moves pos; a function name counts here even without a
            // bracket after it, and primary rejects it later.
            if (pos >= text.length()) {
                return false;
            }
            char ch = text.charAt(pos);
            if (ch == '(' || ch == '\u03c0' || ch == 'e' || ch == '\u221a') {
                return true;
            }
            for (String name : FUNCTIONS) {
                if (text.startsWith(name, pos)) {
                    return true;
                }
            }
            return false;
        }

        double closing(double value) {
            // Without a ), the text must already be used up: √(2+2 gives 2, but any other
            // character in that place is an error.
            if (!eat(')') && pos < text.length()) {
                throw error();
            }
            return value;
        }

        boolean eat(char ch) {
            if (pos < text.length() && text.charAt(pos) == ch) {
                pos++;
                return true;
            }
            return false;
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("Syntax error at " + pos + " in " + text);
        }
    }

    /**
     * Also guards #, so a zero remainder divisor is rejected the same way. Only an exact zero
     * fails: 1/1E-320 divides, overflows to Infinity, and evaluate returns null.
     */
    static double nonZero(double divisor) {
        if (divisor == 0) {
            throw new ArithmeticException("Division by zero");
        }
        return divisor;
    }

    /**
     * A result out of the function's domain or range ends the evaluation.
     */
    static double checked(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new ArithmeticException("Out of range");
        }
        return value;
    }

    static double apply(String function, double x) {
        switch (function) {
            case "sin": return Math.sin(x);
            case "cos": return Math.cos(x);
            case "tan": return Math.tan(x);
            case "asin": return Math.asin(x);
            case "acos": return Math.acos(x);
            case "atan": return Math.atan(x);
            case "sinh": return Math.sinh(x);
            case "cosh": return Math.cosh(x);
            case "tanh": return Math.tanh(x);
            // Built from Math.log: signum keeps asinh odd, so asinh(-1) = -asinh(1). acosh below 1
            // and atanh beyond ±1 give NaN, and atanh(1) becomes Infinity; checked rejects both.
            case "asinh": return Math.signum(x) * Math.log(Math.abs(x) + Math.sqrt(x * x + 1));
            case "acosh": return Math.log(x + Math.sqrt(x * x - 1));
            case "atanh": return 0.5 * Math.log((1 + x) / (1 - x));
            case "ln": return Math.log(x);
            case "log": return Math.log10(x);
            // Base 2 as a ratio of natural logs; the result can miss an exact integer in its last
            // bits, which toText's rounding hides.
            case "lb": return Math.log(x) / Math.log(2);
            case "abs": return Math.abs(x);
            case "floor": return Math.floor(x);
            case "ceil": return Math.ceil(x);
            case "cbrt": return Math.cbrt(x);
            case "gamma": return gamma(x);
            // Nearest integer, halves away from zero.
            case "rnd": return Math.signum(x) * Math.floor(Math.abs(x) + 0.5);
            // Reached only if FUNCTIONS holds a name with no case here; evaluate turns the
            // exception into null.
            default: throw new IllegalArgumentException(function);
        }
    }

    /**
     * n! of a non-negative integer n.
     */
    static double factorial(double n) {
        // 170 is the largest n whose factorial fits in a double, so 171! is rejected here instead
        // of becoming Infinity; 2.5! and -1! are rejected as well.
        if (n < 0 || n != Math.floor(n) || n > 170) {
            throw new ArithmeticException("Factorial of " + n);
        }
        double result = 1;
        // The loop starts at 2, so 0! and 1! keep the initial 1.
        for (int i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }

    /**
     * Exact for positive integers (gamma(n) = (n-1)!), Lanczos elsewhere; NaN at 0 and the
     * negative integers.
     */
    static double gamma(double x) {
        if (x == Math.floor(x)) {
            // gamma(5) = 4! = 24. Zero and the negative integers give NaN, which checked in apply
            // rejects, and integers above 171 fail inside factorial.
            return x <= 0 ? Double.NaN : factorial(x - 1);
        }
        if (x < 0.5) {
            // Reflection formula gamma(x) = π / (sin(πx) · gamma(1 - x)). For a non-integer x
            // below 0.5, 1 - x is above 0.5, so the recursion goes only one level deep:
            // gamma(-0.5) uses gamma(1.5).
            return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        }
        // The series below is written in terms of x - 1.
        x -= 1;
        double sum = LANCZOS[0];
        double t = x + 7.5;
        for (int i = 1; i < LANCZOS.length; i++) {
            sum += LANCZOS[i] / (x + i);
        }
        // Large arguments overflow Math.pow to Infinity, and checked then rejects the result;
        // gamma(200.5) is one example.
        return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * sum;
    }
}
