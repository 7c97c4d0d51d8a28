/*
 * Callback interface with a single no-argument onClick method.
 */
package app.listener;

public interface ClickCallback {
    void onClick();
}
