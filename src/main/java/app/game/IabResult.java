/*
 * Pairs a response code with a message: a null or blank message becomes the code's description,
 * while any other message gets the description appended in parentheses.
 */
package app.game;

public final class IabResult {
	public IabResult(int response, String message) {
		this.responseCode = response;
		if (message == null || message.trim().length() == 0) {
			this.message = ResponseCodes.describe(response);
		} else {
			this.message = message + " (response: "
					+ ResponseCodes.describe(response) + ")";
		}
	}

	public int responseCode;
	String message;

	@Override
	public final String toString() {
		return "IabResult: " + message;
	}
}
