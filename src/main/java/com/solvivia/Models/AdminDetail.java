/*
 * Read-only holder of per-account settings, reached through BasicResponseModel.getDetail(). It has
 * no constructor arguments and no setters, so the code shown offers no way to fill its fields.
 * Every field is a String, including yes/no style settings such as name_mandatory, so callers
 * compare text rather than booleans. SharedPrefModel carries a field of the same name for every
 * field here except theme_color and font_color.
 */
package com.solvivia.Models;

public class AdminDetail {
    /**
     * Each field stays null unless something fills it. No getter supplies a default.
     */
    private String name, theme_color, font_color, name_mandatory, phone_mandatory, notice_msg,
            name_on_ticket, ticket_message, logo_on_ticket, country_code, printer, booking_system,
            name_after_appointment_form, phone_after_appointment_form, company_name_display, card_format,
            show_static_screen_qs, queue_tagline ;

    public String getName() {
        return name;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getFont_color() {
        return font_color;
    }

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

    public String getCountry_code() {
        return country_code;
    }

    /**
     * Returned as raw text and not interpreted here.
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

    public String getShow_static_screen_qs() {
        return show_static_screen_qs;
    }

    /**
     * Also present in SharedPrefModel under the same name.
     */
    public String getQueue_tagline() {
        return queue_tagline;
    }
}
