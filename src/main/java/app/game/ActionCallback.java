/*
 * Single-method callback run when an action completes, for example when an impression cannot be
 * shown.
 */
package app.game;

public interface ActionCallback {

	public void onComplete();
}
