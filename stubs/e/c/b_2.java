// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// Action1: a(value).
package e.c;

import rx.functions.Action1;

public abstract class b_2<T> implements Action1<T> {
    public abstract void a(T value);

    @Override
    public final void call(T value) {
        a(value);
    }
}
