/*
 * Empty request type that adds nothing beyond the marker interface.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class EnrollPackageRequest implements HttpRequestInterface {
}
