// Stand-in for kotlin.jvm.functions.Function0 under its shrunk name: a() is invoke(), so it also serves as a real Function0.
package e.c.a;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
