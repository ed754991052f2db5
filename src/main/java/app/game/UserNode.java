package app.game;

import java.io.Serializable;

/**
 * The player a cached score belongs to; saved with its ScoreNode.
 */
public final class UserNode implements Serializable {

	public String name;
}
