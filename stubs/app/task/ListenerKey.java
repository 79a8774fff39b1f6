// Stand-in for play-services-base's key of a registered listener; used only as a map key.
package app.task;

public final class ListenerKey<L> {
}
