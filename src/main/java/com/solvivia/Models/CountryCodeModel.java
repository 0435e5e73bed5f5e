/*
 * Fixed pair of a country name and a code, set once in the constructor. There are no setters.
 */
package com.solvivia.Models;

public class CountryCodeModel {
    /**
     * Capitalised field name kept as is. The getter still reads getCountryName.
     */
    private String CountryName;
    private String countryCode;

    public CountryCodeModel(String countryName, String countryCode) {
        CountryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
