/*
 * Immutable description of a configurable form field, holding thirteen strings set only in the
 * constructor. options is kept as a single string and is not split or parsed here. The flags that
 * say where the field appears and whether it is required are also strings: ticket_screen,
 * after_scan_screen, before_appointment_form, after_appointment_form and mandatory.
 * BasicResponseModel and FormFieldsGlobal hold lists of these.
 */
package com.solvivia.Models;

public class FormFieldsModel {
    private String id, domainId, type, title, options, ticket_screen, after_scan_screen, mandatory,
            placeholder, before_appointment_form, after_appointment_form, created, deleted;

    /**
     * Parameters come in the same order as the field declarations. Because all thirteen are
     * Strings, passing title and type in swapped positions compiles and only shows up as wrong
     * output.
     */
    public FormFieldsModel(String id, String domainId, String type, String title, String options, String ticket_screen, String after_scan_screen, String mandatory, String placeholder, String before_appointment_form, String after_appointment_form, String created, String deleted) {
        this.id = id;
        this.domainId = domainId;
        this.type = type;
        this.title = title;
        this.options = options;
        this.ticket_screen = ticket_screen;
        this.after_scan_screen = after_scan_screen;
        this.mandatory = mandatory;
        this.placeholder = placeholder;
        this.before_appointment_form = before_appointment_form;
        this.after_appointment_form = after_appointment_form;
        this.created = created;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned unchanged. Any splitting into separate choices happens outside this class.
     */
    public String getOptions() {
        return options;
    }

    public String getTicket_screen() {
        return ticket_screen;
    }

    public String getAfter_scan_screen() {
        return after_scan_screen;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getBefore_appointment_form() {
        return before_appointment_form;
    }

    public String getAfter_appointment_form() {
        return after_appointment_form;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Kept as text. This class does not filter out deleted entries.
     */
    public String getDeleted() {
        return deleted;
    }
}
