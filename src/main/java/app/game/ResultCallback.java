/*
 * Callback receiving one raw, untyped ArrayList of results.
 */
package app.game;

import java.util.ArrayList;

public interface ResultCallback {

    void onResult(ArrayList arrayList);
}
