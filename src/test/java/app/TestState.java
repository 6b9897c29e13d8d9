/*
 * Brings the app's process-wide singletons back to a fresh-install state between Robolectric
 * tests, and finds views by type where dialogs offer no ids. reset() runs before each test sets up
 * an activity. It drains queued background writes, drops cached preference values, empties the
 * settings table and the history, then restores the default converters.
 */
package app;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import app.database.CalculatorDatabase;
import app.database.ConverterTable;
import app.database.ExprTable;
import app.db.CommonDb;
import app.net.BackgroundTask;
import app.settings.Preference;
import app.settings.SettingsStore;

import java.lang.reflect.Field;

/**
 * The app keeps its databases and settings in process-wide singletons, which outlive one
 * Robolectric test: each test starts from a fresh install's state with reset().
 */
public final class TestState
{
	public static void reset() throws Exception
	{
		// Settings are written on the serial background executor: let pending writes land first.
		BackgroundTask.executor.submit(() -> { }).get();
		// Walks each preference's class chain up to, but not including, Preference and nulls every
		// field named cachedValue, so no value read in an earlier test survives.
		for( Preference preference : Preference.instances.values() )
			for( Class<?> type = preference.getClass(); type != Preference.class; type = type.getSuperclass() )
				for( Field field : type.getDeclaredFields() )
					if( field.getName().equals("cachedValue") )
						field.set(preference, null);
		CommonDb.getInstance().getWritableDatabase().delete(SettingsStore.tableSchema.name, null, null);
		SQLiteDatabase db = CalculatorDatabase.getInstance().getWritableDatabase();
		db.delete(ExprTable.table.name, null, null);
		db.delete(ConverterTable.table.name, null, null);
		// The converter table is refilled with its defaults rather than left empty, as a fresh
		// install has them.
		ConverterTable.insertDefaults(db);
	}

	/** The first view of the given type in a view tree (dialogs built by the stand-ins have no ids). */
	public static <T> T find(View view, Class<T> type)
	{
		// Depth-first and pre-order: the view itself is checked before its children, and null
		// comes back when nothing in the tree matches.
		if( type.isInstance(view) )
			return type.cast(view);
		if( view instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup)view).getChildCount(); i++ )
			{
				T found = find(((ViewGroup)view).getChildAt(i), type);
				if( found != null )
					return found;
			}
		return null;
	}
}
