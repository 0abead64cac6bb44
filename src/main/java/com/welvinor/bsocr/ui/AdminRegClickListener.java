/*
 * Handles the two buttons of the registration form in Hidden_AdminReg_Acitivity. Every click first
 * hides the soft keyboard. Submit then checks the name, company and contact fields in that order
 * and calls the activity's submit only when all three hold non-blank text; cancel closes the
 * activity.
 */
package com.welvinor.bsocr.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class AdminRegClickListener implements View.OnClickListener {
    /**
     * Held so the listener can read the form fields and call submit or finish on the activity.
     */
    final Hidden_AdminReg_Acitivity activity;

    AdminRegClickListener(Hidden_AdminReg_Acitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the view id is checked, so it goes away on cancel as well
        // as on submit.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        if (v.getId() == R.id.btnSubmit) {

            // Text is trimmed first, so a field holding only spaces counts as blank and ends the
            // chain at its toast.
            if (!activity.nameEdit.getText().toString().trim().isEmpty()
                    && activity.nameEdit.getText().toString().trim().length() > 0) {
                if (!activity.companyEdit.getText().toString().trim().isEmpty()
                        && activity.companyEdit.getText().toString().trim().length() > 0) {
                    if (!activity.contactEdit.getText().toString().trim().isEmpty()
                            && activity.contactEdit.getText().toString().trim().length() > 0) {
                        activity.submit();

                    } else {
                        // Only the first blank field in the order name, company, contact gets a
                        // toast; e.g. name and company filled but contact "  " shows the contact
                        // message and submit is not called.
                        Toast toast = Toast.makeText(activity,
                                R.string.hidden_check_field_contact_msg,
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(activity,
                            R.string.hidden_check_field_organization_msg,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            } else {
                Toast toast = Toast.makeText(activity,
                        R.string.hidden_check_field_name_msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } else if (v.getId() == R.id.btnCancel) {
            activity.finish();
        }

    }
}
