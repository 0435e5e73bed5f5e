/*
 * Read-only holder of a web-service reply. It combines top-level strings, one nested AdminDetail
 * and three lists: categories, formfields and fixformfields. The notice_msg,
 * disclaimer_queue_enable and disclaimer_queue_message values and the two form-field lists have
 * the same types that FormFieldsGlobal.setFormFieldsList accepts. domainId, userId, logo, the
 * email_*, app_* and scan_screen_* values, and name, notice_msg and country_code also appear by
 * name in SharedPrefModel.
 */
package com.solvivia.Models;

import java.util.ArrayList;

public class BasicResponseModel {
    /**
     * Every value is kept as a String, including counts such as queue_count and waitingTime.
     * Nothing here parses them.
     */
    private String status, message, domainId, userId, logo, token, queue_count, arrived, parent_name, child_name, subchild_name,
            name, notice_msg, disclaimer_queue_enable, disclaimer_queue_message, country_code, waitingTime,
            email_concatenate, email_concatenate_student, app_view_ticket, app_show_ticket, scan_screen_header_text,
            scan_screen_footer_text, scan_screen_button_text;
    /**
     * Nested settings object. It is null unless filled, so callers must check it before reading
     * AdminDetail getters.
     */
    private AdminDetail detail;
    /**
     * Each element pairs one category with its child categories. The list is null unless filled,
     * not empty.
     */
    private ArrayList<CategoriesObject> categories;
    private ArrayList<FormFieldsModel> formfields;
    /**
     * Same element type as FormFieldsGlobal's fixFormFieldsList, so it can be handed over
     * unchanged.
     */
    private ArrayList<FixFormFieldsModel> fixformfields;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    public String getLogo() {
        return logo;
    }

    public String getToken() {
        return token;
    }

    public String getQueue_count() {
        return queue_count;
    }

    public String getArrived() {
        return arrived;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getSubchild_name() {
        return subchild_name;
    }

    public String getName() {
        return name;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getDisclaimer_queue_enable() {
        return disclaimer_queue_enable;
    }

    public String getDisclaimer_queue_message() {
        return disclaimer_queue_message;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getWaitingTime() {
        return waitingTime;
    }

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

    public String getScan_screen_header_text() {
        return scan_screen_header_text;
    }

    public String getScan_screen_footer_text() {
        return scan_screen_footer_text;
    }

    public String getScan_screen_button_text() {
        return scan_screen_button_text;
    }

    public AdminDetail getDetail() {
        return detail;
    }

    public ArrayList<CategoriesObject> getCategories() {
        return categories;
    }

    public ArrayList<FormFieldsModel> getFormfields() {
        return formfields;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through it affect this response.
     */
    public ArrayList<FixFormFieldsModel> getFixformfields() {
        return fixformfields;
    }
}
