// Stand-in for kotlin.jvm.internal.Intrinsics under its shrunk name: equality and the non-null checks.
package e.c.b;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 {
    private a_2() {
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkExpressionValueIsNotNull: IllegalStateException "<expression> must not be null" */
    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** checkParameterIsNotNull: NullPointerException naming the calling method and the parameter */
    public static void c(Object value, String paramName) {
        // The NullPointerException keeps this method's own frame at the top of its stack trace,
        // while Kotlin's Intrinsics strips its frames first.
        if (value == null) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
        }
    }
}
