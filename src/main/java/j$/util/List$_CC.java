/*
 * Static factories for lists, picked by element count: no elements gives the shared empty ListN,
 * one or two give a List12, and more give a ListN.
 */
package j$.util;

import java.util.List;

public final class List$_CC<E> {
    /**
     * The three-item overload skips the count check and always builds a ListN.
     */
    public static List of(j$.time.temporal.TemporalItem temporalItem, j$.time.temporal.TemporalItem temporalItem2, j$.time.temporal.TemporalItem temporalItem3) {
        return new ListN(temporalItem, temporalItem2, temporalItem3);
    }

    public static List of(Object... elements) {
        int length = elements.length;
        if (length == 0) {
            // Read for its class initialization side effect.
            int ignored = CollectionsInit.value;
            return ListN.EMPTY;
        }
        // Two elements, say a and b, become List12(a, b); three or more are wrapped whole in
        // ListN.
        if (length != 1) {
            return length != 2 ? new ListN(elements) : new List12(elements[0], elements[1]);
        }
        return new List12(elements[0]);
    }

    public static <E> List<E> of() {
        int ignored = CollectionsInit.value;
        return ListN.EMPTY;
    }

    public static <E> List<E> of(E e) {
        return new List12(e);
    }

    public static <E> List<E> of(E e, E e2) {
        return new List12(e, e2);
    }
}
