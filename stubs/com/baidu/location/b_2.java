// Stand-in for the Baidu location SDK (refused by the registry; the code names this listener by
// its shortened name): receives location results.
package com.baidu.location;

public abstract class b_2 implements BDLocationListener {
    public abstract void a(BDLocation location);

    @Override
    public void onReceiveLocation(BDLocation location) {
        a(location);
    }
}
