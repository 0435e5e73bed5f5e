/*
 * Flat, immutable record of login-time settings, made of twenty-six strings set only in the
 * constructor. Each field appears by name either at the top level of BasicResponseModel (domainId,
 * userId, logo, the email_*, app_* and scan_screen_* values) or in its AdminDetail (the mandatory
 * flags, ticket, printer, booking and display settings, queue_tagline). name, notice_msg and
 * country_code appear in both. AdminDetail's theme_color and font_color have no field here. Flags
 * stay as strings, so callers compare text.
 */
package com.solvivia.Models;

public class SharedPrefModel {
    /**
     * Fields follow the constructor parameter order, which keeps the two easy to check against
     * each other.
     */
    private String domainId, userId, logo, name, name_mandatory, phone_mandatory, notice_msg,
            name_on_ticket, ticket_message, logo_on_ticket, country_code, printer, booking_system,
            name_after_appointment_form, phone_after_appointment_form, company_name_display, card_format,
            email_concatenate, email_concatenate_student, app_view_ticket, app_show_ticket,
            show_static_screen_qs, scan_screen_header_text, scan_screen_footer_text, scan_screen_button_text, queue_tagline;

    /**
     * Takes twenty-six positional String arguments. The compiler cannot catch a misplaced one. For
     * example, swapping the userId and logo arguments makes getUserId() return the logo value and
     * getLogo() return the user id.
     */
    public SharedPrefModel(String domainId, String userId, String logo, String name, String name_mandatory, String phone_mandatory, String notice_msg, String name_on_ticket, String ticket_message, String logo_on_ticket, String country_code, String printer, String booking_system, String name_after_appointment_form, String phone_after_appointment_form, String company_name_display, String card_format, String email_concatenate, String email_concatenate_student, String app_view_ticket, String app_show_ticket, String show_static_screen_qs, String scan_screen_header_text, String scan_screen_footer_text, String scan_screen_button_text, String queue_tagline) {
        // Each assignment copies one parameter into the field of the same name. Any argument may
        // be null, and it is stored as null.
        this.domainId = domainId;
        this.userId = userId;
        this.logo = logo;
        this.name = name;
        this.name_mandatory = name_mandatory;
        this.phone_mandatory = phone_mandatory;
        this.notice_msg = notice_msg;
        this.name_on_ticket = name_on_ticket;
        this.ticket_message = ticket_message;
        this.logo_on_ticket = logo_on_ticket;
        this.country_code = country_code;
        this.printer = printer;
        this.booking_system = booking_system;
        this.name_after_appointment_form = name_after_appointment_form;
        this.phone_after_appointment_form = phone_after_appointment_form;
        this.company_name_display = company_name_display;
        this.card_format = card_format;
        this.email_concatenate = email_concatenate;
        this.email_concatenate_student = email_concatenate_student;
        this.app_view_ticket = app_view_ticket;
        this.app_show_ticket = app_show_ticket;
        this.show_static_screen_qs = show_static_screen_qs;
        this.scan_screen_header_text = scan_screen_header_text;
        this.scan_screen_footer_text = scan_screen_footer_text;
        this.scan_screen_button_text = scan_screen_button_text;
        this.queue_tagline = queue_tagline;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returned as given. Nothing here loads or checks it.
     */
    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    /**
     * String flag taken from AdminDetail's field of the same name.
     */
    public String getName_mandatory() {
        return name_mandatory;
    }

    public String getPhone_mandatory() {
        return phone_mandatory;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getName_on_ticket() {
        return name_on_ticket;
    }

    public String getTicket_message() {
        return ticket_message;
    }

    public String getLogo_on_ticket() {
        return logo_on_ticket;
    }

    /**
     * Also carried at the top level of BasicResponseModel, so the value may come from either
     * object.
     */
    public String getCountry_code() {
        return country_code;
    }

    /**
     * Setting text from AdminDetail, kept unparsed.
     */
    public String getPrinter() {
        return printer;
    }

    public String getBooking_system() {
        return booking_system;
    }

    public String getName_after_appointment_form() {
        return name_after_appointment_form;
    }

    public String getPhone_after_appointment_form() {
        return phone_after_appointment_form;
    }

    public String getCompany_name_display() {
        return company_name_display;
    }

    public String getCard_format() {
        return card_format;
    }

    /**
     * Taken from BasicResponseModel's top level, not from AdminDetail.
     */
    public String getEmail_concatenate() {
        return email_concatenate;
    }

    public String getEmail_concatenate_student() {
        return email_concatenate_student;
    }

    public String getApp_view_ticket() {
        return app_view_ticket;
    }

    public String getApp_show_ticket() {
        return app_show_ticket;
    }

    /**
     * Taken from AdminDetail. It is the only show_* flag kept here.
     */
    public String getShow_static_screen_qs() {
        return show_static_screen_qs;
    }

    /**
     * The three scan_screen_* texts come from BasicResponseModel's top level together.
     */
    public String getScan_screen_header_text() {
        return scan_screen_header_text;
    }

    public String getScan_screen_footer_text() {
        return scan_screen_footer_text;
    }

    public String getScan_screen_button_text() {
        return scan_screen_button_text;
    }

    /**
     * Last constructor argument. Adding a field means extending both the parameter list and every
     * caller in the same position.
     */
    public String getQueue_tagline() {
        return queue_tagline;
    }
}
