/*
 * Each class gets a single instance, made on first request through its no-argument constructor and
 * cached in a static map for the rest of the process. Every later call for the same class returns
 * that same object.
 */
package app.ui.ids;

import java.util.HashMap;
import java.util.Map;

/**
 * One lazily made instance per class, shared by the whole process. Synchronized because stores
 * are also asked for from background threads.
 */
public final class ServiceLocator
{
	/**
	 * Only get touches this map, and get is synchronized, so the class lock guards every read and
	 * write.
	 */
	private static final Map<Class<?>, Object> instances = new HashMap<>();

	public static synchronized <T extends Store> T get(Class<T> type)
	{
		Object instance = instances.get(type);
		if (instance == null)
		{
			try
			{
				// A class with no accessible no-argument constructor fails here. A failed creation
				// caches nothing, so the next call tries again.
				instance = type.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException("Cannot create " + type.getName(), e);
			}
			instances.put(type, instance);
		}
		return type.cast(instance);
	}
}
