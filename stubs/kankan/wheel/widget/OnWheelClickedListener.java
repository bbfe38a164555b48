// Stand-in for the kankan wheel library (no registry serves it): told when an item of the wheel
// is tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
