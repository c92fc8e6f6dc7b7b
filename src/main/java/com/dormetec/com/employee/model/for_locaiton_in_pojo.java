package com.dormetec.com.employee.model;

/**
 * Answer of job_location.php through location_in. Nothing beyond the reply itself is read.
 */
public class for_locaiton_in_pojo {
}
