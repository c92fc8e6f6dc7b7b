package com.dormetec.com.employee.model;

/**
 * One saved photo waiting for upload in PendingtaskActivity, built from the parts of its file name
 * (split at "__"). upload_Stirng is the name the photo is sent under.
 */
public class pojo_for_image_pending_task {
    String name;
    String date;
    String job_id;
    String upload_Stirng;

    public pojo_for_image_pending_task(String name, String date, String job_id, String upload_Stirng) {
        this.name = name;
        this.date = date;
        this.job_id = job_id;
        this.upload_Stirng = upload_Stirng;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getUpload_Stirng() {
        return upload_Stirng;
    }
}
