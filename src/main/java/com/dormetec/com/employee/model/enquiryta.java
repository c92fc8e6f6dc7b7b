package com.dormetec.com.employee.model;

/**
 * Answer of ta_enquiry_process.php through TAenquiry. message "Success" means the enquiry was
 * stored.
 */
public class enquiryta {
    String message;

    public String getMessage() {
        return message;
    }
}
