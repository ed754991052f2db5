package app.game;

import java.io.Serializable;

public final class StatusRecord implements Serializable {

	/**
	 * The id argument is stored in code and progress in level; count is not set here.
	 */
	public StatusRecord(int id, String message, int status, boolean enabled, int progress) {
		this.code = id;
		this.message = message;
		this.status = status;
		this.enabled = enabled;
		this.level = progress;
	}

	int code;
	public String message;
	public int status;

	public int count;
	public boolean enabled;
	public int level;
}
