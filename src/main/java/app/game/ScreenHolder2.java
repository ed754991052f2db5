/*
 * Its setter takes a MainMenuScene; its getter returns a HomeScreenLoader.
 */
package app.game;

public interface ScreenHolder2 {
	void setScreen(MainMenuScene screen);
	HomeScreenLoader getScreen();
}
