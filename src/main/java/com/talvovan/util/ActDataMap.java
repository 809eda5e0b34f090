package com.talvovan.util;

import java.util.HashMap;
import java.util.Map;

public final class ActDataMap {
	
	// Temporary values handed over between screens; get() removes the entry it returns
	private static Map<String, Object> tempValue = new HashMap<String, Object>();
    public static void put(String key, Object value) {
    	tempValue.put(key, value);
    }

    public static Object get(String key) {
    	return tempValue.remove(key);
    }
}
