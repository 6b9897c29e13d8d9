/*
 * Hands out StringBuilder instances, taking one from the shared builders holder and creating a new
 * one when that yields null.
 */
package app.pool;

import c.i.k.d_2;

public class StringBuilderPool
{
	public static final d_2<StringBuilder> builders = new d_2<>(10);
	public static final d_2<StringBuilder> pool = builders;

	public static StringBuilder obtainBuilder()
	{
		StringBuilder builder = builders.a();

		if (builder == null)
		{
			builder = new StringBuilder(80);
		}

		return builder;
	}

}
