package com.talvovan.entity;

/**
 * Plain int constants rather than an enum, so they can be switch labels.
 */
public interface PracticeType {
    int CHAPTER = 1;//分章节
    int ORDER = 2;//顺序
    int RADOM = 3;//随机
    int SPECIAL = 4;//专项
    int IMITATE = 5;//模拟
    int ERROR = 6;//错题
    int STORE = 7;//收藏
}
