/*
 * Hands out reusable objects. acquire takes a free item from a thread-safe queue, or calls the
 * subclass's create when the queue is empty.
 */
package app.game;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ObjectPool<T> {
    ConcurrentLinkedQueue freeItems = new ConcurrentLinkedQueue<>();
    private int maxSize = 640;

    @SuppressWarnings({"unchecked"})
    public final T acquire() {
        T item = (T) this.freeItems.poll();
        if (item != null) {
            return item;
        }
        return create();
    }

    protected abstract T create();
}
