/*
 * Fixed description of a form field, made of six strings set only in the constructor.
 * FormFieldsGlobal keeps a list of these next to its FormFieldsModel list.
 */
package com.solvivia.Models;

public class FixFormFieldsModel {
    /**
     * ticket_screen, scan_screen and mandatory are String flags, so their meaning rests on the
     * text the caller supplies.
     */
    private String type, name, ticket_screen, scan_screen, placeholder, mandatory;

    /**
     * All six parameters are Strings, so swapping two arguments still compiles and silently mixes
     * up values.
     */
    public FixFormFieldsModel(String type, String name, String ticket_screen, String scan_screen, String placeholder, String mandatory) {
        this.type = type;
        this.name = name;
        this.ticket_screen = ticket_screen;
        this.scan_screen = scan_screen;
        this.placeholder = placeholder;
        this.mandatory = mandatory;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTicket_screen() {
        return ticket_screen;
    }

    public String getScan_screen() {
        return scan_screen;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getMandatory() {
        return mandatory;
    }
}
