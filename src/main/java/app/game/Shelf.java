package app.game;

/**
 * A shelf drawn across the top of a view.
 */
public interface Shelf {
    /** A view holding a shelf; contentHeight() is the height of the shelf in pixels. */
    interface Host {
        int contentHeight();
    }
}
