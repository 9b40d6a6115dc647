/*
 * Static checks on an EditText's text, mostly after trimming; the validate methods return true
 * when the input fails, so true calls for an error.
 */
package com.welvirio.utility;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on the text of input fields; each validate method answers true when the rule is broken.
 */
public class UtilsValidation {

    public static String trimString(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static boolean validateEmptyEditText(EditText editText) {
        return trimString(editText).isEmpty();
    }

    public static boolean validateEmail(EditText editText) {
        // An empty field does not match either, so it also gives true.
        return !Patterns.EMAIL_ADDRESS.matcher(trimString(editText)).matches();
    }

    public static boolean validatePasswordNoBlankSpaces(EditText editText) {
        // The text is not trimmed, so leading or trailing spaces count. (?s) lets .* cross line
        // breaks, so matches() can span text of several lines.
        return editText.getText() != null && editText.getText().toString().matches("(?s).*\\s.*");
    }

    public static boolean matchNewAndConfirmPassword(EditText newPassword, EditText confirmPassword) {
        // This is true when the two trimmed texts are equal, the opposite sense of the validate
        // methods.
        return trimString(newPassword).equals(trimString(confirmPassword));
    }
}
