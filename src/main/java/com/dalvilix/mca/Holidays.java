/*
 * Holds one holiday's date and reason, as parsed from the holiday list response.
 */
package com.dalvilix.mca;

public class Holidays {

    public String Holidaydate;
    public String Holidayreason;
}
