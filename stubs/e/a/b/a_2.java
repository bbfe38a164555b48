// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// AndroidSchedulers: a() is the main thread.
package e.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
