package com.bridedor.checkpoints.helper;

/**
 * Writes numbers with Arabic-Indic digits: '0'..'9' (48..57) become U+0660..U+0669 (1632..1641)
 * by adding 1584. Other characters, such as a minus sign, pass through unchanged.
 */
public class ConvertNumbersEngAR {

    public String convertToArabic(int number) {
        return convertDigits(String.valueOf(number));
    }

    public String convertToArabicDate(long number) {
        return convertDigits(String.valueOf(number));
    }

    private String convertDigits(String input) {
        char[] numArray = input.toCharArray();
        StringBuilder num = new StringBuilder();

        for (char digit : numArray) {
            int code = (int) digit;
            if (code >= 48 && code <= 57) {
                code = code + 1584;
            }
            num.append((char) code);
        }

        return num.toString();
    }
}
