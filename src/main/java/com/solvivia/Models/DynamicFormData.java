package com.solvivia.Models;

/**
 * One title/value pair of the admin-defined form fields. The forms write the list with Gson into
 * the formfields request part.
 */
public class DynamicFormData {
    private String title, value;

    public DynamicFormData(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
