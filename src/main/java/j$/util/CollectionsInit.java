/*
 * Holds one package-level static int that starts at zero.
 */
package j$.util;

/** Loaded before the shared empty list is handed out. */
final class CollectionsInit {
    static int value;
}
