/*
 * One page of a paged list: the items, the current and next page numbers, and the total count.
 */
package com.talvovan.http.data.res;

import com.talvovan.http.api.data.HttpResponseInterface;

import java.util.List;

/**
 * 分页数据, pageNo == nextPage 时为最后一页
 */
public class PageResponse<T> implements HttpResponseInterface {

    public List<T> result;

    public int pageNo;

    public int nextPage;

    public int totalCount;
}
