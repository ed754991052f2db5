package app.game;

/**
 * An asset that AdSlot loaded; AdSlot.onAssetResult gets null for one that failed.
 */
public interface AssetCallback {
}
