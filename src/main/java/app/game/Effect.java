package app.game;

/**
 * Base class for every effect.
 */
public abstract class Effect
{
    /** The effect kind. */
    public final int kind;

    /** The weight. */
    public float weight;

    /**
     * Creates an effect.
     * @param kind The effect kind.
     */
    public Effect(final int kind)
    {
        // kind is fixed at construction. Nothing here ties it to what getKind returns.
        this.kind = kind;
    }

    /**
     * This never calls Object.clone, so subclasses need not implement Cloneable. The result is
     * whatever copy returns.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Retrieves the effect kind.
     * @return The effect kind.
     */
    public abstract int getKind();

    /**
     * Draws this effect.
     * @param pSpaceBounds The bounds.
     * @param pBaseTransform The base transform.
     * @param dt The elapsed time.
     */
    public abstract void draw(final BoundingBox pSpaceBounds,
            final Transform2D pBaseTransform, final int dt);

    /**
     * Applies the transform to the effect target by this effect.
     * @param transform The transform to apply.
     * @param weight The transform scale.
     */
    public abstract void applyTransform(final Transform transform,
            final float weight);

    /**
     * Creates a copy of this effect.
     * @return The copy.
     */
    public abstract Effect copy();
}
