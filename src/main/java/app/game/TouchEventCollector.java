/*
 * Gathers touch events from the game surface into batches. onTouch fills pendingEvents;
 * drainEvents returns the previous batch to the pool, moves pending events into activeEvents and
 * returns that list. Both methods hold the object's lock.
 */
package app.game;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class TouchEventCollector extends TouchListenerBase {

	private ArrayList<ScreenEvent> activeEvents = new ArrayList<ScreenEvent>();
	private ArrayList<ScreenEvent> pendingEvents = new ArrayList<ScreenEvent>();
	private ItemList<ScreenEvent> eventPool;
	private float scaleX;
	private float scaleY;
	private boolean finished;
	private int lastX;
	private int lastY;

	public TouchEventCollector(GameSurfaceView gameSurface) {
		this.eventPool = new ItemList<ScreenEvent>(
				new ItemList.Factory<ScreenEvent>(this));
		gameSurface.setOnTouchListener(this);
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		synchronized (this) {
			// reuse a pooled event when one is available
			ScreenEvent ent = eventPool.freeItems.size() == 0 ? new ScreenEvent()
					: eventPool.freeItems.remove(eventPool.freeItems.size() - 1);
			// Types: down 0, up or cancel 1, move 2.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ent.type = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				ent.type = 2;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ent.type = 1;
				finished = true;
				break;
			default:
				// Other actions, such as a second finger, are not passed on.
				return true;
			}
			// Coordinates are cut to whole pixels and also kept as the last position.
			ent.x = lastX = (int) (event.getX());
			ent.y = lastY = (int) (event.getY());
			pendingEvents.add(ent);
			return true;
		}
	}

	@Override
	public final ArrayList<ScreenEvent> drainEvents() {
		synchronized (this) {
			int len = activeEvents.size();
			for (int i = 0; i < len; i++) {
				ScreenEvent ent = activeEvents.get(i);
				// return the event to the pool unless the pool is full
				if (eventPool.freeItems.size() < 100) {
					eventPool.freeItems.add(ent);
				}
			}
			activeEvents.clear();
			activeEvents.addAll(pendingEvents);
			pendingEvents.clear();
			// The same list comes back on every call, so a caller must finish with it before the
			// next drain refills it and pools its events.
			return activeEvents;
		}
	}

}
