package app.game;

/**
 * Holds the type of MessageBanner's cancel listener.
 */
public final class DialogFlags {
  public interface FlagSet {
  }
}
