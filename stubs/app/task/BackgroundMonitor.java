// Stand-in for play-services-base's BackgroundDetector: who is told when the app goes to the
// background or comes back.
package app.task;

public final class BackgroundMonitor {
    public interface StateChangeListener {
        void onStateChanged(boolean background);
    }
}
