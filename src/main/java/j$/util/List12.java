/*
 * Passes its one or two elements to ListN's varargs constructor, which copies them.
 */
package j$.util;

/** An immutable list of one or two elements. */
final class List12<E> extends ListN<E> {

    List12(E e0) {
        super(e0);
    }

    List12(E e0, E e1) {
        super(e0, e1);
    }
}
