/*
 * Request body naming one site by id; the no-argument constructor leaves siteId at 0.
 */
package com.talvovan.http.data.req;

import com.talvovan.http.api.data.HttpRequestInterface;

public class SiteRequest implements HttpRequestInterface {
    public long siteId;

    public SiteRequest() {
        super();
    }

    public SiteRequest(long id) {
        this.siteId = id;
    }
}
