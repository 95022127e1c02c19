package unnamed;

/**
 * The confirm action of a notice dialog whose button only closes it: running it does nothing, for
 * every index.
 */
public final class NoOpRunnable implements Runnable {
    public NoOpRunnable(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
    }
    public final int index;
}
