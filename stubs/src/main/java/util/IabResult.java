// Stand-in for Google Play in-app billing's IabResult: a response code and its message.
package util;

public class IabResult {
	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// Unlike the library, there is no IabResult: prefix and the response is not named in
		// words.
		return message + " (response: " + response + ")";
	}
}
