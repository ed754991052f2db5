package app.game;

/**
 * The 2x2 matrices of a contact velocity constraint.
 */
public final class Matrix2 extends Input {
}
