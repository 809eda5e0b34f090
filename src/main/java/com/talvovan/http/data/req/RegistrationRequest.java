/*
 * Request body holding a name, a phone, a type id and type name, and a code, filled field by field
 * or through the full constructor.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class RegistrationRequest implements HttpRequestInterface {
    public String typeId;
    public String typeName;
    public String name;
    public String phone;
    public String code;

    public RegistrationRequest() {
        super();
    }

    /**
     * Parameters come in the order name, phone, typeId, typeName, code, which differs from the
     * field order, so positional callers must follow this signature.
     */
    public RegistrationRequest(String name, String phone, String typeId, String typeName, String code) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.name = name;
        this.phone = phone;
        this.code = code;
    }
}
