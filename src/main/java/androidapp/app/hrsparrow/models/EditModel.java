/*
 * Reply to edit_profile, of which only the status code is read. It stays 0 if the reply has none.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

public class EditModel {

	@SerializedName("status")
	private int status;

	public int getStatus() {
		return status;
	}
}
