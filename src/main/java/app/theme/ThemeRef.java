/*
 * Names the resources ThemeManager reads for one view group; themeRes 0 means no default style
 * array.
 */
package app.theme;

public class ThemeRef {
	public final int stringRes, arrayRes, typedRes;
	public final int themeRes;

	public ThemeRef(int string, int stringArray, int typedArray, int themeArray) {
		stringRes = string;
		arrayRes = stringArray;
		typedRes = typedArray;
		themeRes = themeArray;
	}
}
