// Stands in for the android-spinnerwheel library (antistatic.spinnerwheel, not served): told when the user starts
// and finishes moving a wheel.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
