package com.dalvilix.mca.models;

/**
 * One row of the user's services list.
 */
public class Services {

    private final String client;
    private final String service;
    private final String subservice;

    public Services(String client, String service, String subservice) {
        this.client = client;
        this.service = service;
        this.subservice = subservice;
    }

    public String getClient() {
        return client;
    }

    /** The row's text, which the list shows and the search box filters on. */
    @Override
    public String toString() {
        return client + " - " + service + " - " + subservice;
    }
}
