/*
 * Builds a request whose type holds the numeric code of a Type constant: BURST maps to 1 and
 * OUTSIDE maps to 2.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class EnrollInsuranceRequest implements HttpRequestInterface {

    public Integer type;

    /**
     * Passing null throws a NullPointerException when mType is read.
     */
    public EnrollInsuranceRequest(Type type) {
        this.type = type.mType;
    }

    /**
     * Leaves type null.
     */
    public EnrollInsuranceRequest() {
    }

    public enum Type {
        BURST(1), OUTSIDE(2);

        private int mType;

        Type(int type) {
            this.mType = type;
        }
    }
}
