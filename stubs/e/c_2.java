// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// Observable: a(delay, unit) a timer, b(period, unit) an interval, a(value) one value;
// b(scheduler) subscribes on, a(scheduler) observes on, a(action) subscribes.
package e;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;

public class c_2<T> {
    final Observable<T> real;

    c_2(Observable<T> real) {
        this.real = real;
    }

    public static c_2<Long> a(long delay, TimeUnit unit) {
        return new c_2<Long>(Observable.timer(delay, unit));
    }

    public static c_2<Long> b(long period, TimeUnit unit) {
        return new c_2<Long>(Observable.interval(period, unit));
    }

    public static <T> c_2<T> a(T value) {
        return new c_2<T>(Observable.just(value));
    }

    public c_2<T> b(Scheduler scheduler) {
        return new c_2<T>(real.subscribeOn(scheduler));
    }

    public c_2<T> a(Scheduler scheduler) {
        return new c_2<T>(real.observeOn(scheduler));
    }

    public h_2 a(e.c.b_2<? super T> action) {
        return new h_2(real.subscribe(action));
    }

    public h_2 a(g_2<? super T> subscriber) {
        return new h_2(real.subscribe(subscriber));
    }
}
