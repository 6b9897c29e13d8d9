// Stand-in for androidx.lifecycle.LifecycleObserver: marks a class whose @s methods get lifecycle events.
package c.p;

public interface j {
}
