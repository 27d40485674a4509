/*
 * Single-method callback that hands its implementer one string.
 */
package app.tracker;

public interface StringCallback {
  void onResult(String data);
}
