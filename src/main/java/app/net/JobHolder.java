/*
 * Holds a single app-wide Otto event bus in a replaceable static field.
 */
package app.net;

import com.squareup.otto.Bus;

public class JobHolder {
    public static Bus instance = new Bus();
}
