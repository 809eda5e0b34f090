/*
 * Request holding the parent id whose dictionary entries are fetched.
 */
package com.talvovan.http.data.req.other;

import com.talvovan.http.api.data.HttpRequestInterface;

/**
 * 根据父ID获取字典
 */
public class TypeDictReq implements HttpRequestInterface {

    public long typeDictParentId;
}
