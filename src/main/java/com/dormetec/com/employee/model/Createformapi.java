package com.dormetec.com.employee.model;

/**
 * Answer of insert-no-job_details.php through Createform. status 1 means the record was updated.
 */
public class Createformapi {
    int status;

    public int getStatus() {
        return status;
    }
}
