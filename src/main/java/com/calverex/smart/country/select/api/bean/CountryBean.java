package com.calverex.smart.country.select.api.bean;

/**
 * A country of the country list: its phone code and its names.
 */
public class CountryBean {
    public String code;
    public String english;
    public String chinese;

    public String getCode() {
        return code;
    }

    public String getEnglish() {
        return english;
    }

    public String getChinese() {
        return chinese;
    }
}
