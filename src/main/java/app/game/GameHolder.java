package app.game;

/**
 * Holds the receiver that ResultChecker hands every index to; whoever uses ResultChecker sets it.
 */
final class GameHolder {
    static IndexHandler indexHandler;

    interface IndexHandler {
        void handle(int index);
    }
}
