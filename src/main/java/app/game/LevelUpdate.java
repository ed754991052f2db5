/*
 * Holds three level strings with update, sleep and notification timings, filled either by the
 * constructors or by parse from a JSON object, which is also kept. getLevelPart picks one level by
 * number and returns one pipe-separated segment of it.
 */
package app.game;

import org.json.JSONObject;

public final class LevelUpdate {
	int nextUpdate, sleepTime, notificationTime;
	String level1, level2, level3;
	JSONObject json;

	/**
	 * Defaults sleepTime to 0 and notificationTime to 3; both public constructors fix nextUpdate
	 * at 1.
	 */
	public LevelUpdate(String levelOne, String levelTwo, String levelThree) {
		this(levelOne, levelTwo, levelThree, 0, 3);
	}

	public LevelUpdate(String levelOne, String levelTwo, String levelThree, int sleepTime, int notificationTime) {
		setFields(1, levelOne, levelTwo, levelThree, sleepTime, notificationTime);
	}

	LevelUpdate(JSONObject json) {
		parse(json);
	}

	private void setFields(int nextUpdate, String levelOne, String levelTwo, String levelThree, int sleepTime, int notificationTime) {
		this.nextUpdate = nextUpdate;
		this.level1 = levelOne;
		this.level2 = levelTwo;
		this.level3 = levelThree;
		this.sleepTime = sleepTime;
		this.notificationTime = notificationTime;
	}

	public String toString() {
		return "Level 1 : " + level1 + " Level 2 : " + level2 + " Level 3 : " + level3 + " Next Update : " + nextUpdate + " Sleep Time : " + sleepTime + " Notification Next Time : " + notificationTime;
	}

	/**
	 * Returns null for a level number outside 1 to 3, for a null level, or for one with no pipe,
	 * so even part 0 of "abc" is null.
	 */
	String getLevelPart(int levelNumber, int part) {
		String levelString;
		switch (levelNumber) {
		case 1: {
			levelString = level1;
			break;
		}
		case 2: {
			levelString = level2;
			break;
		}
		case 3: {
			levelString = level3;
			break;
		}
		default: {
			levelString = null;
			break;
		}
		}
		try {
			if (levelString != null && levelString.contains("|")) {
				// The pipe is escaped because split takes a regex; trailing empty pieces are
				// dropped, so "a|b|" yields two parts and part 2 lands in the catch and returns
				// null.
				String[] subStrings = levelString.split("\\|");
				return subStrings[part];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Missing keys fall back to nu=1, st=0 and nn=0, so a parsed notificationTime defaults to 0,
	 * not the 3 of the short constructor.
	 */
	void parse(JSONObject json) {
		this.json = json;
		int nextUpdate = GameSettings.Util.getInt(json, "nu", 1);
		String level1 = GameSettings.Util.getString(json, "lv1");
		String level2 = GameSettings.Util.getString(json, "lv2");
		String level3 = GameSettings.Util.getString(json, "lv3");
		int sleepTime = GameSettings.Util.getInt(json, "st", 0);
		int notificationTime = GameSettings.Util.getInt(json, "nn", 0);
		setFields(nextUpdate, level1, level2, level3, sleepTime, notificationTime);
	}
}
