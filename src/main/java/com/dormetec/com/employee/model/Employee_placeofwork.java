/*
 * Read-only result object filled by Gson, which matches JSON keys to these field names. There are
 * getters only, so a caller cannot change a parsed reply.
 */
package com.dormetec.com.employee.model;

/**
 * Installer's place of work from emp_place_work.php through employeeplaceofwork. ofy_location is
 * "NA" when none is set.
 */
public class Employee_placeofwork {
    String message;
    String ofy_location;
    String ofy_from_time;
    String ofy_to_time;
    /**
     * Latitude and longitude come as text, so a caller must parse them before using them as
     * numbers.
     */
    String gps_latitude;
    String gps_longitude;
    String emp_name;

    public String getMessage() {
        return message;
    }

    public String getOfy_location() {
        return ofy_location;
    }

    public String getOfy_from_time() {
        return ofy_from_time;
    }

    public String getOfy_to_time() {
        return ofy_to_time;
    }

    public String getGps_latitude() {
        return gps_latitude;
    }

    public String getGps_longitude() {
        return gps_longitude;
    }

    public String getEmp_name() {
        return emp_name;
    }
}
