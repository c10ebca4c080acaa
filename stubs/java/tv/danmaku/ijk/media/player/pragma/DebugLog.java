/*
 * Stand-in for ijkplayer's DebugLog (tv.danmaku.ijk.media.player.pragma): debug logging through android.util.Log.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

/**
 * Always logs, unlike ijkplayer's DebugLog, which is gated by flags.
 */
public final class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dfmt(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args));
    }
}
