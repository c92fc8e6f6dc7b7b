/*
 * Describes one upcoming job in the list returned by get_next_day_job in forinterface
 * (nextDayJob.php). The nine-argument constructor fills every field, and the accessors then read
 * or replace single values. All fields are Strings, including id and req_date, so any date or
 * numeric handling happens at the caller.
 */
package com.dormetec.com.employee.model;

public class for_next_day_pojo {
    String id;
    String req_date;
    String request;
    String company_name;
    String inst_id;
    String inst_name;
    /**
     * This is the only field that starts with a capital letter. It differs from the constructor
     * and setter parameter userName only by case, so those assignments reach the field without a
     * this. qualifier.
     */
    String UserName;
    String message;
    String job_location;

    /**
     * With no empty constructor, every instance must be built with all nine values given in this
     * order.
     */
    public for_next_day_pojo(String id, String req_date, String request, String company_name, String inst_id, String inst_name, String userName, String message, String job_location) {
        this.id = id;
        this.req_date = req_date;
        this.request = request;
        this.company_name = company_name;
        this.inst_id = inst_id;
        this.inst_name = inst_name;
        UserName = userName;
        this.message = message;
        this.job_location = job_location;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReq_date() {
        return req_date;
    }

    public void setReq_date(String req_date) {
        this.req_date = req_date;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJob_location() {
        return job_location;
    }

    public void setJob_location(String job_location) {
        this.job_location = job_location;
    }
}
