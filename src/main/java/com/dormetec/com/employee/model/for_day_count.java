/*
 * Holds the job counters returned for an installer by the jobCountDetails.php call in
 * forinterface, one object per element of that reply. Every value is set by the single
 * twelve-argument constructor in declaration order, and the getters and setters then read or
 * replace one field at a time. There is no no-argument constructor. Counts such as next_day and
 * pending_job are kept as text, while day_start is an int and status a boolean, so callers must
 * parse the text counts before doing arithmetic with them.
 */
package com.dormetec.com.employee.model;

public class for_day_count {
    /**
     * Fields have package access, so other classes in this model package can read and write them
     * without going through the accessors.
     */
    String instId;
    String phone_no;
    String branchid;
    String next_day;
    String pending_job;
    String sucessfully_complete;
    String yesterday_complete;
    /**
     * This is an int here but a String in login, so the value cannot be copied between the two
     * classes without conversion.
     */
    int day_start;
    String inst_name;
    String sys_time;
    boolean status;
    String message;

    /**
     * Arguments must follow the field order exactly, because swapping two adjacent Strings at a
     * call site still compiles and silently stores values in the wrong fields.
     */
    public for_day_count(String instId, String phone_no, String branchid, String next_day, String pending_job, String sucessfully_complete, String yesterday_complete, int day_start, String inst_name, String sys_time, boolean status, String message) {
        this.instId = instId;
        this.phone_no = phone_no;
        this.branchid = branchid;
        this.next_day = next_day;
        this.pending_job = pending_job;
        this.sucessfully_complete = sucessfully_complete;
        this.yesterday_complete = yesterday_complete;
        this.day_start = day_start;
        this.inst_name = inst_name;
        this.sys_time = sys_time;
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

    public String getYesterday_complete() {
        return yesterday_complete;
    }

    public void setYesterday_complete(String yesterday_complete) {
        this.yesterday_complete = yesterday_complete;
    }

    public int getDay_start() {
        return day_start;
    }

    public void setDay_start(int day_start) {
        this.day_start = day_start;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
