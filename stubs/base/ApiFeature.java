// Stand-in for play-services-basement's Feature; the first commit uses it only as a type.
package base;

public final class ApiFeature {
}
