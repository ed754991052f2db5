package app.game;

import java.util.ArrayList;

/**
 * Holds a list of items together with the factory for them.
 */

public final class ItemList<T> {
	/**
	 * Factory for the elements of this list; it holds a touch event collector.
	 */
	public static final class Factory<T> {
		private TouchEventCollector collector;

		public Factory(TouchEventCollector touchEventCollector) {
			collector = touchEventCollector;
		}
	}

	private ItemList.Factory factory;
	public final ArrayList<T> freeItems;
	private int limit;

	/**
	 * freeItems starts empty, limit is set to 100, and the factory is stored as given.
	 */
	public ItemList(Factory factory) {
		this.factory = factory;
		limit = 100;
		freeItems = new ArrayList<T>();
	}
}
