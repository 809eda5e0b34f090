/*
 * Pairs a user id and a name. Although it sits in the request package, it implements
 * HttpResponseInterface and is therefore Serializable.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpResponseInterface;

public class AppointmentItemUserRequest implements HttpResponseInterface {

    public String userId;
    public String userName;

    public AppointmentItemUserRequest() {
        super();
    }

    public AppointmentItemUserRequest(String userId, String userName) {
        super();
        this.userId = userId;
        this.userName = userName;
    }
}
