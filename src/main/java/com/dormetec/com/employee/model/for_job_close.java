package com.dormetec.com.employee.model;

/**
 * Answer of install_service_close.php. message "Success" means the job was closed.
 */
public class for_job_close {
    String message;

    public String getMessage() {
        return message;
    }
}
