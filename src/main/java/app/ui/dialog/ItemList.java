/*
 * Maps integer option values to display labels: each Triple holds an optional literal label, a
 * string resource id used when that label is null, and the value. Labels are resolved once through
 * the app context on first request and then cached. Value lookups scan in order, so with duplicate
 * values the first entry wins. ItemListBuilder collects resource-labelled entries and hands its
 * own list, not a copy, to the new ItemList.
 */
package app.ui.dialog;

import app.util.Triple;
import shared.util.AppContext;

import android.content.Context;

import java.util.ArrayList;

public class ItemList
{
	public final ArrayList<Triple<String, Integer, Integer>> items;
	public String[] labels;

	public ItemList(ArrayList<Triple<String, Integer, Integer>> items)
	{
		this.items = items;
	}

	public int indexOfValue(int value)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).third == value)
				return i;
		}

		return -1;
	}

	public String[] getLabels()
	{
		// The array is built once, so entries added to items afterwards do not appear in the
		// cached labels.
		if (labels == null)
		{
			Context context = AppContext.getContext();

			labels = new String[items.size()];

			for (int i = 0; i < items.size(); i++)
			{
				if (items.get(i).first != null)
				{
					labels[i] = items.get(i).first;
				}
				else
				{
					labels[i] = context.getString(items.get(i).second);
				}
			}
		}

		return labels;
	}

	public String getLabelAt(int position)
	{
		return getLabels()[position];
	}

	public String getLabelForValue(int value)
	{
		return getLabelForValueOr(value, "");
	}

	public String getLabelForValueOr(int value, String def)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).third == value)
				return getLabelAt(i);
		}
		return def;
	}

	public int getValueAt(int position)
	{
		return items.get(position).third;
	}

	public static class ItemListBuilder
	{
		public ArrayList<Triple<String, Integer, Integer>> items = new ArrayList<>();

		public ItemListBuilder addItem(int textResId, int value)
		{
			items.add(new Triple<String, Integer, Integer>(null, textResId, value));
			return this;
		}

		public ItemList build()
		{
			return new ItemList(items);
		}
	}
}
