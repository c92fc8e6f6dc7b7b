/*
 * Bundles one job's details, device and sensor options, contact and location data, counts, and a
 * status/message pair into a single object that can cross Android component boundaries through a
 * Parcel. Data enters through the no-argument constructor plus setters, or through the 51-argument
 * constructor. writeToParcel flattens every field into one string array in a fixed order, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads that array back by
 * index. The write order, the read indices and the array size must stay in step.
 */
package com.dormetec.com.employee.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Because it implements Parcelable, Android requires the public static final CREATOR field below
 * to rebuild instances on the receiving side.
 */
public class for_all_intent implements Parcelable
{
    /**
     * Every field is a String, including the counts and statuses, so values travel as text and
     * none are checked or parsed here.
     */
    String phone_no;
    /**
     * The three count fields are parcelled at indices 46 (installation_count), 47 (others_count)
     * and 45 (serivce_count).
     */
    String installation_count;
    String others_count;
    String serivce_count;
    String id;
    String req_date;
    String request_by;
    String model;
    String company_name;
    /**
     * inst_id and installer_id are separate fields, parcelled at indices 7 and 41. Setting one
     * does not change the other.
     */
    String inst_id;
    String inst_name;
    String UserName;
    String user_id;
    String running_status;
    String device_imei;
    String veh_reg;
    String job_type;
    String contact_person;
    String contact_number;
    String area;
    String location;
    String job_location;
    String req_type;
    String veh_type;
    String from_time;
    String to_time;
    /**
     * The option fields from IP_Box through ignition form one contiguous run in the parcel, from
     * index 24 to 35. In that run, ac_status and immobilizer_status come right after panic_button.
     */
    String IP_Box;
    String fuel_sensor;
    String bonnet_sensor;
    String rfid_reader;
    String speed_alarm;
    String door_lock_unlock;
    String temperature_sensor;
    String duty_box;
    String panic_button;
    String ac_status;
    String immobilizer_status;
    String ignition;
    String service_reinstall;
    String comment;
    /**
     * Although declared last among the job fields, ongoing_time and job_pause are the first two
     * entries of the parcel array, at indices 0 and 1.
     */
    String job_pause;
    String ongoing_time;

    /**
     * These three come last in the parcel array, at indices 48 to 50.
     */
    String for_screen_no;
    String gps_latitude;
    String gps_longitude;


    // location

    String latlng;
    String send_time;

    String branch_id;
    String installer_id;

    /**
     * status is a String here, unlike the int status in the other model classes, so any comparison
     * against a code has to be done on text.
     */
    String status;
    String message;


    /**
     * Leaves every field null until setters fill them in. Null fields still survive a parcel round
     * trip, because writeStringArray writes a null entry and readStringArray restores it as null.
     */
    public for_all_intent(){}


    /**
     * Accessors do no validation. A setter can store null or any text, and it will be parcelled as
     * is.
     */
    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getInstaller_id() {
        return installer_id;
    }

    public void setInstaller_id(String installer_id) {
        this.installer_id = installer_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }


    public String getFor_screen_no() {
        return for_screen_no;
    }

    public void setFor_screen_no(String for_screen_no) {
        this.for_screen_no = for_screen_no;
    }

    public String getGps_latitude() {
        return gps_latitude;
    }

    public void setGps_latitude(String gps_latitude) {
        this.gps_latitude = gps_latitude;
    }

    public String getGps_longitude() {
        return gps_longitude;
    }

    public void setGps_longitude(String gps_longitude) {
        this.gps_longitude = gps_longitude;
    }


    /**
     * Takes 51 Strings in an order that differs from both the field order and the parcel order.
     * For example, device_imei comes before running_status here but after it in the parcel.
     * Because every parameter is a String, swapping two arguments compiles and silently stores
     * data in the wrong field, so check call sites argument by argument.
     */
    public for_all_intent(String phone_no,

                          String branch_id,
                          String installer_id,
                          String send_time,
                          String latlng,

                          String gps_latitude,
                          String gps_longitude,

                          String for_screen_no,

                          String id,
                          String req_date,
                          String request_by,
                          String model,
                          String company_name,
                          String inst_id,
                          String inst_name,
                          String userName,
                          String user_id,
                          String device_imei,
                          String veh_reg,
                          String running_status,
                          String job_type,
                          String ongoing_time,
                          String job_pause,
                          String contact_person,
                          String contact_number,
                          String area,
                          String location,
                          String job_location,
                          String req_type,
                          String veh_type,
                          String from_time,
                          String to_time,
                          String ipBox,
                          String ac_status,
                          String immobilizer_status,
                          String fuel_sensor,
                          String bonnet_sensor,
                          String rfid_reader,
                          String speed_alarm,
                          String door_lock_unlock,
                          String temperature_sensor,
                          String duty_box,
                          String panic_button,
                          String ignition,
                          String service_reinstall,
                          String comment,
                          String status,
                          String message,
                          String serivce_count,
                          String installation_count,
                          String others_count)
    {

        // Every one of the 51 fields is assigned below, so an object built here holds a null only
        // where the caller passes one.
        this.phone_no=phone_no;

        this.branch_id=branch_id;
        this.installer_id=installer_id;
        this.send_time=send_time;
        this.latlng=latlng;

        this.gps_latitude=gps_latitude;
        this.gps_longitude=gps_longitude;

        this.for_screen_no=for_screen_no;


        this.id = id;
        this.req_date = req_date;
        this.request_by = request_by;
        this.model = model;
        this.company_name = company_name;
        this.inst_id = inst_id;
        this.inst_name = inst_name;
        // The parameter is userName and the field is UserName, so this bare assignment targets the
        // field. Renaming the parameter to UserName would shadow the field and make this line
        // assign the parameter to itself.
        UserName = userName;
        this.user_id = user_id;
        this.device_imei = device_imei;
        this.veh_reg = veh_reg;
        this.running_status = running_status;
        this.job_type = job_type;
        this.ongoing_time = ongoing_time;
        this.job_pause = job_pause;
        this.contact_person = contact_person;
        this.contact_number = contact_number;
        this.area = area;
        this.location = location;
        this.job_location = job_location;
        this.req_type = req_type;
        this.veh_type = veh_type;
        this.from_time = from_time;
        this.to_time = to_time;
        // Same pattern as UserName: the parameter ipBox differs from the field IP_Box, which lets
        // the assignment omit this. Giving the parameter the field's name would need this.IP_Box.
        IP_Box = ipBox;
        this.ac_status = ac_status;
        this.immobilizer_status = immobilizer_status;
        this.fuel_sensor = fuel_sensor;
        this.bonnet_sensor = bonnet_sensor;
        this.rfid_reader = rfid_reader;
        this.speed_alarm = speed_alarm;
        this.door_lock_unlock = door_lock_unlock;
        this.temperature_sensor = temperature_sensor;
        this.duty_box = duty_box;
        this.panic_button = panic_button;
        this.ignition = ignition;
        this.service_reinstall = service_reinstall;
        this.comment = comment;
        this.status = status;
        this.message = message;
        this.serivce_count=serivce_count;
        this.installation_count=installation_count;
        this.others_count=others_count;
    }



    public String getSerivce_count() {
        return serivce_count;
    }

    public void setSerivce_count(String serivce_count) {
        this.serivce_count = serivce_count;
    }

    public String getInstallation_count() {
        return installation_count;
    }

    public void setInstallation_count(String installation_count) {
        this.installation_count = installation_count;
    }

    public String getOthers_count() {
        return others_count;
    }

    public void setOthers_count(String others_count) {
        this.others_count = others_count;
    }

    public String getOngoing_time() {
        return ongoing_time;
    }

    public void setOngoing_time(String ongoing_time) {
        this.ongoing_time = ongoing_time;
    }

    public String getJob_pause() {
        return job_pause;
    }

    public void setJob_pause(String job_pause) {
        this.job_pause = job_pause;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReq_date() {
        return req_date;
    }

    public void setReq_date(String req_date) {
        this.req_date = req_date;
    }

    public String getRequest_by() {
        return request_by;
    }

    public void setRequest_by(String request_by) {
        this.request_by = request_by;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    /**
     * Returns the capitalised UserName field, which the parcel carries at index 9.
     */
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRunning_status() {
        return running_status;
    }

    public void setRunning_status(String running_status) {
        this.running_status = running_status;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getVeh_reg() {
        return veh_reg;
    }

    public void setVeh_reg(String veh_reg) {
        this.veh_reg = veh_reg;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getJob_location() {
        return job_location;
    }

    public void setJob_location(String job_location) {
        this.job_location = job_location;
    }

    public String getReq_type() {
        return req_type;
    }

    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }

    public String getVeh_type() {
        return veh_type;
    }

    public void setVeh_type(String veh_type) {
        this.veh_type = veh_type;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    /**
     * IP_Box is parcelled at index 24, the first of the option fields.
     */
    public String getIP_Box() {
        return IP_Box;
    }

    public void setIP_Box(String ipBox) {
        IP_Box = ipBox;
    }

    public String getFuel_sensor() {
        return fuel_sensor;
    }

    public void setFuel_sensor(String fuel_sensor) {
        this.fuel_sensor = fuel_sensor;
    }

    public String getBonnet_sensor() {
        return bonnet_sensor;
    }

    public void setBonnet_sensor(String bonnet_sensor) {
        this.bonnet_sensor = bonnet_sensor;
    }

    public String getRfid_reader() {
        return rfid_reader;
    }

    public void setRfid_reader(String rfid_reader) {
        this.rfid_reader = rfid_reader;
    }

    public String getSpeed_alarm() {
        return speed_alarm;
    }

    public void setSpeed_alarm(String speed_alarm) {
        this.speed_alarm = speed_alarm;
    }

    public String getDoor_lock_unlock() {
        return door_lock_unlock;
    }

    public void setDoor_lock_unlock(String door_lock_unlock) {
        this.door_lock_unlock = door_lock_unlock;
    }

    public String getTemperature_sensor() {
        return temperature_sensor;
    }

    public void setTemperature_sensor(String temperature_sensor) {
        this.temperature_sensor = temperature_sensor;
    }

    public String getDuty_box() {
        return duty_box;
    }

    public void setDuty_box(String duty_box) {
        this.duty_box = duty_box;
    }

    public String getPanic_button() {
        return panic_button;
    }

    public void setPanic_button(String panic_button) {
        this.panic_button = panic_button;
    }

    public String getAc_status() {
        return ac_status;
    }

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    public String getImmobilizer_status() {
        return immobilizer_status;
    }

    public void setImmobilizer_status(String immobilizer_status) {
        this.immobilizer_status = immobilizer_status;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getService_reinstall() {
        return service_reinstall;
    }

    public void setService_reinstall(String service_reinstall) {
        this.service_reinstall = service_reinstall;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same CREATOR instance. Android locates that field by name through reflection
     * when unparcelling, not through this method.
     */
    public static Creator getCREATOR() {
        return CREATOR;
    }

    // procedere for send code.........

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only content that
        // CONTENTS_FILE_DESCRIPTOR flags. The flags argument of writeToParcel is likewise ignored.
        return 0;
    }
    /**
     * Writes all 51 fields as one string array. This order is the wire format: the Parcel
     * constructor reads index i back into the field written at position i.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position matters. Swapping two entries, for example putting status before comment, keeps
        // the length at 51, so reading still succeeds but silently exchanges the two fields.
        // Adding or removing an entry changes the length and breaks reading.
        dest.writeStringArray(new String[]{
                ongoing_time,
                job_pause,

                id,
                req_date,
                request_by,
                model,
                company_name,
                inst_id,
                inst_name,
                UserName,
                user_id,
                running_status,
                device_imei,
                veh_reg,

                job_type,
                contact_person,
                contact_number,
                area,
                location,

                job_location,
                req_type,
                veh_type,
                from_time,
                to_time,

                IP_Box,
                fuel_sensor,
                bonnet_sensor,
                rfid_reader,
                speed_alarm,

                door_lock_unlock,
                temperature_sensor,
                duty_box,
                panic_button,
                ac_status,

                immobilizer_status,
                ignition,
                service_reinstall,
                comment,
                status,

                phone_no,
                branch_id,
                installer_id,
                send_time,
                latlng,

                message,
                serivce_count,
                installation_count,
                others_count,

                for_screen_no,
                gps_latitude,
                gps_longitude
        });
    }

    /**
     * Must stay public, static, final and named CREATOR for the platform to find it when an
     * instance is read from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){

        @Override
        public for_all_intent createFromParcel(Parcel source) {
            // The Parcel constructor consumes exactly one string array from the Parcel's current
            // read position.
            return new for_all_intent(source);  //using parcelable constructor
        }
        @Override
        public for_all_intent[] newArray(int size) {
            // Allocates an array of nulls, which the framework fills when reading a typed array of
            // these objects.
            return new for_all_intent[size];
        }
    };

    /**
     * Rebuilds an object from what writeToParcel produced, in the same order. It is reached
     * through CREATOR.
     */
    public for_all_intent(Parcel in){
        // Parcel.readStringArray throws a RuntimeException when the stored length differs from
        // this array's length. So 51 must equal the number of entries written, and adding a field
        // means changing the write list, this size and the indices below together.
        String mData[] = new String[51];
        in.readStringArray(mData);

        // Indices 0 to 50 mirror the write order exactly. For example, index 38 is status and 39
        // is phone_no, because status ends the fifth group of five that follows the first fourteen
        // entries (0 to 13).
        this.ongoing_time = mData[0];
        this.job_pause = mData[1];
        this.id = mData[2];
        this.req_date = mData[3];
        this.request_by = mData[4];
        this.model = mData[5];
        this.company_name =mData[6];
        this.inst_id =mData[7];
        this.inst_name =mData[8];
        this.UserName =mData[9];
        this.user_id = mData[10];
        this.running_status =mData[11];
        this.device_imei =mData[12];
        this.veh_reg =mData[13];
        this.job_type =mData[14];
        this.contact_person =mData[15];
        this.contact_number =mData[16];
        this.area =mData[17];
        this.location =mData[18];
        this.job_location =mData[19];
        this.req_type =mData[20];
        this.veh_type =mData[21];
        this.from_time =mData[22];
        this.to_time =mData[23];
        this.IP_Box =mData[24];
        this.fuel_sensor =mData[25];
        this.bonnet_sensor =mData[26];
        this.rfid_reader =mData[27];
        this.speed_alarm =mData[28];
        this.door_lock_unlock =mData[29];
        this.temperature_sensor =mData[30];
        this.duty_box =mData[31];
        this.panic_button =mData[32];
        this.ac_status =mData[33];
        this.immobilizer_status =mData[34];
        this.ignition =mData[35];
        this.service_reinstall =mData[36];
        this.comment =mData[37];
        // status is read from index 38 but message from 44. The two are not adjacent in the array,
        // even though they are adjacent parameters in the long constructor.
        this.status =mData[38];
        this.phone_no=mData[39];
        this.branch_id=mData[40];
        this.installer_id=mData[41];
        this.send_time=mData[42];
        this.latlng=mData[43];
        this.message=mData[44];
        this.serivce_count=mData[45];
        this.installation_count=mData[46];
        this.others_count=mData[47];
        // The last three slots, 48 to 50, match the final three entries written.
        this.for_screen_no=mData[48];
        this.gps_latitude=mData[49];
        this.gps_longitude=mData[50];
    }


}
