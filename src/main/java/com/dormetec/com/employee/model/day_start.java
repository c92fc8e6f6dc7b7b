package com.dormetec.com.employee.model;

/**
 * Answer of dayStart.php (day start or day end). Nothing beyond the reply itself is read.
 */
public class day_start {
}
