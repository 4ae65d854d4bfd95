/*
 * ApiRequest and CompositeDisposable implement it; dispose cancels their work.
 */
package reactive;

/** Work that can be cancelled. */
public interface Disposable {
    void dispose();
}
