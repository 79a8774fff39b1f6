// Stand-in for the shaded Guava element check that ImmutableSet.construct calls.
package checks;

public final class ElementChecks {
    public static Object checkElementNotNull(Object element, int index) {
        if (element == null) {
            throw new NullPointerException("at index " + index);
        }
        return element;
    }
}
