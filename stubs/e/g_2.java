// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// Subscriber: a(value) on next, a(error) on error, l_() on completed.
package e;

import rx.Subscriber;

public abstract class g_2<T> extends Subscriber<T> {
    public abstract void a(T value);

    public abstract void a(Throwable error);

    public abstract void l_();

    @Override
    public final void onNext(T value) {
        a(value);
    }

    @Override
    public final void onError(Throwable error) {
        a(error);
    }

    @Override
    public final void onCompleted() {
        l_();
    }
}
