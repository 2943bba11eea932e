/*
 * Wraps a TaskHost in a Runnable whose run() calls its notifyPrimary, so the call can be
 * scheduled.
 */
package ads.internal;

final class NotifyPrimaryTask implements Runnable {

    private final TaskHost host;

    private NotifyPrimaryTask(TaskHost host) {
        this.host = host;
    }

    /**
     * With a private constructor, this is the only way to build one.
     */
    static Runnable create(TaskHost host) {
        return new NotifyPrimaryTask(host);
    }

    @Override
    public final void run() {
        host.notifyPrimary();
    }
}
