package app.game;

/**
 * Flags read by ResultChecker.
 */
final class FeatureFlags {
    /** A settable flag, off until someone sets it. */
    static final class FlagSet {
        static boolean enabled;

        static boolean isEnabled() {
            return enabled;
        }
    }
}
