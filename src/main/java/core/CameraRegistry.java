/*
 * Holds a fixed lock object and the completer for deinitialization, which stays null until it is
 * assigned.
 */
package core;

import concurrent.FutureCompleter;

public class CameraRegistry {
    public final Object lock = new Object();
    public FutureCompleter deinitCompleter;
}
