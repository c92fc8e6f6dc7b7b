package com.dormetec.com.employee.model;

/**
 * Answer of contact_us.php through freetrial. status 1 means the request was stored.
 */
public class Freetrial_pojo {
    int status;
    String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
