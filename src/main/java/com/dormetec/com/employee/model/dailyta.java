package com.dormetec.com.employee.model;

/**
 * One TA record of a date from installer-daily-ta.php. fare is the text of a number; status 0 with
 * message "Data Found" means records were found.
 */
public class dailyta {
    String start_location;
    String end_location;
    String distance;
    String fare;
    String message;
    int status;

    public String getStart_location() {
        return start_location;
    }

    public String getEnd_location() {
        return end_location;
    }

    public String getDistance() {
        return distance;
    }

    public String getFare() {
        return fare;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
