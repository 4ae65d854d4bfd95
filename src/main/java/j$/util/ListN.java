/*
 * Keeps a private copy of the elements and serves get and size from it. AbstractList supplies
 * iteration, and its add, set and remove throw UnsupportedOperationException.
 */
package j$.util;

import java.util.AbstractList;
import java.util.RandomAccess;

/** An immutable list of any length, as java.util.List.of gives. */
class ListN<E> extends AbstractList<E> implements RandomAccess {

    static final ListN EMPTY = new ListN();

    private final Object[] elements;

    ListN(Object... elements) {
        this.elements = elements.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        // An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return (E) elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
