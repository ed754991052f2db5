/*
 * Serializable record of one score as text with its user and app nodes, and toString prints all
 * three.
 */
package app.game;

import java.io.Serializable;

public final class ScoreNode implements Serializable {

	public UserNode userNode;
	public String score;
	public StringPair appNode;

	@Override
	public String toString() {
		return "ScoreNode [userNode=" + userNode + ", score=" + score
				+ ", appNode=" + appNode + "]";
	}
}
