/*
 * Holds one custom permission name as a string constant, nested like Android's
 * Manifest.permission.
 */
package com.dormetec.com.employee;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dormetec.com.employee.permission.C2D_MESSAGE";
    }
}
