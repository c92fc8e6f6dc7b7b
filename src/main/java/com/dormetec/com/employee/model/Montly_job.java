package com.dormetec.com.employee.model;

/**
 * One job row from installerMonthlyJob.php through monthlyjoblist, dated by req_date. message is
 * "Data Found" when the range holds jobs.
 */
public class Montly_job {
    String req_date;
    String company_name;
    String job_location;
    String message;

    public String getReq_date() {
        return req_date;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getJob_location() {
        return job_location;
    }

    public String getMessage() {
        return message;
    }
}
