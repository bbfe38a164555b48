// Stand-in for the background worker of the app's Blurry fork (see b.a.a.a_2): one thread for
// the blur tasks; c() drops the tasks not yet run.
package b.a.a.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f_2 {
    private static f_2 instance;
    private ExecutorService executor;

    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    /** Stops the worker; queued blurs are dropped. */
    public synchronized void c() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
