/*
 * Builds the web service URLs: each getter appends an endpoint name to one base address ending in
 * a "type=" query parameter, so callers add their own parameters with "&". The base is set per
 * instance, with the instance initializer running after the field's default value.
 */
package com.dalvilix.mca;

public class UrlManager {
    private String hostname="https://203.0.113.10/mobapp/webServices.php?type=";
    // The system property mca.hostname, when set, points the app at another server.
    { hostname = System.getProperty("mca.hostname", hostname); }

    public String getLogin() {
        return hostname+"loginapi";
    }

    /**
     * Getclients uses this; TimesheetActivity also uses getproject, gettask, savedata and
     * getbookinghours, appending "&umslno=" and its other parameters to each.
     */
    public String getclient() {
        return hostname+"getclients";
    }

    public String getproject() {
        return hostname+"getproject";
    }

    public String gettask() {
        return hostname+"gettask";
    }

    public String savedata() {
        return hostname+"ts_timesheet";
    }

    public String getbookinghours(){return hostname+"totalbookinghours";}

    public String getprofile(){return hostname+"profile";}

    public String getapplyleave(){return hostname+"applyLeave";}

    public String getcreateTicket(){return hostname+"createTicket";}

    public String getticketCategory(){return hostname+"category";}

    public String getticketAssign(){return hostname+"ticketassign";}

    public String getholidayList(){return hostname+"holidayList";}

    public String getLeavehistory(){return hostname+"leaveHistory" ;}

    public String getAnnouncement(){return hostname+"announcement" ;}

    //clients
    public String getClienttype(){return hostname+"clienttype" ;}

    public String getClientcategorytype(){return hostname+"clientcategories" ;}

    public String getClientgroup(){return hostname+"clientgroup" ;}

    public String getOriginbranch(){return hostname+"originbranch" ;}

    public String getGststatus(){return hostname+"gstregstatus" ;}

    public String getCountry(){return hostname+"country" ;}

    public String getState(){return hostname+"state" ;}

    public String getCity(){return hostname+"city" ;}
    public String getFileownership(){return hostname+"fileownership" ;}

    public String getAddclientdata(){return hostname+"addclientdata" ;}

    public String getServiceslist(){return hostname+"serviceslist" ;}
}
