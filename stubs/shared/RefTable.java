// Stand-in for the desugar runtime's table of weak keys and the queue their cleared keys arrive on.
package shared;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

public final class RefTable {

    public final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();
    public final ConcurrentHashMap<Object, Object> entries;

    public RefTable(int initialCapacity) {
        entries = new ConcurrentHashMap<>(initialCapacity);
    }
}
