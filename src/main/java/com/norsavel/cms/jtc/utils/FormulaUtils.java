package com.norsavel.cms.jtc.utils;

import com.norsavel.lib_commons.utils.Logger;

/**
 * Works out the checklist formulas once their {n} placeholders are filled with numbers:
 * + - * / and brackets over decimal numbers, e.g. "(2+3)*1.5" gives 7.5. A left side such as
 * "x=" is skipped.
 */
public class FormulaUtils {
    private final String text;
    private int pos;

    private FormulaUtils(String text) {
        this.text = text;
    }

    /**
     * The value of the formula; 0 (and a log line) when it is not a plain arithmetic expression.
     * A division by zero gives Infinity or NaN, as double arithmetic does.
     */
    public static double formulaCalc(String formula) {
        if (formula == null) {
            return 0;
        }
        String expression = formula.substring(formula.lastIndexOf('=') + 1).replaceAll("\\s+", "");
        FormulaUtils parser = new FormulaUtils(expression);
        try {
            double value = parser.sum();
            if (parser.pos != expression.length()) {
                throw new IllegalArgumentException("Unexpected '" + expression.charAt(parser.pos) + "'");
            }
            return value;
        } catch (RuntimeException e) {
            Logger.e("formulaCalc", "Can't work out \"" + formula + "\": " + e.getMessage());
            return 0;
        }
    }

    private double sum() {
        double value = product();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '+') {
                pos++;
                value += product();
            } else if (c == '-') {
                pos++;
                value -= product();
            } else {
                break;
            }
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '*' || c == '×') {
                pos++;
                value *= factor();
            } else if (c == '/' || c == '÷') {
                pos++;
                value /= factor();
            } else {
                break;
            }
        }
        return value;
    }

    private double factor() {
        if (pos >= text.length()) {
            throw new IllegalArgumentException("Missing number");
        }
        char c = text.charAt(pos);
        if (c == '+') {
            pos++;
            return factor();
        }
        if (c == '-') {
            pos++;
            return -factor();
        }
        if (c == '(') {
            pos++;
            double value = sum();
            if (pos >= text.length() || text.charAt(pos) != ')') {
                throw new IllegalArgumentException("Missing ')'");
            }
            pos++;
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("Unexpected '" + c + "'");
        }
        return Double.parseDouble(text.substring(start, pos));
    }
}
