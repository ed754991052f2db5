package app.game;

import java.io.Serializable;

public final class StatusRecord implements Serializable {

	/**
	 * The id argument is stored in code and progress in targetTime; stars is not set here.
	 */
	public StatusRecord(int id, String message, int status, boolean enabled, int progress) {
		this.code = id;
		this.fileName = message;
		this.ballCount = status;
		this.locked = enabled;
		this.targetTime = progress;
	}

	int code;
	public String fileName;
	public int ballCount;

	public int stars;
	public boolean locked;
	public int targetTime;
}
