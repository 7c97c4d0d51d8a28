/*
 * Callback interface with start, complete, cancel and two int-valued progress notifications.
 */
package app.listener;

public interface ProgressCallback {

  void onComplete();

  void onStart();

  void onProgress(int progress);

  void onCancel();

  void onStep(int progress);
}
