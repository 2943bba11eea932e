/*
 * Wraps a TaskHost in a Runnable whose run() calls its notifySecondary, so the call can be
 * scheduled.
 */
package ads.internal;

final class NotifySecondaryTask implements Runnable {

    private final TaskHost host;

    private NotifySecondaryTask(TaskHost host) {
        this.host = host;
    }

    /**
     * With a private constructor, this is the only way to build one.
     */
    static Runnable create(TaskHost host) {
        return new NotifySecondaryTask(host);
    }

    @Override
    public final void run() {
        host.notifySecondary();
    }
}
