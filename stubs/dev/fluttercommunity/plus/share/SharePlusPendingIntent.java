// Stand-in for the share plugin's pending-intent receiver, which is not a dependency here; holds only what src/main/java calls.
package dev.fluttercommunity.plus.share;

/** Holds the target the user chose for the current share; a new share clears it. */
public class SharePlusPendingIntent {
    public static String result = "";
}
