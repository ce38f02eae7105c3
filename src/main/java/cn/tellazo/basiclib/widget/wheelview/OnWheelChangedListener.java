package cn.tellazo.basiclib.widget.wheelview;

/**
 * Told whenever a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
