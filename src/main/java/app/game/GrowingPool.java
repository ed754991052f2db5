package app.game;

/**
 * Dynamic object pool.
 * Creates a custom object pool whose size will grow to fit the number of allocated obj.
 *
 * @see Pool
 */
public abstract class GrowingPool<E> implements Pool {
    /**
     * Slots below used are handed out; slots from used upward are free.
     */
    private Object[] items ;
    private int used;
    private int capacity;

    /**
     * Create a new ObjectPool with a specific initial capacity.  If the capacity is
     * exceeded, the ObjectPool will grow automatically.
     */

    public GrowingPool(int initialSize) {
        // initialSize must be at least 1. A pool of 0 doubles to 0, and obtain then fails.
        items = null;
        used = 0;
        grow(initialSize);
    }
    /**
     * Grow the items array to the given capacity and fill in a default item for the entries 0 .. capacity
     */

    private void grow(int newCapacity) {
        Object[] newItems = new Object[newCapacity];
        if(items!=null){
            System.arraycopy(items,0,newItems,0,capacity);
        }
        for(int newItemIndex=0;newItemIndex<newItems.length; newItemIndex++){
            newItems[newItemIndex] = create();
        }
        items = newItems;
        capacity = items.length;
    }

    protected abstract E create();

    /**
     * Fetches an object from the pool, doubling the pool when all objects are in use.
     *
     * @return the object from the pool
     */
    @Override
    @SuppressWarnings("unchecked")
    public final E obtain() {
        // Capacity doubles when exhausted, for example 4, then 8, then 16.
        if (used >= capacity) grow(capacity << 1);
        return (E) items[used++];
    }

    /**
     * Returns an object to the pool.
     *
     * @param poolable object to freed
     */
    @Override
    public final void free(Constraint poolable) {
        assert used > 0;
        // Objects must be freed in reverse order of obtain. The freed object lands in the slot
        // just vacated.
        items[--used] = poolable;
    }

}
