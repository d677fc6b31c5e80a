package com.norsavel.cms.jtc.service;

import java.util.regex.Pattern;

/**
 * Push helpers.
 */
public class ExampleUtil {
    /**
     * Push tags and aliases: letters (Chinese too), digits and _ ! @ # $ & * + = . |, as the push service takes them.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return TAG_ALIAS.matcher(s).matches();
    }
}
