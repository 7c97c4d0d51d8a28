/*
 * Callback interface that reports a changed index as an int.
 */
package app.listener;

public interface IndexCallback {

  void onIndexChanged(int index);
}
