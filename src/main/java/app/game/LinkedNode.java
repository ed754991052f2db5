/*
 * Doubly linked list node holding a content view and a joint, with prev and next links that start
 * null.
 */
package app.game;

public final class LinkedNode {
    public ContentView view = null;
    public Joint data = null;
    public LinkedNode prev = null;
    public LinkedNode next = null;
}
