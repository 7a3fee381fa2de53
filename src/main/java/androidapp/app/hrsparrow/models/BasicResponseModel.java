/*
 * Gson fills a form reply's status code and message. A reply without "status" leaves it at 0,
 * which never equals a success code.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

public class BasicResponseModel {

	@SerializedName("status")
	private int status;

	@SerializedName("message")
	private String message;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
