/*
 * Checks the text of EditText fields against per-field rules and returns true when the text
 * passes. On failure each check sets an error message on the field, and all but validate_password
 * also mark the field focusable. The caller decides what to do with the result. The static isValid
 * wrappers create a throwaway instance per call, which behaves the same because the class has no
 * fields.
 */
package com.gartelor.ahasolar.config;

import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Order matters: emptiness first, then a length of at least 6, then equality. So a 5-character
     * password that matches its confirmation still fails on length, and since nothing is trimmed,
     * six spaces pass the length check. Only the first failing field gets an error.
     */
    public boolean validate_password(EditText Password, EditText ConfirmPassword) {
        String password = Password.getText().toString();
        String confirm_pass = ConfirmPassword.getText().toString();

        boolean flg = true;
        if (password.equals("")) {
            Password.setError("Please Enter Password");
            flg = false;
        } else if (password.length() >= 6) {
            if (password.equals(confirm_pass)) {
                flg = true;
            } else {
                ConfirmPassword.setError("Password Do Not Match");
                flg = false;
            }
        } else {
            Password.setError("Minimum 6 Charactors Required");
            flg = false;
        }

        return flg;
    }

    /**
     * Requires exactly 12 characters that also match Patterns.PHONE, which accepts digits with
     * optional separators such as spaces or dashes; empty and wrong input get the same message.
     */
    public boolean validate_aadaar(EditText adharcard) {
        String aadhar = adharcard.getText().toString();
        boolean flg = true;
        if (aadhar.equals("")) {
            adharcard.setError("Please Enter 12 Digit Adharcard Number");
            adharcard.setFocusable(true);
            flg = false;
        } else if (aadhar.length() == 12 && Patterns.PHONE.matcher(aadhar).matches()) {
            flg = true;
        } else {
            adharcard.setError("Please Enter 12 Digit Adharcard Number");
            adharcard.setFocusable(true);
            flg = false;
        }
        return flg;
    }

    public boolean validate_companyName(EditText companyname) {

        boolean flg = true;
        // Trimmed first, so whitespace-only input counts as empty; this is the only check that
        // also requests focus.
        String c_name = companyname.getText().toString().trim();

        if (c_name.equals("")) {
            flg = false;
            companyname.setError("Please enter Company Name");
            companyname.setFocusable(true);
            companyname.requestFocus();

        } else {
            flg = true;
        }
        return flg;
    }

    public boolean validate_email(EditText Email) {

        boolean flg = true;
        String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        // The untrimmed text is matched, so surrounding spaces fail; the trim below only chooses
        // between the two messages.
        Matcher matcher = pattern.matcher(Email.getText().toString());
        boolean result = matcher.matches();
        if (!result) {
            if (Email.getText().toString().trim().equalsIgnoreCase("")) {
                Email.setError("Please Enter Email");
            } else {
                Email.setError("Invalid Email Address");
            }
            Email.setFocusable(true);
            flg = false;
        } else {
            flg = true;
        }

        return flg;
    }

    public boolean validate_phoneNumber(EditText Phone) {

        String phone = Phone.getText().toString();
        boolean flg = true;
        if (phone.equals("")) {
            Phone.setError("Please Enter Phone Number");
            Phone.setFocusable(true);
            flg = false;
        } else if (phone.length() == 10 && Patterns.PHONE.matcher(phone).matches()) {
            flg = true;
        } else {
            Phone.setError("Please Enter 10 Digit Mobile Number");
            flg = false;
            Phone.setFocusable(true);
        }
        return flg;
    }

    public boolean validate_panCard(EditText pancard) {
        String aadhar = pancard.getText().toString();
        boolean flg = true;
        if (aadhar.equals("")) {
            pancard.setError("Please Enter valid pan card Number");
            pancard.setFocusable(true);
            flg = false;
        } else if (aadhar.length() >= 10) {
            Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher matcher = pattern.matcher(aadhar);
            if (matcher.matches()) {
                flg = true;
            } else {
                pancard.setError("Please Enter valid pan card Number");
                pancard.setFocusable(true);
                flg = false;
            }
        } else {
            pancard.setError("Please Enter valid pan card Number");
            flg = false;
            pancard.setFocusable(true);
        }
        return flg;
    }

    public boolean validate_pincode(EditText Pincode) {
        String pin = Pincode.getText().toString();
        boolean flg = true;
        if (pin.equals("")) {
            Pincode.setError("Please Enter valid pincode Number");
            Pincode.setFocusable(true);
            flg = false;
        } else if (pin.length() >= 6 && Patterns.PHONE.matcher(pin).matches()) {
            flg = true;
        } else {
            Pincode.setError("Please Enter valid pincode Number");
            flg = false;
            Pincode.setFocusable(true);
        }
        return flg;
    }

    public boolean validate_chequeNo(EditText chequeNumber) {
        String cheque = chequeNumber.getText().toString();
        boolean flg = true;
        if (cheque.equals("")) {
            chequeNumber.setError("Please Enter valid cheque Number");
            chequeNumber.setFocusable(true);
            flg = false;
        } else if (cheque.length() >= 6 && Patterns.PHONE.matcher(cheque).matches()) {
            flg = true;
        } else {
            chequeNumber.setError("Please Enter valid cheque Number");
            flg = false;
            chequeNumber.setFocusable(true);
        }
        return flg;
    }

    public static boolean isValidEmail(EditText email) {
        return new InputValidator().validate_email(email);
    }

    public static boolean isValidMobile(EditText phone) {
        return new InputValidator().validate_phoneNumber(phone);
    }

    public static boolean isValidPincode(EditText pincode) {
        return new InputValidator().validate_pincode(pincode);
    }

    public static boolean isValidAadhar(EditText adharcard) {
        return new InputValidator().validate_aadaar(adharcard);
    }

    public static boolean isValidPan(EditText pancard) {
        return new InputValidator().validate_panCard(pancard);
    }

    public static boolean isValidCheque(EditText chequeNumber) {
        return new InputValidator().validate_chequeNo(chequeNumber);
    }
}
