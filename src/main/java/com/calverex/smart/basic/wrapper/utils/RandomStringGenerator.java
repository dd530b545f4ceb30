/*
 * Builds random strings of digits and lowercase ASCII letters, either at the default length of 16
 * or at a length the caller picks. Each character is drawn independently from the 36-symbol set.
 */
package com.calverex.smart.basic.wrapper.utils;

import java.util.Random;

public class RandomStringGenerator {

    private static final int DEFAULT_LENGTH = 16;// 默认长度

    /**
     * 生成随机字符串（默认长度）
     *
     * @return 生成的随机字符串
     */
    public static String generateRandomRtId() {
        return generateRandomRtId(DEFAULT_LENGTH);
    }

    /**
     * 生成指定长度的随机字符串
     *
     * @param length 指定的字符串长度
     * @return 生成的随机字符串
     */
    public static String generateRandomRtId(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        // A negative length throws NegativeArraySizeException here, and a length of zero returns
        // an empty string.
        StringBuilder randomString = new StringBuilder(length);
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            int index = random.nextInt(chars.length());
            char randomChar = chars.charAt(index);
            randomString.append(randomChar);
        }

        return randomString.toString();
    }
}
