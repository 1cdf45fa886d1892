package app.log;

/**
 * Where a TaggedLogger's messages go. LogcatSink is the one kind there is.
 */
public interface LogSink {
}
