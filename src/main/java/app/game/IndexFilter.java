/*
 * A callback that says whether a given integer index is accepted.
 */
package app.game;

public interface IndexFilter {
    boolean accept(int i);
}
