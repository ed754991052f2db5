/*
 * Plain holder for a priority that starts at 1, two content views and a loaded flag.
 */
package app.game;

public class ViewSlot {
    public int priority = 1;
    private Object tag = null;
    public ContentView primaryView = null;
    public ContentView secondaryView = null;
    public boolean loaded = false;
}
