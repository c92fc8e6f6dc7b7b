package com.dormetec.com.employee.model;

/**
 * Answer of no-job-image.php through Nojobimageclicking, one object carrying the new no-job
 * record's job_id.
 */
public class nojob_Image {
    String job_id;

    public String getJob_id() {
        return job_id;
    }
}
