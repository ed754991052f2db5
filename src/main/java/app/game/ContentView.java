package app.game;

/**
 * What a joint definition links: a body.
 */
public class ContentView {
}
