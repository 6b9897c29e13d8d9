// Stand-in for the otto event bus under its shrunk name: the real com.squareup.otto.Bus (main-thread posts).
package a.f.b;

import com.squareup.otto.Bus;

public class b_2 extends Bus {
}
