/*
 * Collects fixed strings and a device-id lookup used across the app. Most constants are key
 * strings whose exact text matters wherever they are written and read. A few, such as "ADHOC",
 * "DEDICATED", "COMPLETE" and "PENDING", are values to compare against rather than keys. Several
 * keys equal JSON keys read by HomeModel.Data, for example "candidate_name",
 * "profile_verify_status", "enrollexp_date_time" and "basic_detail_comp". Others differ from the
 * server names for related data, such as "panCard" here versus "PAN_card" there.
 */
package androidapp.app.hrsparrow.util;

import android.content.Context;
import android.provider.Settings;

public class AppConstant {
    /**
     * Uses compare these strings by exact text, so editing a value here changes every use at once.
     * If anything was saved under the old text, it will no longer be found.
     */
    public static final String USERTOKEN = "userToken";
    public static final String USER_ID = "userId";
    public static final String CLIENTNAME = "client_name";
    public static final String JOBTYPE = "jobType";
    public static final String LOCATIONANAME = "location_name";
    public static final String USER_NAME = "candidate_name";
    public static final String EDUCATIONAL = "qualification";
    public static final String DOB = "datofbirth";
    public static final String FATHERNAME = "fatherName";
    public static final String GEBDER = "gender";
    public static final String MARTIALSTATUS = "marital_status";
    public static final String THANA ="thana";
    public static final String DISTRICT ="district";
    public static final String STATE ="state";
    public static final String PINCODE ="pincode";
    public static final String TEHSIL ="tehsil";
    public static final String POSTOFFICE ="post_office";
    public static final String ADDRESS ="address";
    public static final String PANCARD = "panCard";
    public static final String ESICNUMBER ="esicNumber";
    public static final String UANNUMBER ="uanNumber";
    public static final String PFNUMBER ="pfNumber";
    public static final String CURRENTADDRESS = "currentAddress";
    public static final String CURRENTESICNUMBER ="currentesicNumber";
    public static final String CURRENTUANNUMBER ="currentuanNumber";
    public static final String MEDICALCARD ="medicalCard";
    public static final String SELFIECHECK ="selfie_check";
    public static final String PROFILEVERIFICATION ="profile_verify_status";
    public static final String DOCUMENTAVAILABLE ="documentAvailable";
    public static final String ACCOUNTNUMBER ="accountNumber";
    public static final String PANCARDAVAILABLE = "pancardAvailable";
    public static final String BANKNAME ="bankName";
    public static final String ACCOUNTHOLDERNAME ="accountHolderName";
    public static final String IFSCCODE ="ifscCode";
    public static final String AADHARCARDAVAILABLE ="aadharcardavailable" ;
    public static final String NOMINEEAVAILABLE ="nominee_name_available";
    public static final String BANKAVAILABLE ="bankAvailable";
    public static final String NOMINEENAME ="nominee_name";
    public static final String NOMINEERELATION ="nominee_relation";
    public static final String NOMINEEDOB ="nominee_date_of_birth";
    public static final String NOMINEEADDRESS ="nominee_address";
    public static final String PANCARDNUMBER = "panCardnumber";
    public static final String EDUCATIONALCRETIFICATE = "educationalCretificate";
    public static final String SELFIE ="selfie";
    public static final String SIGNATUREIMG ="signimage";
    public static final String ADDRESSPROOF ="addressProof";
    public static final String CHEQUEIMAGE ="chequeImage";
    public static final String DOCUMENTREJECTIONRESON ="donrejectreason";
    public static final String BANKAPPROVESTATUS ="bank_approve_status";
    public static final String NOMINEEAPPROVESTATUS ="nomine_approve_status";
    public static final String NOMINEEAPPROVECOMMENT ="nomine_approve_status_comment";
    public static final String BANKAPPROVECOMMENT ="bank_approve_comment";
    public static final String DOCUMENTAPPROVESTATUS ="document_approve_status";
    public static final String ADHARCARDFRONT ="adharCradFront";
    public static final String ADHARCARDBACK ="adharCradBack";
    public static final String TICCARD ="ticCard";
    public static final String AADHARAPPROVE ="aadharApprove";
    public static final String AADHARAPPROVECOMMENT ="aadharApproveComment";
    public static final String LOGINTYPE = "type";
    public static final String BASICDETAILCOMPLETE ="basic_detail_comp";
    /**
     * These are upper-case values, not keys, so comparisons need matching case; for example
     * "adhoc".equals(ADHOCEMPTXT) is false.
     */
    public static final String ADHOCEMPTXT ="ADHOC";
    public static final String DEDICATEDEMPTXT ="DEDICATED";
    public static final String USER_AADHAR_NUMBER = "adhar_num";
    /**
     * Same text as the enrollexp_date_time key that HomeModel.Data reads.
     */
    public static final String JOBEXPIRYDATE = "enrollexp_date_time";
    /**
     * The two values for the basic-detail status. The key BASICDETAILCOMPLETE uses the same
     * "basic_detail_comp" text that HomeModel.Data reads from the server.
     */
    public static final String BASICDETAILSTATUSCOMPLETE = "COMPLETE";
    public static final String BASICDETAILSTATUSINCOMPLETE = "PENDING";
    public static final String ESICCHECK = "esicCheck";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String ADDRESSTYPE = "addressType";
    public static final String ADDRESSNUMBER = "addressNumber";
    public static final String LOGINCHECK = "loginCheck";
    public static final String PASSWORD = "password";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String HOUSENUMBER = "house_no";

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver. Any exception,
     * including one from a null context, is caught inside the try, and the placeholder text is
     * returned instead. Callers can only tell a failure from a real id by comparing the result
     * with that placeholder.
     */
    public static String getDeviceId(Context context) {
        // Preset so that the catch path still returns a string.
        String id = "Error fetching device id";
        try {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // fall back to the placeholder text
        }
        return id;
    }

}
