/*
 * Plain bean holding a province id string with a getter and setter; it implements no marker
 * interface.
 */
package com.talvovan.http.data.req;

public class CitySearchPost {

    public String provinceid;

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
}
