/*
 * Declares the Retrofit endpoints that ApiHit turns into a client. Each method is a POST relative
 * to the base URL and returns a Call that the screens enqueue. Gson parses replies into the models
 * package: single-image uploads return ImageBasicResponseModel with the stored image's URL, and
 * most form submissions return BasicResponseModel's status and message. Login, reset and OTP calls
 * are keyed by phone number or candidate token, and the profile calls by candidate id.
 */
package androidapp.app.hrsparrow.api;

import java.util.HashMap;

import androidapp.app.hrsparrow.models.BasicResponseModel;
import androidapp.app.hrsparrow.models.EditModel;
import androidapp.app.hrsparrow.models.EducationalImageModel;
import androidapp.app.hrsparrow.models.EmergencyContactModel;
import androidapp.app.hrsparrow.models.HomeModel;
import androidapp.app.hrsparrow.models.ImageBasicResponseModel;
import androidapp.app.hrsparrow.models.LoginModel;
import androidapp.app.hrsparrow.models.RegisterModel;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The staff portal's API. Forms go url-encoded, images as multipart with the candidate id as a
 * text part; the image part names are set by the callers.
 */
public interface ApiInterface {

    /**
     * Fetches the home screen's data for the candidate token saved at login.
     */
    @FormUrlEncoded
    @POST("home")
    Call<HomeModel> HomeApi(@Field("candidate_token") String candidateToken);

    /**
     * The phone number travels under the server's field name contact_num.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> loginUser(@Field("contact_num") String mobileNumber, @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Call<RegisterModel> registerUser(@FieldMap HashMap<String, String> params);

    /**
     * Confirms the sign-up OTP against the token from register, and sends the device's fcm_token
     * along with it.
     */
    @FormUrlEncoded
    @POST("verify_otp")
    Call<BasicResponseModel> verifyOtp(@Field("candidate_token") String candidateToken, @Field("otp") String otp,
                                       @Field("fcm_token") String fcmToken);

    /**
     * Asks the server to send a reset OTP to this number.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<BasicResponseModel> forgetpasswordotpsend(@Field("contact_num") String mobileNumber);

    /**
     * The OTP must be the one last sent for the same contact_num. Otherwise the password stays
     * unchanged.
     */
    @FormUrlEncoded
    @POST("reset_password")
    Call<BasicResponseModel> resetPassword(@Field("contact_num") String mobileNumber, @Field("otp") String otp,
                                           @Field("password") String password);

    /**
     * Sends several documents in one request. Each MultipartBody.Part already carries the form
     * name the caller gave it in createFormData, so the order here does not name the fields.
     */
    @Multipart
    @POST("upload_documents")
    Call<BasicResponseModel> uploadDocuments(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part adharFront,
                                             @Part MultipartBody.Part adharBack, @Part MultipartBody.Part addressProof,
                                             @Part MultipartBody.Part panCard, @Part MultipartBody.Part selfie,
                                             @Part MultipartBody.Part educationalDoc);

    /**
     * Single-image uploads reply with the stored image's URL, which the screens save in
     * preferences.
     */
    @Multipart
    @POST("upload_selfie")
    Call<ImageBasicResponseModel> uploadSelfieImage(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part selfie);

    @Multipart
    @POST("upload_adhar_front")
    Call<ImageBasicResponseModel> uploadAdharFrontImage(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part adharFront);

    @Multipart
    @POST("upload_adhar_back")
    Call<ImageBasicResponseModel> uploadAdharBackImage(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part adharBack);

    /**
     * Besides the image, the PAN number travels as a text part named PAN_no.
     */
    @Multipart
    @POST("upload_pan_card")
    Call<ImageBasicResponseModel> pancardUpload(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part panCard,
                                                @Part("PAN_no") RequestBody panNumber);

    /**
     * add_doc_type and add_doc_val describe the proof that accompanies the image.
     */
    @Multipart
    @POST("upload_address_proof")
    Call<ImageBasicResponseModel> addressProof(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part addressProof,
                                               @Part("add_doc_type") RequestBody documentType,
                                               @Part("add_doc_val") RequestBody documentNumber);

    @Multipart
    @POST("upload_signature")
    Call<ImageBasicResponseModel> signatureUplaod(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part signature);

    /**
     * Bank details are plain form fields keyed by candidate_id.
     */
    @FormUrlEncoded
    @POST("bank_details")
    Call<BasicResponseModel> updateBankDetails(@Field("candidate_id") String candidateId, @Field("bank_name") String bankName,
                                               @Field("account_holder_name") String accountHolderName,
                                               @Field("account_number") String accountNumber, @Field("IFSC_code") String ifscCode);

    @Multipart
    @POST("upload_cheque")
    Call<ImageBasicResponseModel> uploadChequeImage(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part chequeImage);

    /**
     * ESIC, like edit_profile and nominee_update, takes a caller-built field map.
     */
    @FormUrlEncoded
    @POST("esic_update")
    Call<BasicResponseModel> ESICUpdate(@FieldMap HashMap<String, String> params);

    /**
     * The edit reply is read into EditModel, which holds only the status.
     */
    @FormUrlEncoded
    @POST("edit_profile")
    Call<EditModel> editUser(@FieldMap HashMap<String, String> params);

    /**
     * Lists the candidate's uploaded certificates as image URLs.
     */
    @FormUrlEncoded
    @POST("education_certificates")
    Call<EducationalImageModel> eduCationCertificateGet(@Field("candidate_id") String candidateId);

    @Multipart
    @POST("upload_education_certificate")
    Call<BasicResponseModel> educationalDocUpload(@Part("candidate_id") RequestBody candidateId, @Part MultipartBody.Part certificate);

    /**
     * Each returned contact carries the emer_cont_id that emergency_contact_edit needs.
     */
    @FormUrlEncoded
    @POST("emergency_contacts")
    Call<EmergencyContactModel> emergenyContactGet(@Field("candidate_id") String candidateId);

    @FormUrlEncoded
    @POST("emergency_contact_add")
    Call<BasicResponseModel> updateEmergencyContact(@Field("candidate_id") String candidateId, @Field("name") String name,
                                                    @Field("relation") String relation, @Field("cont_num") String contactNumber);

    /**
     * emer_cont_id chooses which existing contact the new name, relation and number replace.
     */
    @FormUrlEncoded
    @POST("emergency_contact_edit")
    Call<BasicResponseModel> editEmergencyContact(@Field("candidate_id") String candidateId, @Field("emer_cont_id") String contactId,
                                                  @Field("name") String name, @Field("relation") String relation,
                                                  @Field("cont_num") String contactNumber);

    @FormUrlEncoded
    @POST("nominee_update")
    Call<BasicResponseModel> nomineeUpdate(@FieldMap HashMap<String, String> params);
}
