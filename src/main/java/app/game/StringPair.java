/*
 * Serializable holder of two public strings, both null until assigned.
 */
package app.game;

import java.io.Serializable;

public final class StringPair implements Serializable {
    public String first;
    public String second;
}
