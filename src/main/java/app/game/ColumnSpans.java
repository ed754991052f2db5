package app.game;

/**
 * A fixed list of the values 1 to 4.
 */
public final class ColumnSpans
{
    /** The values. */
    private static final int[] spans =
    {
        1, 2, 3, 4
    };

    /**
     * Retrieves a copy of the values.
     * @return A copy of the values.
     */
    public static int[] getSpans()
    {
        // A fresh array is returned on every call, so callers cannot change the shared values.
        return spans.clone();
    }

    /** Hide constructor. */
    protected ColumnSpans()
    {
    }
}
