/** Stand-in for DSBridge 3.x (CompletionHandler): the answer a Java bridge method gives back to the page's call. */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /** Sends the value to the page as the answer of the call (see DWebView for the protocol). */
    void complete(T value);
}
