package app.game;

/**
 * The text of a billing API 3 response code.
 */
final class ResponseCodes {
	private static final String[] TEXTS = {"OK", "User canceled", "Service unavailable", "Billing unavailable",
			"Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};

	static String describe(int code) {
		return code >= 0 && code < TEXTS.length ? code + ":" + TEXTS[code] : code + ":Unknown";
	}
}
