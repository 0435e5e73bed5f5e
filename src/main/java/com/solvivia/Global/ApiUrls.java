package com.solvivia.Global;

/**
 * API_URL is BASE_URL with the webservices path appended. BASE_URL is the JVM system property
 * solvivia.baseUrl when it is set, else the production host.
 */
public class ApiUrls {
    public static final String BASE_URL = System.getProperty("solvivia.baseUrl", "https://api.ticketdesk.example/");

    public static final String API_URL = BASE_URL + "webservices/";

}
