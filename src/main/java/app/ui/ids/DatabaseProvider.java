/*
 * Application base that publishes its running instance statically and hands out services by key,
 * with the database helper behind three equivalent static getters.
 */
package app.ui.ids;

import android.app.Application;

import app.db.DbHelper;

/**
 * The application base: the running instance and the services it hands out by key.
 */
public abstract class DatabaseProvider extends Application
{
	public static DatabaseProvider instance;

	public enum ServiceKey
	{
		DbHelper, ThemeDataMapperProvider
	}

	public DatabaseProvider()
	{
		// Set in the constructor, so the static getters work as soon as the Application object
		// exists, even before its onCreate.
		instance = this;
	}

	public abstract Object getService(ServiceKey key);

	/**
	 * The app's database helper, as the application supplies it.
	 */
	public static DbHelper getDbHelper()
	{
		// The cast requires getService to return a DbHelper for this key; anything else throws
		// ClassCastException.
		return (DbHelper) instance.getService(ServiceKey.DbHelper);
	}

	public static DbHelper getInstance()
	{
		return getDbHelper();
	}

	public static DbHelper getHelper()
	{
		return getDbHelper();
	}
}
