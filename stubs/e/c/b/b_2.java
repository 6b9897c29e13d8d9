// Stand-in for kotlin.jvm.internal.Lambda under its shrunk name: the base of a lambda class, holding its arity.
package e.c.b;

public abstract class b_2 {
    public final int arity;

    public b_2(int arity) {
        this.arity = arity;
    }
}
