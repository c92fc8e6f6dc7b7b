/*
 * Plain holder for one photo record. NojOBActivity fills it through the setters, and ImageAdapter
 * reads it through the getters.
 */
package com.dormetec.com.employee.model;

/**
 * One earlier no-job photo record from installer-no-job.php, filled field by field from the Volley
 * answer in NojOBActivity. image is the photo's URL.
 */
public class ImageFetch {
    /**
     * id, job_id, emp_id and phone_no have setters but no getters, so nothing outside this class
     * reads them back.
     */
    String id;
    String job_id;
    String emp_id;
    String phone_no;
    String client_name;
    String job_location;
    String contact_person;
    String contact_number;
    String from_time;
    String to_time;
    /**
     * URL of the photo. ImageAdapter passes it to Glide and also to ShowimageActivity as the image
     * extra.
     */
    String image;

    public void setId(String id) {
        this.id = id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getJob_location() {
        return job_location;
    }

    public void setJob_location(String job_location) {
        this.job_location = job_location;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
