/*
 * Integer codes for the morning and afternoon halves of a day.
 */
package com.talvovan.type;

public interface DayCode {

	int AM = 1;
	
	int PM = 2;
}
