/*
 * Stateless helpers for number formatting, masking phone, ID card and name strings, regex input
 * checks, and an installed-package lookup. It also uses reflection to flatten a request object's
 * public instance fields into string form parameters and File paths. The masking helpers and
 * checks return the input unchanged, or false, for null instead of throwing. objectToMap is
 * objectToFileMap with the file map dropped.
 */
package com.talvovan.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 格式化, 输入校验 及 请求对象转表单
 */
public class Utils {

    private static final String TAG = "Utils";

    public static final String APP_ZHIFUBAO_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String APP_WEIXIN_PACKAGE = "com.tencent.mm";

    // ------------------------格式化----------------------

    /**
     * 金额, 两位小数: 12.5 -> "12.50"
     */
    public static String formatMoney(double money) {
        // DecimalFormat rounds with its default HALF_EVEN mode and keeps a leading '-' for
        // negatives, e.g. -3 gives "-3.00".
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * @param showPlus 正数是否带 "+" 号
     */
    public static String formatMoney(double money, boolean showPlus) {
        String text = formatMoney(money);
        // Only values above zero get the sign: 5 gives "+5.00", while 0 stays "0.00" and -5 stays
        // "-5.00".
        return showPlus && money > 0 ? "+" + text : text;
    }

    /**
     * 一位小数: 3.14 -> "3.1" (距离公里数, 评分)
     */
    public static String formatDistance(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * 四舍五入取整: 99.5 -> "100"
     */
    public static String formatInt(double value) {
        // Math.round rounds halves toward positive infinity, so -2.5 gives "-2".
        return Long.toString(Math.round(value));
    }

    /**
     * 隐藏手机号中间四位: 13812345678 -> 138****5678, 其它原样返回
     */
    public static String formatPhoneNumber(String mobile) {
        // Only exactly 11 characters are masked. The content is not checked, so any 11-character
        // string keeps its first three and last four characters.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 隐藏身份证号中间部分, 保留前三位和后四位
     */
    public static String formatIdCardNumber(String idCard) {
        // At 7 characters or fewer nothing would be hidden, so the input is returned as is.
        if (idCard == null || idCard.length() <= 7) {
            return idCard;
        }
        StringBuilder text = new StringBuilder(idCard.substring(0, 3));
        // Each hidden character becomes one star: an 18-character number yields 3 kept, 11 stars,
        // 4 kept.
        for (int i = 3; i < idCard.length() - 4; i++) {
            text.append('*');
        }
        return text.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * 隐藏姓名: 张三 -> 张*, 张小三 -> 张*三
     */
    public static String formatName(String name) {
        // Null, empty and one-character names are returned unchanged.
        if (name == null || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder text = new StringBuilder().append(name.charAt(0));
        // Each middle character becomes a star, e.g. a four-character name keeps its first and
        // last characters with two stars between.
        for (int i = 1; i < name.length() - 1; i++) {
            text.append('*');
        }
        return text.append(name.charAt(name.length() - 1)).toString();
    }

    // ------------------------校验----------------------

    /**
     * 11 位, 1 开头
     */
    public static boolean isMobile(String mobile) {
        // Accepts any second digit, unlike isPhoneNumberValid below.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /**
     * 11 位, 号段 13-19
     */
    public static boolean isPhoneNumberValid(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6 位数字验证码
     */
    public static boolean isInptIdentifyCode(String code) {
        return code != null && code.matches("^\\d{6}$");
    }

    /**
     * 6-12 位, 不含空白
     */
    public static boolean isPassword(String password) {
        // \S matches any non-whitespace character, so symbols and non-Latin letters are allowed.
        return password != null && password.matches("^\\S{6,12}$");
    }

    public static boolean isChineseName(String name) {
        // Accepts two to fifteen characters drawn from the CJK range U+4E00 to U+9FA5 plus the
        // middle dot '·'.
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,15}$");
    }

    /**
     * 第二代居民身份证号 (18 位, 含校验位)
     */
    public static boolean isIdCardID(String id) {
        // The pattern guarantees the first 17 characters are digits, so each charAt(i) - '0' below
        // is 0 to 9.
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The weighted sum modulo 11 indexes the expected check character in the string, e.g. a
        // remainder of 2 selects 'X'. toUpperCase lets a lowercase x match.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isNum(String text) {
        // There is no length limit and no parsing, so arbitrarily long digit strings pass. Signs,
        // spaces and the empty string fail.
        return text != null && text.matches("^\\d+$");
    }

    /**
     * 是否安装了应用
     */
    public static boolean isAppExists(Context context, String packageName) {
        // An uninstalled package throws NameNotFoundException, which is mapped to false.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ------------------------请求对象转表单----------------------

    /**
     * 请求对象的 public 非空字段 (含父类) 转为表单参数
     */
    public static Map<String, String> objectToMap(Object object) {
        // File-valued fields are left out, since only the first map is returned.
        return objectToFileMap(object)[0];
    }

    /**
     * @return [0] 表单参数, [1] File 字段名 -> 文件绝对路径
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String>[] objectToFileMap(Object object) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        // 子类在前: 子类的非空字段优先于父类的同名字段
        for (Class<?> c = object == null ? null : object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String name = field.getName();
                // Inner-class links (this$) and captured variables (val$) are skipped, along with
                // non-public, static and synthetic fields. A name already in either map is
                // skipped, so a superclass field cannot replace a value taken from the subclass.
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || field.isSynthetic()
                        || name.startsWith("this$") || name.startsWith("val$")
                        || params.containsKey(name) || files.containsKey(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // A File becomes its absolute path in the second map. Other non-null values go
                    // through String.valueOf, e.g. a Long 5 becomes "5". Null values are omitted.
                    if (value instanceof File) {
                        files.put(name, ((File) value).getAbsolutePath());
                    } else if (value != null) {
                        params.put(name, String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    SysLog.printStackTrace(e);
                }
            }
        }
        // Java cannot create a generic array directly, hence the raw Map[] and the unchecked
        // suppression.
        return new Map[]{params, files};
    }
}
