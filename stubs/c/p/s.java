// Stand-in for androidx.lifecycle.OnLifecycleEvent: the lifecycle event a j observer's method is called on.
package c.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface s {
    g_2.a_2 value();
}
