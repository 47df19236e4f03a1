package com.solvivia.app.utils;

import java.util.regex.Pattern;

public class ValidateUitl {

    /**
     * 手机号: 11 digits starting with 1 and a second digit from 3 to 9, e.g. 13812345678.
     */
    public static boolean validateMobileNumber(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
