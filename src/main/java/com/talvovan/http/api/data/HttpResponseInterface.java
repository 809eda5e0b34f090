/*
 * Empty marker interface extending Serializable, so every implementer can go through Java
 * serialization if its fields allow.
 */
package com.talvovan.http.api.data;

import java.io.Serializable;

public interface HttpResponseInterface extends Serializable {



}
