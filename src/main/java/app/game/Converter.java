/*
 * A generic one-method mapping from a value of type A to a result of type B.
 */
package app.game;

interface Converter<A, B> {
    B convert(A value);
}
