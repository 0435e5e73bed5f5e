/*
 * Wrapper around a single FormFieldsModel, with no constructor or setter.
 */
package com.solvivia.Models;

public class FormFieldsObjectModel {
    private FormFieldsModel Formfield;

    public FormFieldsModel getFormfield() {
        return Formfield;
    }
}
