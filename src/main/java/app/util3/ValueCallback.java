/*
 * Callback that receives one value of type D through accept.
 */
package app.util3;

public interface ValueCallback<D> {
    void accept(D data);
}
