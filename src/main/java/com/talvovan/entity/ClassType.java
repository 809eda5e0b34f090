/*
 * Class types, each with a unique int code and a display name; the two static lookups scan
 * values() to map a possibly null Integer code to the name or the constant.
 */
package com.talvovan.entity;

public enum ClassType {
	C1_BIAOZHUN_CLASS(1, "C1一对一VIP尊享班"),
    C1_ZHIZHU_CLASS(2, "C1一对一VIP自主班"),
    C1_ZHIYING_CLASS(7, "C1一对一VIP直营班"),
    C1_ZHIYING_WEEK_CLASS(12, "C1一对一VIP直营周末班"),
    C1_LIANCHE_CLASS(13, "C1一对一VIP练车班"),
    C2_LIANCHE_CLASS(14, "C2一对一VIP练车班"),
	C2_BIAOZHUN_CLASS(10, "C2一对一VIP尊享班"),
    C2_ZHIYING_CLASS(11, "C2一对一VIP直营班"),

    STUDENT_BIAOZHUN_CLASS(8, "C1一对一VIP学生班"),
    STUDENT_ZHIYING_CLASS(9, "学生直营班"),
    YD_ZHIZHU_CLASS(5, "异地自主班"),
    YD_BIAOZHUN_CLASS(6, "异地标准班"),
    C1_JISHU_CLASS(15,"C1一对一VIP极速班"),
    PEILIANFUXUN_CLASS(16,"陪练复训班"),
    C2_JISHU_CLASS(17,"C2一对一VIP极速班");

	private int code;
	private String msg;

	private ClassType(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	
	/**
	 * A null code or a code no constant carries returns null; codes are not contiguous, e.g. 3 and
	 * 4 have no constant, while 7 gives C1_ZHIYING_CLASS's name.
	 */
	public static String getMsg(Integer code) {
		if (code == null) {
			return null;
		}
		
		for (ClassType msgType : ClassType.values()) {
			if (msgType.getCode() == code.intValue()) {
				return msgType.msg;
			}
		}
		
		return null;
	}
	
	/**
	 * Same scan as getMsg, returning the constant instead of its name.
	 */
	public static ClassType getClassType(Integer code) {
		if (code == null) {
			return null;
		}
		
		for (ClassType msgType : ClassType.values()) {
			if (msgType.getCode() == code.intValue()) {
				return msgType;
			}
		}
		
		return null;
	}
}
