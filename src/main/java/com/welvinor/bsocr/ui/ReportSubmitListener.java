/*
 * Validates the report form before sending it, checking contact, then email presence, then email
 * format. The first check that fails focuses that field and shows a centered short toast, and only
 * when all pass is the soft keyboard hidden and submitReport called.
 */
package com.welvinor.bsocr.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.welvinor.bsocr.paparecipes.R;

class ReportSubmitListener implements View.OnClickListener {
    final ReportAcitivity activity;

    ReportSubmitListener(ReportAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming means a field of only spaces counts as empty; "  " gives length 0 and shows the
        // contact message.
        if (activity.contactsInput.getText().toString().trim().length() <= 0) {
            activity.contactsInput.requestFocus();
            Toast toast = Toast.makeText(activity,
                    R.string.report_check_field_contact_msg,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (activity.emailInput.getText().toString().trim().length() <= 0) {
            activity.emailInput.requestFocus();
            Toast toast = Toast.makeText(activity,
                    R.string.report_check_field_email_msg,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (!activity.isValidEmail(activity.emailInput.getText().toString())) {
            activity.emailInput.requestFocus();
            Toast toast = Toast.makeText(activity,
                    R.string.report_invalid_email_address_msg,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Only the focused field's window token is used to hide the keyboard, and at most one
            // of these three fields can hold focus.
            if (activity.contactsInput.isFocused()) {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.contactsInput.getWindowToken(), 0);
            }

            if (activity.emailInput.isFocused()) {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.emailInput.getWindowToken(), 0);
            }

            if (activity.descriptionInput.isFocused()) {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.descriptionInput.getWindowToken(), 0);
            }

            activity.submitReport();
        }
    }
}
