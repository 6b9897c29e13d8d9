// Stand-in for androidx.core NotificationCompat.Builder under its shrunk name: builds on the platform's Notification.Builder with a channel id.
package c.i.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class h_2 {
    private final Context context;

    private final String channelId;

    private CharSequence ticker;

    private CharSequence title;

    private CharSequence text;

    /** content intent */
    public PendingIntent g;

    /** holds the small icon (icon), when and the flags */
    public final Notification u = new Notification();

    public h_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        u.when = System.currentTimeMillis();
    }

    /** setTicker */
    public h_2 g(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /** setContentTitle */
    public h_2 d(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public h_2 c(CharSequence text) {
        this.text = text;
        return this;
    }

    /** sets or clears flag bits (e.g. Notification.FLAG_AUTO_CANCEL) */
    public void e(int mask, boolean value) {
        if (value) {
            u.flags |= mask;
        } else {
            u.flags &= ~mask;
        }
    }

    /** build */
    public Notification a() {
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(u.icon)
                .setWhen(u.when)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(g)
                .build();
        notification.flags |= u.flags;
        return notification;
    }
}
