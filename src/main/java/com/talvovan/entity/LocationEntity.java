/*
 * Simple pair of a code and a name in public fields, usable wherever an AdapterData is expected.
 */
package com.talvovan.entity;

import com.talvovan.basic.AdapterData;

public class LocationEntity implements AdapterData {
    public String code;
    public String name;

    public LocationEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
