package app.game;

/**
 * Index filter that passes each index to the shared handler, then accepts it according to the
 * global flag.
 */
final class ResultChecker implements IndexFilter {

    @Override
    public final boolean accept(int index) {
    	GameHolder.indexHandler.handle(index);
    	return FeatureFlags.FlagSet.isEnabled();
    }
}
