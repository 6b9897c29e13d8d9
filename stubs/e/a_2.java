// Stand-in for kotlin.Unit under its shrunk name: the one value a function returns when it returns nothing.
package e;

/**
 * This keeps Object's toString, unlike kotlin.Unit, whose toString gives "kotlin.Unit".
 */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
