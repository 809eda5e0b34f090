package com.talvovan.type;

/**
 * Duration codes; each value equals its hour count, 1 or 2.
 */
public interface TimeCode {

	int HOUR1 = 1;//一小时
	
	int HOURS2 = 2;//两小时
}
