/*
 * Pairs a LogSink with a fixed tag and an optional prefix, formats messages, appends stack traces
 * and forwards each one with the current time. Every method casts the sink to LogcatSink, so any
 * other LogSink implementation throws ClassCastException. The level codes passed are 1 for debug,
 * 3 for warn and 4 for error.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import util.EnumOrdinals;

public class TaggedLogger {
  public final LogSink sink;
  public final String tag;
  public final String prefix;

  public TaggedLogger(final LogSink sink,final String tag) {
    this.sink = sink;
    this.tag = tag;
    this.prefix = null;
  }

  public TaggedLogger(final LogSink sink,String tag,final String prefix) {
    this.sink = sink;
    this.tag = tag;
    this.prefix = prefix;
  }

  public void debug(String fmt,final Throwable throwable, Object... params) {
    // Formatting and stack-trace work are skipped entirely when debug is off, and the throwable
    // may be null.
    if (isDebugEnabled()) {
      fmt = formatMessage(fmt, params);
      fmt += throwable != null ? "\n" + stackTraceToString(throwable) : "";
      ((LogcatSink) sink).log(1, tag, fmt, System.currentTimeMillis());
    }
  }

  public void error(String msg,final Throwable throwable) {
    msg = formatMessage(msg);
    // The throwable must be non-null, because stackTraceToString calls printStackTrace on it.
    msg += "\n" + stackTraceToString(throwable);
    ((LogcatSink) sink).log(4, tag, msg, System.currentTimeMillis());
  }


  public boolean isDebugEnabled() {
    // Debug is enabled only when the sink's minLevel maps to ordinal 0 or below.
    return EnumOrdinals.ordinal(((LogcatSink) this.sink).minLevel) <= 0;
  }

  public void warn(String msg) {
    msg = formatMessage(msg);
    ((LogcatSink) sink).log(3, tag, msg, System.currentTimeMillis());
  }

  public static String stackTraceToString(Throwable throwable) {
    final StringWriter sw = new StringWriter();
    final PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    return sw.toString();
  }

  public final String formatMessage(String fmt,final Object... params) {
    // With no params the text is left as it is, so a literal % is safe; for example, prefix "db",
    // fmt "n=%d" and param 3 give "db - n=3".
    if (params.length > 0) {
      fmt = String.format(fmt, params);
    }
    if (prefix != null) {
      fmt = prefix + " - " + fmt;
    }
    return fmt;
  }
}
