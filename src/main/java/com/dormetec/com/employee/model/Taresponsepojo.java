package com.dormetec.com.employee.model;

/**
 * Start and end of a job's trip from job_conveyance_details.php through getTaRequiredField.
 * Coordinates are kept as text.
 */
public class Taresponsepojo {
    String start_lat;
    String start_long;
    String start_location;
    String end_lat;
    String end_long;
    String end_location;

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_long() {
        return start_long;
    }

    public String getStart_location() {
        return start_location;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_long() {
        return end_long;
    }

    public String getEnd_location() {
        return end_location;
    }
}
