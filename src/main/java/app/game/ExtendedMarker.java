/*
 * Marker type that adds no members to KeyValueStore.
 */
package app.game;

public interface ExtendedMarker extends KeyValueStore {
}
