/*
 * A small value holder for a support phone number and email, together with a status code and
 * message. The constructor sets them, and the setters can change them with no checks.
 */
package com.dormetec.com.employee.model;

public class call_suport_pojo {
    String callsupport_no;
    String support_email;
    int status;

    String message;

    /**
     * Argument order matters here: the int status sits between the two support strings and the
     * message.
     */
    public call_suport_pojo(String callsupport_no, String support_email, int status, String message){
        this.callsupport_no=callsupport_no;
        this.support_email=support_email;
        this.status=status;
        this.message=message;
    }

    public String getCallsupport_no() {
        return callsupport_no;
    }

    public void setCallsupport_no(String callsupport_no) {
        this.callsupport_no = callsupport_no;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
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
