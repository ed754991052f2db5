package app.game;

import java.io.Serializable;

/**
 * Represents a (name, value) pair.
 */
public final class NamedValue extends ValueBase implements ExtendedMarker {

  public NamedValue() {
  }

  /**
   * Creates a new {@code NamedValue} instance.
   *
   * @param name
   *          the name
   * @param value
   *          the value
   */
  public NamedValue(String name, Serializable value) {
    super(name, value);
  }

  @Override
  public String toString() {
    // The text form is defined by GameSettings.Printer.
    return GameSettings.Printer.toText(this);
  }

}
