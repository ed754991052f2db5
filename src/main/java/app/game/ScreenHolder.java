package app.game;

public interface ScreenHolder {
	/**
	 * The setter takes a MainMenuScene, while the getter returns a HomeScreenLoader.
	 */
	void setScreen(MainMenuScene screen);
	HomeScreenLoader getScreen();
}
