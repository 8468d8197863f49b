/*
 * Callback pair for a clean action and its success, taking untyped arguments.
 */
package quatavo.npefdjni.uhjofaaj;

public interface OnCleanListener {
    void onClean(Object... args);

    void onSuccess(Object... args);
}
