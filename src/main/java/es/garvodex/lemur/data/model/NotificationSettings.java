/*
 * Immutable notification switches. The constructor takes notificationsEnabled first, then vibrate,
 * then sound, which is not the order the fields are declared in.
 */
package es.garvodex.lemur.data.model;

public class NotificationSettings {

    public final boolean vibrate;
    public final boolean sound;
    public final boolean notificationsEnabled;

    public NotificationSettings(boolean notificationsEnabled, boolean vibrate, boolean sound) {
        this.notificationsEnabled = notificationsEnabled;
        this.vibrate = vibrate;
        this.sound = sound;
    }
}
