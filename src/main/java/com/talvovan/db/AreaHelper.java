/*
 * Caches region lists in memory by area code and fetches missing ones from
 * ApiManager.regionGetByParentId on a new thread. Codes are rounded down to a multiple of 100
 * before lookup, so every code within the same hundred shares one entry. Results and failures come
 * back through AreaGetListener. A cache hit answers on the caller's thread, and a fetch answers on
 * the worker thread.
 */
package com.talvovan.db;

import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.util.SysLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaHelper
{

    private static final String TAG = "getCacheArea";

    private static AreaHelper mAreaHelper;

    public Map<Long, List<RegionResponse>> mAreaMap = new HashMap<>();

    public static AreaHelper getDefault()
    {
        // The constructor stores itself in mAreaHelper, so creating the object is enough; the
        // check is not synchronized.
        if (mAreaHelper == null)
            new AreaHelper();
        return mAreaHelper;
    }

    private AreaHelper()
    {
        mAreaHelper = this;
    }

    public List<RegionResponse> getCacheArea(long code)
    {
        SysLog.e(TAG, code + "");
        // Rounds down to the hundred, e.g. 110105 becomes 110100; a code already ending in 00 is
        // unchanged.
        code = code - code % 100;
        return mAreaMap.get(code);
    }

    public void getArea(long code, AreaGetListener listener)
    {
        SysLog.e(TAG, code + "");
        final long areaCode = code - code % 100;
        // Passing the already rounded code through getCacheArea rounds it again with no effect.
        List<RegionResponse> cacheArea = getCacheArea(areaCode);
        if (cacheArea != null)
        {
            if (listener != null)
                listener.success(cacheArea, areaCode);
        }
        else
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Each cache miss starts its own thread and request, even while another
                        // fetch for the same code is still running.
                        List<RegionResponse> list = ApiManager.getDefault().regionGetByParentId(areaCode);
                        // The shared HashMap is written from this worker thread.
                        mAreaMap.put(areaCode, list);
                        if (listener != null)
                            listener.success(list, areaCode);
                    } catch (ApiException e)
                    {
                        if (listener != null)
                            listener.error(e.getErrorCode(), e.getErrorMessage());
                    }
                }
            }).start();
    }

    public static interface AreaGetListener
    {
        public void error(int errorCode, String errorMsg);

        public void success(List<RegionResponse> list, Long tag);
    }

}
