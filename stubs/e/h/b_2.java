// RxJava 1.3.8 / RxAndroid 1.2.1 under the shortened names that the code uses (the served libraries have the real names);
// CompositeSubscription: a(s) adds, c() unsubscribes all.
package e.h;

import rx.subscriptions.CompositeSubscription;

public class b_2 {
    private final CompositeSubscription real = new CompositeSubscription();

    public void a(e.h_2 subscription) {
        real.add(subscription.real);
    }

    /** Unsubscribes and forgets the ones added so far; later ones can still be added. */
    public void a() {
        real.clear();
    }

    public void c() {
        real.unsubscribe();
    }
}
