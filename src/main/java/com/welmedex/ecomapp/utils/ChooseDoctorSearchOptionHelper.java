/*
 * Turns a contact picked from the address book into a digits-only phone number and hands it to the
 * fragment's event handler for a doctor search. The contact Uri is queried first, then that
 * contact's phone rows. A single number is searched directly, several numbers go to a choice
 * dialog, and a contact without a phone gets an alert whose OK asks the handler to start the
 * address book import again.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.AbstractChooseDoctorSearchOptionFragment;

import java.util.ArrayList;

public class ChooseDoctorSearchOptionHelper {

    /**
     * data is the result Intent of a contact pick; a null Intent, or one without a Uri, does
     * nothing. Each row of the contact cursor is handled in turn, so the handler is reached once
     * per row.
     */
    public static void getNumberFromContact(Activity activity, Intent data, AbstractChooseDoctorSearchOptionFragment.ChooseDoctorEventHandler handler) {
        Uri contactData = (data == null) ? null : data.getData();
        if (contactData != null) {
            Cursor c = activity.getContentResolver().query(contactData, null, null, null, null);
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is read as a string, and only the exact value "1" leads to the
                // phone lookup; any other value shows the no-phone alert.
                if (hasPhone.equals("1")) {
                    // Phone rows are selected by CONTACT_ID, with the contact id bound as a
                    // selection argument rather than joined into the query text.
                    Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
                    ArrayList<CharSequence> phoneNumberList = new ArrayList<>();
                    while (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneNumber = cleanPhoneNumber(phoneNumber);
                        phoneNumberList.add(phoneNumber);
                    }
                    phones.close();
                    // Exactly one number skips the dialog; every other count, including none, goes
                    // to the choice list.
                    if (phoneNumberList.size() == 1) {
                        String contactNumber = phoneNumberList.get(0).toString();
                        handler.searchDoctorByPhoneNumber(contactNumber);
                    } else {
                        getNumberFromListAlert(activity, phoneNumberList, handler);
                    }
                } else {
                    alertNoPhoneNumber(activity, handler);
                }
            }
            c.close();
        }
    }

    /**
     * Keeps only characters that Character.isDigit accepts, so "(555) 123-4567" becomes
     * "5551234567"; an input with no digits yields an empty string.
     */
    private static String cleanPhoneNumber(String phoneNumber) {
        StringBuilder newPhoneNumber = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char c = phoneNumber.charAt(i);
            if (Character.isDigit(c)) newPhoneNumber.append(c);
        }
        phoneNumber = newPhoneNumber.toString();
        return phoneNumber;
    }

    private static void alertNoPhoneNumber(Activity activity, final AbstractChooseDoctorSearchOptionFragment.ChooseDoctorEventHandler handler) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.no_phone_number));
        alert.setMessage(activity.getString(R.string.no_phone_number_message));
        // OK asks the handler to reopen the address book import so another contact can be picked;
        // Cancel only dismisses the dialog.
        alert.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.handleImportDoctorFromAddressBook();
            }
        });
        alert.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    private static void getNumberFromListAlert(Activity activity, ArrayList<CharSequence> numberList, final AbstractChooseDoctorSearchOptionFragment.ChooseDoctorEventHandler handler) {
        // The list is copied to a final array so the click callback can map the tapped position
        // which back to its number.
        final CharSequence[] listItems = numberList.toArray(new CharSequence[numberList.size()]);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.select_phone));
        alert.setItems(listItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String contactNumber = listItems[which].toString();
                handler.searchDoctorByPhoneNumber(contactNumber);
            }
        });
        alert.create().show();
    }
}
