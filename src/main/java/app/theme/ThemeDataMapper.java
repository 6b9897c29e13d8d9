/*
 * Supplies, per theme id, the group-to-style-array map and dimension pair that ThemeManager loads.
 */
package app.theme;

import android.util.Pair;
import android.util.SparseIntArray;

public interface ThemeDataMapper
{
    public SparseIntArray getColorMap(int theme);
    public Pair<Integer, Integer> getDimensions(int theme);
}
