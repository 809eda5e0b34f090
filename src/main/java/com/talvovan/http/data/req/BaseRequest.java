/*
 * Empty base request with no sign field, for subclasses that send no sign value.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class BaseRequest implements HttpRequestInterface {
}
