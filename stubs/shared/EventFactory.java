// Stand-in for the R8-merged event factory that DispatchRunnable calls.
package shared;

public final class EventFactory {

    public static Event create(int type, Object first, Object second) {
        return new Event(type, first, second);
    }

    public static final class Event {
        public final int type;
        public final Object first;
        public final Object second;

        public Event(int type, Object first, Object second) {
            this.type = type;
            this.first = first;
            this.second = second;
        }
    }
}
