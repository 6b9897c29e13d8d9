// Stand-in for kotlin.jvm.internal.Lambda under its shrunk name: the base of a lambda class, built with its arity.
package e.c.b;

public abstract class b_2 {
    /**
     * The arity is dropped here, unlike kotlin.jvm.internal.Lambda, which keeps it and returns it
     * from getArity.
     */
    public b_2(int arity) {
    }
}
