package com.dormetec.com.employee.model;

/**
 * Answer of employee_tracking.php through Trackingapp. Nothing reads it.
 */
public class Tracking {
}
