// Stand-in for the R8-merged type that DispatchRunnable only checks for null.
package shared;

public final class Placeholder {
}
