package com.dormetec.com.employee.model;

/**
 * Answer of job_start.php (status true = started) and of job_conveyance_insert.php (message
 * "Success" = TA stored).
 */
public class job_Start_pojo {
    boolean status;
    String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
