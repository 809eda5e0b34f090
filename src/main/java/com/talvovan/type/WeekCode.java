package com.talvovan.type;

/**
 * 1 means weekdays, 2 means weekends, and 3 covers both.
 */
public interface WeekCode {
	int WORK_DAY = 1;//工作日
	
	int WEEK_DAY = 2;//双休日
	
	int ALL_DAY = 3;//所有时间
}
