/*
 * Plain holder of per-user practice statistics with public fields and no behaviour; callers read
 * and write the fields directly.
 */
package com.talvovan.db;

public class UserPracticeTotal
{
    public int chapterId;

    public long userId;

    public int practiceType;

    public int subjectType;

    public long startTime;

    public long endTime;

    public long countTime;

    public int practiceTotal;

    public int errorCount;

    public int okCount;

    public int lastPosition;

    public int score;

    public int downSize;

}
