/*
 * Writes log messages to Android logcat, dropping any whose level ranks below minLevel and, when a
 * tag set is given, debug messages with other tags. Levels are compared after mapping through
 * EnumOrdinals.ordinal, whose results 0 to 3 select Log.d, Log.i, Log.w and Log.e.
 */
package app.log;

import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.EnumOrdinals;

public class LogcatSink implements LogSink {
  public final int minLevel;
  public final Set<String> tags;

  public LogcatSink(final int minLevel, final List tags) {
    if (tags != null) {
      // The tag list is copied into a set, and a null list turns tag filtering off.
      this.tags = new HashSet<>(tags);
    } else {
      this.tags = null;
    }
    this.minLevel = minLevel;
  }

  public void log(final int level,final String tag,
                  final String msg,final long time) {

    // The tag filter only applies to debug messages.
    boolean enabled =
        EnumOrdinals.ordinal(level) >= EnumOrdinals.ordinal(minLevel)
            && (tags == null || EnumOrdinals.ordinal(level) > 0 || tags.contains(tag));
    if (enabled) {
      switch (EnumOrdinals.ordinal(level)) {
        case 0:
          Log.d(tag, msg);
          break;
        case 1:
          Log.i(tag, msg);
          break;
        case 2:
          Log.w(tag, msg);
          break;
        case 3:
          Log.e(tag, msg);
          break;
        default:
          // Any other ordinal throws, but only after the message has passed the enabled check.
          throw new RuntimeException("Should not reach here!");
      }
    }
  }
}
