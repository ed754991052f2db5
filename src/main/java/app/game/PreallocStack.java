package app.game;

/**
 * Preallocated stack for temporary objects. This avoids creating objects on the heap
 * and allows us to treat them as if they were located on the stack.
 */

public abstract class PreallocStack<E> {
    private final Object[] items;
    private final Object[] reserve;
    private final int capacity;
    private int used;

    /**
     * create() runs here for all 100 slots before any subclass constructor body, so create() must
     * not rely on subclass fields.
     */
    public PreallocStack() {
        // create the main stack used for allocations
        capacity = 100;
        items = new Object[capacity];
        for (int i = 0; i < capacity; i++) {
            items[i] = create();
        }
        used = 0;
        reserve = new Object[10];
    }
    /**
     * Creates one of the objects that fill the stack.
     */
    protected abstract E create();

    /**
     * This method allocates a free item on the stack.
     */
    @SuppressWarnings("unchecked")
    public final E take() {
        assert used < capacity : "End of stack reached, there is probably a leak somewhere";
        // Capacity stays fixed at 100 and never grows.
        return (E)items[used++];
    }

    /**
     * n must equal the number of take calls being undone.
     */
    public final void release(int n) {
        used -= n;
        assert used >= 0 : "Beginning of stack reached, push/pops are unmatched";
    }
}
