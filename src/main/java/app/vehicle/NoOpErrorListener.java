package app.vehicle;

/**
 * Discards every exception it receives. Callers share the single instance.
 */
public final class NoOpErrorListener implements j5.d_2 {
    public static final NoOpErrorListener instance = new NoOpErrorListener();

    @Override
    public final void c(Exception exception) {

    }
}
