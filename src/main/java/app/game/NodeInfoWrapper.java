package app.game;

/**
 * Holds a framework accessibility node as an Object.
 */
public class NodeInfoWrapper {
	private final Object info;

	public NodeInfoWrapper(Object info) {
		this.info = info;
	}

	public Object unwrap() {
		return info;
	}
}
