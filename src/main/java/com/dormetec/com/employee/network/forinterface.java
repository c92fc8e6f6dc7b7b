/*
 * Declares the Retrofit service through which the app talks to its PHP backend. Each method names
 * a script path resolved against the Retrofit base URL and sends installer identifiers and job
 * data as POST form fields or multipart parts. Each method yields a Call, and nothing is sent
 * until the caller executes or enqueues it. Every form endpoint maps its reply to a List of one
 * model type, such as login, for_next_day_pojo or for_day_count, while the two multipart uploads
 * map to a single object. Every method carries the same fixed custom header.
 */
package com.dormetec.com.employee.network;

import com.dormetec.com.employee.model.Createformapi;
import com.dormetec.com.employee.model.Emp_daystaus;
import com.dormetec.com.employee.model.Employee_placeofwork;
import com.dormetec.com.employee.model.Freetrial_pojo;
import com.dormetec.com.employee.model.ImageFetch;
import com.dormetec.com.employee.model.Montly_job;
import com.dormetec.com.employee.model.Taresponsepojo;
import com.dormetec.com.employee.model.Tracking;
import com.dormetec.com.employee.model.call_suport_pojo;
import com.dormetec.com.employee.model.dailyta;
import com.dormetec.com.employee.model.day_start;
import com.dormetec.com.employee.model.enquiryta;
import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.model.for_day_count;
import com.dormetec.com.employee.model.for_job_close;
import com.dormetec.com.employee.model.for_locaiton_in_pojo;
import com.dormetec.com.employee.model.for_next_day_pojo;
import com.dormetec.com.employee.model.for_req_back;
import com.dormetec.com.employee.model.image;
import com.dormetec.com.employee.model.job_Start_pojo;
import com.dormetec.com.employee.model.login;
import com.dormetec.com.employee.model.nojob_Image;
import com.dormetec.com.employee.model.postponed_req;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation at runtime from these annotations, so a misspelled field key
 * or script path compiles fine and only shows up as a wrong or failed server reply.
 */
public interface forinterface {

    @POST("contact_us.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<Freetrial_pojo>> freetrial(@Field("company_name") String company_name, @Field("contact_person") String contact_person, @Field("contact_no") String contact_no,
                                                @Field("email_id") String email_id, @Field("tracker_no") String tracker_no, @Field("tracker_name") String tracker_name);

    @POST("callsupport.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<call_suport_pojo>> call_Support(@Field("branchid") String branchid);


    /**
     * The reply is read as a List even though a single user logs in, so callers take its first
     * element, and an empty list has no element to read.
     */
    @POST("tokenRecd.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<login>> login(@Field("phoneNo") String phoneNo, @Field("token") String token, @Field("otp") String otp,
                                   @Field("fromDevice") String fromDevice);


    /**
     * phoneNo, branchid and installer_id together identify the installer here and in most of the
     * calls below.
     */
    @POST("nextDayJob.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_next_day_pojo>> get_next_day_job(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid,
                                                          @Field("installer_id") String installer_id);


    /**
     * Both this method and endday post to dayStart.php with the same six keys. Here lat and lng
     * are doubles that Retrofit turns into text, and request_type tells the script which action is
     * meant.
     */
    @POST("dayStart.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<day_start>> for_day_start_day_end(@Field("installer_id") String installer_id, @Field("lat") double lat, @Field("lng") double lng,
                                                       @Field("branchid") String branchid, @Field("request_type") String request_type, @Field("location") String location);


    /**
     * The reply elements are for_day_count objects, which hold day_start as an int, whereas the
     * login reply holds day_start as a String.
     */
    @POST("jobCountDetails.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_day_count>> for_count_detail(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid, @Field("installer_id") String installer_id);


    /**
     * postpond_date is sent as whatever String the caller formats, since no date type is enforced
     * at this layer.
     */
    @POST("request_postponed.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<postponed_req>> postponedrequest(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid, @Field("installer_id") String installer_id,
                                                      @Field("reason_details") String reason_details, @Field("postpond_date") String postpond_date,
                                                      @Field("job_req_id") String job_req_id);


    /**
     * Closing a job sends only identifiers (phone, installer, job request and branch) and carries
     * no time or location.
     */
    @POST("install_service_close.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_job_close>> for_job_close(@Field("phoneNo") String phoneNo, @Field("installer_id") String installer_id, @Field("job_req_id") String job_req_id, @Field("branchid") String branchid);


    /**
     * reason_details and req_type are passed through unchanged as form text, and job_req_id
     * selects the job being sent back.
     */
    @POST("request_back.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_req_back>> request_back(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid, @Field("installer_id") String installer_id,
                                                  @Field("job_req_id") String job_req_id, @Field("reason_details") String reason_details, @Field("req_type") String req_type);


    @POST("installerAllJob.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_all_intent>> all_jobs_installer(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid, @Field("installer_id") String installer_id);


    @POST("emp_day_status.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<Emp_daystaus>> emp_daystatus(@Field("phoneNo") String phoneNo, @Field("branchid") String branchid,
                                                  @Field("installer_id") String installer_id);


    /**
     * client_id goes with the job request id, and the reply type job_Start_pojo is shared with
     * sendconveyanceToserver.
     */
    @POST("job_start.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<job_Start_pojo>> job_Start_time(@Field("installer_id") String installer_id, @Field("job_req_id") String job_req_id,
                                                     @Field("branchid") String branchid, @Field("client_id") String client_id);


    /**
     * All fifteen values are Strings, so distance, fare and the coordinates must be formatted by
     * the caller before the call.
     */
    @POST("job_location.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    public Call<List<for_locaiton_in_pojo>> location_in(@Field("installer_id") String installer_id, @Field("job_req_id") String job_req_id,
                                                        @Field("client_id") String client_id, @Field("company_name") String companyname,
                                                        @Field("vehicle_number") String vehicle_number, @Field("device_imei") String device_imei,
                                                        @Field("location_in_lat") String location_in_lat, @Field("location_in_long") String location_in_long,
                                                        @Field("location_in_mobile") String location_in_mobile, @Field("location_backend") String location_backend,
                                                        @Field("distance") String distance, @Field("fare") String fare,
                                                        @Field("job_type") String job_type, @Field("job_travel_time") String job_travel_time, @Field("branchid") String branchid);


    /**
     * Start and end points each go as separate latitude, longitude and location-text keys, plus a
     * caller-computed distance and fare. Note that parameter names such as start_lat differ from
     * the sent keys such as start_latitude.
     */
    @POST("job_conveyance_insert.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<job_Start_pojo>> sendconveyanceToserver(@Field("installer_id") String installer_id,@Field("job_req_id") String job_req_id,@Field("start_latitude") String start_lat,
                                                      @Field("start_longitude") String start_lng,@Field("start_location") String start_location,@Field("end_latitude") String end_lat,
                                                      @Field("end_longitude") String end_lng,@Field("end_location") String end_location,@Field("distance") String distance,@Field("fare") String fare,
                                                      @Field("branchid") String branchid);



    /**
     * Only the installer and job request ids are sent; no branchid is included in this request.
     */
    @POST("job_conveyance_details.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<Taresponsepojo>>getTaRequiredField(@Field("installer_id")String installerid,@Field("job_req_id")String jobreqid);


    /**
     * Uses the same start, end, distance and fare keys as sendconveyanceToserver but adds a reason
     * and posts to a different script.
     */
    @POST("ta_enquiry_process.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<enquiryta>> TAenquiry(@Field("installer_id")String installerid, @Field("job_req_id")String job_req_id,
                                    @Field("start_latitude")String start_latitude, @Field("start_longitude")String start_longitude,
                                    @Field("start_location")String start_location, @Field("end_latitude")String end_latitude,
                                    @Field("end_longitude")String end_longitude, @Field("end_location")String end_location,
                                    @Field("distance")String distance, @Field("fare")String fare, @Field("reason")String reason, @Field("branchid")String branchid);

    /**
     * Coordinates are Strings, so the caller fixes their precision and format before sending.
     */
    @POST("employee_tracking.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<Tracking>> Trackingapp(@Field("phoneNo")String phoneNo, @Field("branchid")String branchid, @Field("installer_id")String installerid,
                                     @Field("gps_latitude")String gps_latitude, @Field("gps_longitude")String gps_longitude,
                                     @Field("job_location")String job_location);

    /**
     * The quoted part name injects a filename attribute into the part's Content-Disposition
     * header, so the server treats the body as a file upload named image. The RequestBody's media
     * type becomes the part's Content-Type.
     */
    @Multipart
    @POST("no-job-image.php")
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<nojob_Image>Nojobimageclicking(@Part("image\"; filename=\"image\" ") RequestBody file,
                                        @Part("name") RequestBody name);

    /**
     * Same two-part shape as Nojobimageclicking but posted to image.php, with the reply mapped to
     * a single image object.
     */
    @Multipart
    @POST("image.php")
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<image>after_image(@Part("image\"; filename=\"image\" ") RequestBody file,
                           @Part("name") RequestBody name);

    /**
     * Sends the client and contact details for a job request together with the usual installer
     * identifiers.
     */
    @POST("insert-no-job_details.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<Createformapi>> Createform(@Field("phoneNo")String phoneNo,@Field("branchid")String branchid,@Field("installer_id")String installer_id,
                                         @Field("job_req_id")String job_req_id,@Field("client_name")String client_name,@Field("job_location")String job_location,
                                         @Field("contact_name")String contact_name,@Field("contact_no")String contact_no);

    /**
     * Takes only the installer identifiers and returns the list of ImageFetch entries for that
     * installer.
     */
    @POST("installer-no-job.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<ImageFetch>>Installer_image(@Field("phoneNo")String phoneNo, @Field("branchid")String branchid, @Field("installer_id")String installer_id
                                          );



    /**
     * from_date and to_date bound the period and are sent as caller-formatted text.
     */
    @POST("installerMonthlyJob.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<Montly_job>>monthlyjoblist(@Field("phoneNo")String phoneNo,@Field("branchid")String branchid,@Field("installer_id")String installerid,
                                         @Field("from_date")String fromdate,@Field("to_date")String todate);




    /**
     * Asks for one day's figures, with the day given as a caller-formatted date string.
     */
    @POST("installer-daily-ta.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<dailyta>>dailyta(@Field("phoneNo")String phoneNo,@Field("branchid")String branchid,@Field("installer_id")String installerid,
                               @Field("date")String date);


    /**
     * Takes only the installer trio of phone, branch and installer id.
     */
    @POST("emp_place_work.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<Employee_placeofwork>>employeeplaceofwork(@Field("phoneNo")String phoneNo,@Field("branchid")String branchid,@Field("installer_id")String installerid);


    /**
     * This is the String-coordinate counterpart of for_day_start_day_end on the same script. The
     * caller formats lat and lng itself, and request_type selects the action.
     */
    @POST("dayStart.php")
    @FormUrlEncoded
    @Headers("INSTALLERAPPV3:MakeInGtracV3")
    Call<List<day_start>>endday(@Field("installer_id") String installerid,@Field("lat") String lat,@Field("lng")String lng,@Field("branchid") String Branchid,@Field("request_type")String request_type,@Field("location")String location);

}
