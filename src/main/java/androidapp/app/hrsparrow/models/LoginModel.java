/*
 * Gson target for the login reply: a status code and, under "data", the candidate's profile.
 * RegisterModel.Data extends the nested Data, so sign-up replies are read through the same field
 * names and getters. Every profile value stays the server's raw string, with no parsing or
 * validation here.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private Data data;

	/**
	 * The candidate's profile as the server returns it on log-in and sign-up.
	 */
	public static class Data {

		@SerializedName("candidate_id")
		private String userId;

		@SerializedName("candidate_name")
		private String userName;

		@SerializedName("adhar_number")
		private String adharNumber;

		@SerializedName("contact_num")
		private String contactNum;

		/**
		 * The candidate token that the home and verify_otp calls send as candidate_token.
		 */
		@SerializedName("candidate_token")
		private String candidate_token;

		/**
		 * Kept as the server's text; the login test expects "PENDING" for a new candidate.
		 */
		@SerializedName("profile_verify_status")
		private String profile_verify_status;

		@SerializedName("father_name")
		private String fatherName;

		@SerializedName("address")
		private String address;

		@SerializedName("gender")
		private String gender;

		/**
		 * Left as the server's string, for example "01-02-1995", with no date parsing.
		 */
		@SerializedName("date_of_birth")
		private String date_of_birth;

		@SerializedName("house_no")
		private String house_no;

		@SerializedName("tehsil")
		private String tehsil;

		@SerializedName("thana")
		private String thana;

		@SerializedName("post_office")
		private String post_office;

		@SerializedName("state")
		private String state;

		@SerializedName("district")
		private String district;

		@SerializedName("pincode")
		private String pincode;

		/**
		 * Sent separately from address and its parts above.
		 */
		@SerializedName("current_address")
		private String current_address;

		@SerializedName("qualification")
		private String qualification;

		@SerializedName("marital_status")
		private String marital_status;

		/**
		 * URL of the candidate's stored selfie, or null when the reply carries none.
		 */
		@SerializedName("selfie")
		private String selfie;

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getAdharNumber() {
			return adharNumber;
		}

		public String getContactNum() {
			return contactNum;
		}

		public String getCandidate_token() {
			return candidate_token;
		}

		public String getProfile_verify_status() {
			return profile_verify_status;
		}

		public String getFatherName() {
			return fatherName;
		}

		public String getAddress() {
			return address;
		}

		public String getGender() {
			return gender;
		}

		public String getDate_of_birth() {
			return date_of_birth;
		}

		public String getHouse_no() {
			return house_no;
		}

		public String getTehsil() {
			return tehsil;
		}

		public String getThana() {
			return thana;
		}

		public String getPost_office() {
			return post_office;
		}

		public String getState() {
			return state;
		}

		public String getDistrict() {
			return district;
		}

		public String getPincode() {
			return pincode;
		}

		public String getCurrent_address() {
			return current_address;
		}

		public String getQualification() {
			return qualification;
		}

		public String getMarital_status() {
			return marital_status;
		}

		public String getSelfie() {
			return selfie;
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Null if the reply lacks "data", so read getStatus first.
	 */
	public Data getData() {
		return data;
	}
}
