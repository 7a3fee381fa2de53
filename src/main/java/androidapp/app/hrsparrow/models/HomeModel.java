/*
 * Models a JSON response as plain Java objects that Gson fills by reflection: each @SerializedName
 * ties a private field to its JSON key, so a field may be renamed freely but its annotation string
 * must match the key exactly. The outer class holds the error flag, the numeric status, the
 * notify_count text and a nested data object. The inner Data class holds the candidate record: for
 * each section it has status, approval status and comment fields, alongside the entered details
 * and image fields. Neither class declares setters or constructors, so values arrive only through
 * deserialization and are read through getters. Every Data value is a String, dates and numbers
 * included, so callers parse or compare the text themselves.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeModel {

	/**
	 * When a key is absent from the JSON, Gson leaves error false and status 0, so a missing flag
	 * reads the same as no error.
	 */
	@SerializedName("error")
	private boolean error;

	@SerializedName("status")
	private int status;

	/**
	 * Kept as text rather than a number, so any count arithmetic needs a conversion by the caller.
	 */
	@SerializedName("notify_count")
	private String notifyCount;


		/**
		 * The record read from the "data" key. Status, approval status and approval comment come
		 * as separate keys for each section (nominee, bank, doc upload, adhar), and each one is
		 * read on its own.
		 */
		public class Data implements Serializable {

		@SerializedName("candidate_id")
		private String candidate_id;

		@SerializedName("hiring_status")
		private String hiring_status;

		@SerializedName("date_of_joining")
		private String date_of_joining;

		/**
		 * The JSON key "message" is stored under a different field name; getMessage returns it.
		 */
		@SerializedName("message")
		private String messageFromSparrowHR;

		@SerializedName("nominee_details_status")
		private String nominee_details_status;

		@SerializedName("enrollexp_date_time")
		private String enrollexp_date_time;


		@SerializedName("bank_details_status")
		private String bank_details_status;


		@SerializedName("doc_upload_status")
		private String doc_upload_status;


		@SerializedName("profile_verify_status")
		private String profile_verify_status;

		@SerializedName("basic_detail_comp")
		private String basic_detail_comp;


		@SerializedName("nominee_details_apprv_status")
		private String nominee_details_apprv_status;

		@SerializedName("bank_details_apprv_status")
		private String bank_details_apprv_status;

		@SerializedName("doc_upload_apprv_status")
		private String doc_upload_apprv_status;


		@SerializedName("nominee_details_apprv_comment")
		private String nominee_details_apprv_comment;

		/**
		 * This key does not follow the "_apprv_comment" pattern of the other sections, so the
		 * annotation must keep this exact text.
		 */
		@SerializedName("bank_details_comment")
		private String bank_details_comment;

		/**
		 * The key doc_upload_apprv_comment lands in doc_upload_comment and is read through
		 * getDoc_upload_comment.
		 */
		@SerializedName("doc_upload_apprv_comment")
		private String doc_upload_comment;

		@SerializedName("nominee_name")
		private String nominee_name;

		@SerializedName("nominee_relation")
		private String nominee_relation;

		@SerializedName("nominee_date_of_birth")
		private String nominee_date_of_birth;

		@SerializedName("nominee_address")
		private String nominee_address;

		@SerializedName("account_number")
		private String account_number;

		@SerializedName("account_holder_name")
		private String account_holder_name;

		@SerializedName("bank_name")
		private String bank_name;

		@SerializedName("IFSC_code")
		private String IFSC_code;

		@SerializedName("selfie")
		private String selfie;

		@SerializedName("educational_doc")
		private String educational_doc;

		@SerializedName("check_book_image")
		private String check_book_image;

		@SerializedName("PAN_card")
		private String PAN_card;


		@SerializedName("adhar_card_back")
		private String adhar_card_back;


		@SerializedName("adhar_card_front")
		private String adhar_card_front;

		@SerializedName("add_doc_type")
		private String add_doc_type;

		/**
		 * The key "add_doc_val" is stored as addressNumber and pairs with add_doc_type above;
		 * getAddressNumber returns it.
		 */
		@SerializedName("add_doc_val")
		private String addressNumber;

		@SerializedName("job_type")
		private String job_type;

		@SerializedName("address_proof")
		private String address_proof;

		@SerializedName("signature")
		private String signature;

		/**
		 * The curr_ values each have their own key. uan and esic also have a separate non-curr
		 * key, while pf appears only in its curr_ form.
		 */
		@SerializedName("curr_uan_no")
		private String curr_uan_no;

		@SerializedName("curr_esic_no")
		private String curr_esic_no;

		@SerializedName("curr_pf_no")
		private String curr_pf_no;

		@SerializedName("uan_no")
		private String uan_no;

		@SerializedName("esic_no")
		private String esic_no;

		@SerializedName("candidate_name")
		private String candidate_name;

		@SerializedName("adhar_number")
		private String adhar_number;

		@SerializedName("contact_num")
		private String contact_num;

		@SerializedName("PAN_no")
		private String PAN_no;

		@SerializedName("location_name")
		private String location_name;

		@SerializedName("m_a_card")
		private String m_a_card;

		@SerializedName("tic_card")
		private String tic_card;

		@SerializedName("adhar_upload_apprv_status")
		private String adhar_upload_apprv_status;

		@SerializedName("adhar_upload_apprv_comment")
		private String adhar_upload_apprv_comment;

		public String getTic_card() {
			return tic_card;
		}

		public String getM_a_card() {
			return m_a_card;
		}

		public String getCurr_uan_no() {
			return curr_uan_no;
		}

		public String getCurr_esic_no() {
			return curr_esic_no;
		}

		public String getCurr_pf_no() {
			return curr_pf_no;
		}

		public String getEsic_no() {
			return esic_no;
		}

		public String getUan_no() {
			return uan_no;
		}

		public String getLocation_name() {
			return location_name;
		}

		public String getMessage() {
			return messageFromSparrowHR;
		}

		public String getSignature() {
			return signature;
		}

		public String getAddressNumber() {
			return addressNumber;
		}

		public String getAdd_doc_type() {
			return add_doc_type;
		}

		public String getPAN_no() {
			return PAN_no;
		}

		public String getAdhar_upload_apprv_status() {
			return adhar_upload_apprv_status;
		}

		public String getAdhar_upload_apprv_comment() {
			return adhar_upload_apprv_comment;
		}

		public String getAdhar_card_front(){
			return adhar_card_front;
		}

		public String getAdhar_card_back() {
			return adhar_card_back;
		}

		public String getAddress_proof() {
			return address_proof;
		}

		public String getPAN_card() {
			return PAN_card;
		}

		public String getEducational_doc() {
			return educational_doc;
		}
		public String getSelfie() {
			return selfie;
		}
		public String getBank_name() {
			return bank_name;
		}
		public String getAccount_number() {
			return account_number;
		}

		public String getAccount_holder_name() {
			return account_holder_name;
		}
		public String getCheck_book_image() {
			return check_book_image;
		}
		public String getIFSC_code() {
			return IFSC_code;
		}
		public String getNominee_name() {
			return nominee_name;
		}
		public String getNominee_relation() {
			return nominee_relation;
		}
		public String getNominee_date_of_birth() {
			return nominee_date_of_birth;
		}
		public String getNominee_address() {
			return nominee_address;
		}
		public String getJob_type() {
			return job_type;
		}
		public String getDate_of_joining() {
			return date_of_joining;
		}

		public String getNominee_details_apprv_status() {
			return nominee_details_apprv_status;
		}

		public String getBank_details_apprv_status() {
			return bank_details_apprv_status;
		}

		public String getDoc_upload_apprv_status() {
			return doc_upload_apprv_status;
		}

		public String getDoc_upload_comment() {
			return doc_upload_comment;
		}

		public String getNominee_details_apprv_comment() {
			return nominee_details_apprv_comment;
		}

		public String getBank_details_comment() {
			return bank_details_comment;
		}

		public String getDoc_upload_status() {return doc_upload_status; }
		public String getCandidate_id() { return candidate_id;}
		public String getCandidate_name() { return candidate_name;}
		public String getAdhar_number() {
			return adhar_number;
		}
		public String getContact_num() {
			return contact_num;
		}
		public String getEnrollexp_date_time() {
			return enrollexp_date_time;
		}
		public String getBank_details_status(){
			return bank_details_status;
		}

		public String getHiring_status(){
			return hiring_status;
		}

		public String getProfile_verify_status() {
			return profile_verify_status;
		}

		public String getBasic_detail_comp() {
			return basic_detail_comp;
		}

		public String getNominee_details_status() {
			return nominee_details_status;
		}
	}




	/**
	 * Gson leaves this null when the response has no "data" key, so callers of getData must check
	 * before reading fields.
	 */
	@SerializedName("data")
	private Data data;

	/**
	 * Returns the raw notify_count text, or null when the key was absent.
	 */
	public String getNotifyCount() {
		return notifyCount;
	}

	public int getStatus() {
		return status;
	}

	public boolean isError() {
		return error;
	}


	/**
	 * Returns the same Data instance this model holds, not a copy.
	 */
	public Data getData() {
		return data;
	}
}
