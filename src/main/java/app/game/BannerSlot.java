/*
 * Pairs a public GrowingPool reference with a public loaded flag, both set by callers.
 */
package app.game;

public final class BannerSlot {
    public GrowingPool banner;
    public boolean loaded;
}
