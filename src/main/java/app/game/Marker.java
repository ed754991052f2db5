package app.game;

/**
 * Declares no methods, so implementing it adds only the type itself.
 */
public interface Marker {
	/* no methods */
}
