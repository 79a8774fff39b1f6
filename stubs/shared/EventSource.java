// Stand-in for the R8-merged owner of an event listener that DispatchRunnable notifies.
package shared;

public final class EventSource {

    public final Listener listener;

    public EventSource(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEvent(EventFactory.Event event);
    }
}
