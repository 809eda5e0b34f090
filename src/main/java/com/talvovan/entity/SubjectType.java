package com.talvovan.entity;

public interface SubjectType {
    /**
     * Stages run from 0 to 5. ProgressDialog.setSubjectType titles only 1 to 4.
     */
    int REGISTRATION = 0; //报名阶段
    int ONE = 1; //科目一阶段
    int TWO = 2; //科目二阶段
    int THREE = 3; //科目三阶段
    int FOURE = 4; //科目四阶段
    int LICENCE = 5; //领证阶段
}
