/*
 * Holds one delivery address with its id and default flag. It has only getters, so it is filled by
 * parsing and then only read.
 */
package com.milanix.hua.my.module;

import java.io.Serializable;

/**
 * A delivery address; passed between screens as a Serializable extra.
 */
public class AddressData implements Serializable {

    private String _id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    /**
     * Every field is a String or an int, so the class serializes with no extra work when passed
     * between screens.
     */
    private String address;
    /**
     * 1 for the default address.
     */
    private int status;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }
}
