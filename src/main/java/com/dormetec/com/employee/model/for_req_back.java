package com.dormetec.com.employee.model;

/**
 * Answer of request_back.php through request_back. status is a boolean: true means the job was
 * rejected.
 */
public class for_req_back {
    boolean status;

    public boolean isStatus() {
        return status;
    }
}
