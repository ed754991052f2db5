package app.game;

/**
 * Settings of the stable maps.
 */
final class Config {
    /** STABLE: a map's views are snapshots taken when they are asked for. */
    enum Strategy { STABLE }
}
