package app.game;

/**
 * Told when two fixtures begin and stop touching.
 */
public interface ConstraintListener {
	void onActivated(Constraint contact);

	void onDeactivated(Constraint contact);
}
