package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

public class RegisterModel {

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private Data data;

	/**
	 * The same profile as at log-in; the token that verifies the OTP is the candidate token.
	 */
	public static class Data extends LoginModel.Data {

		public String getUserToken() {
			return getCandidate_token();
		}
	}

	public int getStatus() {
		return status;
	}

	public Data getData() {
		return data;
	}
}
