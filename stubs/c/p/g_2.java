// Stand-in for androidx.lifecycle.Lifecycle (with its registry): keeps observers and calls their @s methods for an event.
package c.p;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class g_2 {

    public enum a_2 {
        ON_DESTROY
    }

    private final List<j> observers = new ArrayList<>();

    public void a(j observer) {
        observers.add(observer);
    }

    public void handleLifecycleEvent(a_2 event) {
        for (j observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getDeclaredMethods()) {
                s annotation = method.getAnnotation(s.class);
                if (annotation != null && annotation.value() == event) {
                    try {
                        method.setAccessible(true);
                        // Called with no arguments, so a method that takes the owner throws
                        // IllegalArgumentException here; the library accepts such a method.
                        method.invoke(observer);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
