/*
 * Adds phone-number masking and checks, an ID-card check, name and adult-age checks, and a
 * synthetic tap to the static helpers inherited from SGUtils. Each validator returns false for
 * null instead of throwing.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * SDK 静态工具：SGUtils 的全部方法(md5、timestamp、isNullOrEmpty...)加上手机号、身份证、姓名校验。
 */
public class PelriTecUtils extends SGUtils {

    /**
     * 游戏包名，未缓存时取 context 的包名
     */
    public static String getGamePkgName(Context context) {
        // Calls the inherited no-argument getGamePkgName. A null or empty result falls back to the
        // context's own package name.
        return isNullOrEmpty(getGamePkgName()) ? context.getPackageName() : getGamePkgName();
    }

    /**
     * 13812345678 -> 138****5678，不是11位时原样返回
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isChinaPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 18 位身份证号（末位可为 X），校验出生日期与校验码
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dX]$")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and sum % 11 indexes the
        // check-character table. For example, a sum of 167 gives 167 % 11 = 2, so the eighteenth
        // character must be X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // Only an uppercase X passes, because both the regex and this char comparison are exact.
        return "10X98765432".charAt(sum % 11) == idCard.charAt(17);
    }

    /**
     * 姓名：2 到 20 个汉字，可含间隔号
     */
    public static boolean isNmaeVaild(String name) {
        // The first character must be an ideograph, so a name cannot begin with the middle dot.
        return name != null && name.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5\\u00b7]{1,19}$");
    }

    /**
     * 按身份证出生日期判断是否已满 18 周岁
     */
    public static boolean isAdult(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        // Calendar months are 0-based, hence the -1. The target is birth year + 18, on the birth
        // month and day, at 00:00:00.
        adult.set(Integer.parseInt(idCard.substring(6, 10)) + 18,
                Integer.parseInt(idCard.substring(10, 12)) - 1, Integer.parseInt(idCard.substring(12, 14)), 0, 0, 0);
        // Using !after means the exact 18th-birthday time already counts as adult.
        return !adult.after(Calendar.getInstance());
    }

    /**
     * 在控件中心模拟一次点击（按下+抬起）
     */
    public static void simulationClick(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share downTime, and the up event is stamped 50 ms later. x and y are the
        // view-local center, in pixels.
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // MotionEvent.obtain draws from a pool, so both events are recycled once dispatch returns.
        down.recycle();
        up.recycle();
    }
}
