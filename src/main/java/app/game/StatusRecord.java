/*
 * Serializable record: the code, file name, ball count, lock flag and target time come from the
 * constructor, while stars stays 0 until assigned.
 */
package app.game;

import java.io.Serializable;

public final class StatusRecord implements Serializable {

	/**
	 * stars is not set here.
	 */
	public StatusRecord(int code, String fileName, int ballCount, boolean locked, int targetTime) {
		this.code = code;
		this.fileName = fileName;
		this.ballCount = ballCount;
		this.locked = locked;
		this.targetTime = targetTime;
	}

	int code;
	public String fileName;
	public int ballCount;

	public int stars;
	public boolean locked;
	public int targetTime;
}
