package com.solvivia.Global;

/**
 * API_URL is BASE_URL with the webservices path appended. Change the host in both together.
 */
public class ApiUrls {
    public static final String API_URL = "https://api.ticketdesk.example/webservices/";

    public static final String BASE_URL = "https://api.ticketdesk.example/";

}
