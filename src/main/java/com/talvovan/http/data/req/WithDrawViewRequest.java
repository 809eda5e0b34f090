/*
 * Adds no fields, so it sends only what BaseLoginRequest holds.
 */
package com.talvovan.http.data.req;

public class WithDrawViewRequest extends BaseLoginRequest {
}
