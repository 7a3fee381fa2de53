/*
 * Reply to the emergency contacts call: a status code and, under "data", the candidate's contacts
 * with the id, owner, name, relation and number of each.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmergencyContactModel {

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private ArrayList<Data> data;

	/**
	 * Each entry mirrors one stored contact. Its emer_cont_id is the key editEmergencyContact
	 * sends to change it.
	 */
	public class Data {

		@SerializedName("emer_cont_id")
		private String emer_cont_id;

		@SerializedName("candidate_id")
		private String candidate_id;

		@SerializedName("name")
		private String name;

		@SerializedName("relation")
		private String relation;

		@SerializedName("cont_num")
		private String cont_num;

		public String getEmer_cont_id() {
			return emer_cont_id;
		}

		public String getCandidate_id() {
			return candidate_id;
		}

		public String getName() {
			return name;
		}

		public String getRelation() {
			return relation;
		}

		public String getCont_num() {
			return cont_num;
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Null when the reply carries no "data" field, so check it before iterating.
	 */
	public ArrayList<Data> getData() {
		return data;
	}
}
