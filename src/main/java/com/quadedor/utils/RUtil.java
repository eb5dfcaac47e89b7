/*
 * Builds random strings of digits or of lowercase letters.
 */
package com.quadedor.utils;

import java.util.Random;

/**
 * 随机工具类
 */
public class RUtil {


    /**
     * The first digit is firstNum when it is non-null and non-zero, and a random 1-9 otherwise, so
     * the result never starts with 0. bitNum-1 digits follow, e.g. (null, 4) gives something like
     * 7302.
     */
    public static String rNumStr(Integer firstNum, int bitNum) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        sb.append((firstNum == null || firstNum == 0) ? random.nextInt(9) + 1 : firstNum);
        for (int i = 0; i < bitNum - 1; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static String rCharStr(String prefix, int bitNum) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(prefix)) {
            sb.append(prefix);
        }
        for (int i = 0; i < bitNum; i++) {
            // Math.random()*26 truncates to 0-25; adding 97, the code of 'a', gives 'a' through
            // 'z'.
            sb.append((char) ((int) (Math.random() * 26) + 97));
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        String str = rNumStr(null, 4);
        System.out.println(str);
    }

}
