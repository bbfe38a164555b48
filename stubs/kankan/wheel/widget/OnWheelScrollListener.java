// Stand-in for the kankan wheel library (no registry serves it; shortened method names kept):
// a() when the wheel starts to turn, b() when it has come to rest on an item.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
