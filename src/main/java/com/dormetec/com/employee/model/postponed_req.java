package com.dormetec.com.employee.model;

/**
 * Answer of request_postponed.php. status 1 with message "Success" means the job was moved.
 */
public class postponed_req {
    int status;
    String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
