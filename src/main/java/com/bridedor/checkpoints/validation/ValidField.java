/*
 * Checks form input read from EditText fields: each method returns whether the field's current
 * text passes one rule (non-empty, minimum length, exact length, or a regex), and ValidMessgae
 * shows a short Toast through the Context given at construction.
 */
package com.bridedor.checkpoints.validation;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidField {

    private Context context;
    /**
     * A decimal number such as "12.5": digits on both sides of a decimal point.
     */
    private Pattern Pattern_TEXT = Pattern.compile("[0-9]+\\.[0-9]+");
    private Pattern Pattern_Email = Pattern.compile("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$");

    /**
     * Shared by both regex checks; each call replaces it with a matcher over the latest trimmed
     * text.
     */
    private Matcher matcher;

    public ValidField(Context c) {
        this.context = c;
    }

    public boolean ValidEmptyField(EditText editText) {

        String temp = editText.getText().toString();
        boolean valid;
        if (temp.isEmpty()) {
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    public boolean ValidPasswordField(EditText editText) {

        String temp = editText.getText().toString();

        boolean valid;
        if (temp.isEmpty()) {
            valid = false;
        } else if (temp.length() >= 6) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    public boolean ValidPhoneNumber(EditText editText) {
        String temp = editText.getText().toString();

        boolean valid;
        if (temp.isEmpty()) {
            valid = false;
        } else if (temp.length() >= 10 && temp.length() <= 10) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    public boolean CheckRegexPatternEmail(EditText edt) {

        String temp = edt.getText().toString().trim();
        matcher = Pattern_Email.matcher(temp);
        return matcher.matches();
    }

    public boolean CheckRegexPatternFieldText(EditText edt) {

        String temp = edt.getText().toString().trim();
        // matches() needs the whole string, so "12.5" passes while "12" or "12." fail.
        matcher = Pattern_TEXT.matcher(temp);
        return matcher.matches();
    }

    public void ValidMessgae(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
