package com.dormetec.com.employee.model;

/**
 * One job place of the day as ShowlistActivity lists it through NameAdapter; status is the job's
 * running_status (0 = not started).
 */
public class Name {
    String location;
    double lat;
    double lng;
    int status;

    public Name(String location, double lat, double lng, int status) {
        this.location = location;
        this.lat = lat;
        this.lng = lng;
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getStatus() {
        return status;
    }
}
