// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// Schedulers: a() computation, c() io.
package e.g;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return Schedulers.computation();
    }

    public static Scheduler c() {
        return Schedulers.io();
    }
}
