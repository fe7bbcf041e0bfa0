/*
 * Callback interface with one completion notification that takes no arguments.
 */
package ralbetor;

public interface LoadListener {
    void onComplete();
}
