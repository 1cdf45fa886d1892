/*
 * Subclass of LogcatSink that adds no behaviour of its own.
 */
package app.log;

import java.util.List;

public class FilteredLogcatSink extends LogcatSink {

  public FilteredLogcatSink(int minLevel, List tags) {
    super(minLevel, tags);
  }
}
