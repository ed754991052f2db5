package app.game;

/**
 * A pool the world takes contacts from and gives them back to.
 */
public interface Pool {
	Object obtain();

	void free(Constraint contact);
}
