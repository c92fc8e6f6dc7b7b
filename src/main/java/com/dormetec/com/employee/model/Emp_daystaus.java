/*
 * Holds one day's record for an installer_id: where and when the day started and ended, the
 * request date, distance and fare, plus a status code and message. It does no computation. Each
 * value is stored exactly as passed to the constructor or a setter and returned unchanged by the
 * matching getter.
 */
package com.dormetec.com.employee.model;

public class Emp_daystaus {

    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String installer_id;
    String phoneNo;
    /**
     * Coordinates are kept as strings, so no range or format check happens here. Parsing them, for
     * example with Double.parseDouble, is left to whoever reads them.
     */
    String day_start_latitude;
    String day_start_longitude;
    String start_time;
    String start_location;
    String day_end_latitude;
    String day_end_longitude;
    String end_time;
    String end_location;
    String req_date;
    /**
     * distance and fare are also strings. Any arithmetic needs parsing first, and a null or
     * non-numeric value is stored as is.
     */
    String distance;
    String fare;
    String message;
    /**
     * status is the only primitive field, so unlike the others it can never be null.
     */
    int status;

    /**
     * Assigns arguments by position. Fourteen String parameters come in a row before the int
     * status, so swapping two of them, for example start and end latitude, still compiles and
     * silently stores wrong data. Null arguments are accepted for every String.
     */
    public Emp_daystaus(String installer_id,String phoneNo,
                        String day_start_latitude,
                        String day_start_longitude,
                        String start_time,
                        String start_location,
                        String day_end_latitude,
                        String day_end_longitude,
                        String end_time,
                        String end_location,
                        String req_date,
                        String distance,
                        String fare,
                        String message,int status)
    {
        this.installer_id=installer_id;
        this.phoneNo=phoneNo;
        this.day_start_latitude=day_start_latitude;
        this.day_start_longitude=day_start_longitude;
        this.start_time=start_time;
        this.start_location=start_location;
        this.day_end_latitude=day_end_latitude;
        this.day_end_longitude=day_end_longitude;
        this.end_time=end_time;
        this.end_location=end_location;
        this.req_date=req_date;
        this.distance=distance;
        this.fare=fare;
        this.message=message;
        this.status=status;
    }


    public String getInstaller_id() {
        return installer_id;
    }

    public void setInstaller_id(String installer_id) {
        this.installer_id = installer_id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Getters return the stored reference directly. Setters replace it with no validation, so a
     * null or malformed coordinate can be stored at any time.
     */
    public String getDay_start_latitude() {
        return day_start_latitude;
    }

    public void setDay_start_latitude(String day_start_latitude) {
        this.day_start_latitude = day_start_latitude;
    }

    public String getDay_start_longitude() {
        return day_start_longitude;
    }

    public void setDay_start_longitude(String day_start_longitude) {
        this.day_start_longitude = day_start_longitude;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getDay_end_latitude() {
        return day_end_latitude;
    }

    public void setDay_end_latitude(String day_end_latitude) {
        this.day_end_latitude = day_end_latitude;
    }

    public String getDay_end_longitude() {
        return day_end_longitude;
    }

    public void setDay_end_longitude(String day_end_longitude) {
        this.day_end_longitude = day_end_longitude;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    public String getReq_date() {
        return req_date;
    }

    public void setReq_date(String req_date) {
        this.req_date = req_date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
