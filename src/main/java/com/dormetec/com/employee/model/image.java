package com.dormetec.com.employee.model;

/**
 * Answer of image.php through after_image, one object rather than a List.
 */
public class image {
    String message;

    public String getMessage() {
        return message;
    }
}
