// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// Subscription: c() unsubscribes.
package e;

import rx.Subscription;

public class h_2 {
    public final Subscription real;

    public h_2(Subscription real) {
        this.real = real;
    }

    public void c() {
        real.unsubscribe();
    }

    public boolean b() {
        return real.isUnsubscribed();
    }
}
