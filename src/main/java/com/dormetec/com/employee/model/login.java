/*
 * Carries the reply to the login() call in forinterface (tokenRecd.php), which sends the phone
 * number, token, OTP and device. It shares most field names with for_day_count but keeps day_start
 * as a String and status as an int, and it adds emp_name. It also has an empty constructor, so an
 * instance can be created blank and filled through its setters, or built whole with the
 * ten-argument constructor.
 */
package com.dormetec.com.employee.model;

public class login {
    String instId;
    String phone_no;
    String branchid;
    String next_day;
    String pending_job;
    String sucessfully_complete;
    String day_start;
    String emp_name;
    /**
     * This is an int here, while for_day_count.status is a boolean, so the two status values
     * cannot be compared or copied directly.
     */
    int status;
    String message;

    /**
     * Leaves every String field null and status at 0 until the setters run.
     */
    public login() {
    }

    public login(String instId, String phone_no, String branchid, String next_day, String pending_job, String sucessfully_complete, String day_start, String emp_name, int status, String message) {
        this.instId = instId;
        this.phone_no = phone_no;
        this.branchid = branchid;
        this.next_day = next_day;
        this.pending_job = pending_job;
        this.sucessfully_complete = sucessfully_complete;
        this.day_start = day_start;
        this.emp_name = emp_name;
        this.status = status;
        this.message = message;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getNext_day() {
        return next_day;
    }

    public void setNext_day(String next_day) {
        this.next_day = next_day;
    }

    public String getPending_job() {
        return pending_job;
    }

    public void setPending_job(String pending_job) {
        this.pending_job = pending_job;
    }

    public String getSucessfully_complete() {
        return sucessfully_complete;
    }

    public void setSucessfully_complete(String sucessfully_complete) {
        this.sucessfully_complete = sucessfully_complete;
    }

    public String getDay_start() {
        return day_start;
    }

    public void setDay_start(String day_start) {
        this.day_start = day_start;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
