/*
 * Holder of a single name string. Nothing in this class sets it.
 */
package com.solvivia.Models;

public class CategoryNameModel {

    private String name;

    public String getName() {
        return name;
    }
}
