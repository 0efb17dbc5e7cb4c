/*
 * Imports a contact's name, phone number and postal address from the device contacts and delivers
 * them to a caller's Handler. The caller checks isImportAvailable, opens the contact picker with
 * startImportIntent, and passes the returned Intent to populateModelWithIntentData. That method
 * reads each picked contact row, splits the display name, and optionally resolves phone numbers
 * before addresses. A single phone number or address goes straight to the handler as a Message
 * bundle, while several open a chooser dialog whose pick sends the same bundle keys. Phone bundles
 * carry only "phoneNumber" and address bundles carry the nine address keys, so the handler must
 * tell them apart by key.
 */
package com.welmedex.ecomapp.utils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ImportAddressHelper {
    /**
     * Returns true only when at least one activity can handle a contacts pick intent, and any
     * exception from the query leaves it false.
     */
    public static boolean isImportAvailable() {
        boolean isIntentSafe = false;
        PackageManager packageManager = App.context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            isIntentSafe = packageManager.queryIntentActivities(intent, 0).size() > 0;
        } catch (Exception e) {
        }
        return isIntentSafe;
    }

    public static void startImportIntent(final Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact comes back to this fragment's onActivityResult under request code
        // 5017.
        fragment.startActivityForResult(intent, 5017);
    }

    /**
     * The intent must be the picker result carrying the contact URI, and isPhoneAvailable decides
     * whether phone numbers are looked up at all.
     */
    public static void populateModelWithIntentData(final FragmentActivity activity, final Intent intent, final Handler handler, final boolean isPhoneAvailable) {
        ContentResolver cr = activity.getContentResolver();
        Cursor cur = cr.query(intent.getData(), null, null, null, null);
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String displayName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String defaultFirstName = "";
                String defaultLastName = "";
                if (displayName != null) {
                    // Splitting is on runs of whitespace, so "Mary Ann Smith" gives first name
                    // "Mary" and last name "Ann", later words are ignored, and a one-word name
                    // leaves the last name empty.
                    String[] names = displayName.split("\\s+");
                    if (names.length >= 1) {
                        defaultFirstName = names[0];
                    }
                    if (names.length >= 2) {
                        defaultLastName = names[1];
                    }
                } else {
                    // A contact with no display name only shows the error dialog and skips both
                    // the phone and the address lookup.
                    ActivityUtils.getErrorDialog(
                            activity,
                            activity.getString(R.string.error_importing),
                            activity.getString(R.string.error_importing_body)
                    ).show();
                    continue;
                }

                // The phone lookup runs first, so a single phone number reaches the handler before
                // any address message.
                if (isPhoneAvailable) {
                    populatePhone(activity, handler, cr, cur, id);
                }

                List<Address> addressList = getAddressesForContact(cr, id, defaultFirstName, defaultLastName);
                // Zero addresses sends nothing, exactly one goes straight to the handler, and two
                // or more open a chooser.
                if (addressList.size() == 1) {
                    Address address = addressList.get(0);
                    Bundle data = new Bundle();
                    // Any newline still in address1 is removed, as when the street value had four
                    // or more lines and was kept whole.
                    data.putString("address1", address.address1.replace("\n", ""));
                    // getAddressesForContact never assigns address2, addressId or country, so
                    // these carry whatever the Address object holds by default.
                    data.putString("address2", address.address2);
                    data.putString("addressId", address.addressId);
                    data.putString("city", address.city);
                    data.putString("country", address.country);
                    data.putString("firstName", address.firstName);
                    data.putString("lastName", address.lastName);
                    data.putString("postalCode", address.postalCode);
                    data.putString("state", address.state);

                    Message message = new Message();
                    message.setData(data);
                    // dispatchMessage runs the handler's handleMessage immediately on this thread
                    // instead of queueing the message.
                    handler.dispatchMessage(message);
                } else if (addressList.size() > 1) {
                    AddressDialogFragment dialog = new AddressDialogFragment(addressList, handler);
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.add(dialog, "phone_number_dialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        cur.close();
    }

    /**
     * Builds one Address per structured postal row of the contact. Null columns become empty
     * strings, and each address gets the display-name defaults as its first and last name.
     */
    private static List<Address> getAddressesForContact(ContentResolver cr, String id, String defaultFirstName, String defaultLastName) {
        Cursor addrCursor = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?",
                new String[]{id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                null
        );

        List<Address> addressList = new ArrayList<>();
        while (addrCursor.moveToNext()) {
            String addressStr = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
            String cityStr = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
            String stateStr = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
            String postalCodeStr = addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
            addrCursor.getString(addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
            if (addressStr == null) {
                addressStr = "";
            }
            if (cityStr == null) {
                cityStr = "";
            }
            if (stateStr == null) {
                stateStr = "";
            }
            if (postalCodeStr == null) {
                postalCodeStr = "";
            }

            // A multi-line street value: keep the street lines and, if no postal code is stored,
            // take the last token of the final line as the postal code.
            String[] addressLines = addressStr.split("\\r?\\n");
            // With two lines, the first is the street, so "12 Oak St" / "Springfield IL 62704"
            // gives postal code "62704" when none is stored. The last line needs at least three
            // tokens, so "Springfield 62704" keeps the postal code empty.
            if (addressLines.length == 2) {
                addressStr = addressLines[0];
                String[] secondLine = addressLines[1].split("\\s+");
                if (secondLine.length >= 3 && postalCodeStr.equals("")) {
                    postalCodeStr = secondLine[secondLine.length -1];
                }
            } else if (addressLines.length == 3) {
                // The first two lines are joined with no separator, so "Unit 4" and "12 Oak St"
                // become "Unit 412 Oak St". Values with one line, or four or more, keep the whole
                // street text.
                addressStr = addressLines[0] + addressLines[1];
                String[] secondLine = addressLines[2].split("\\s+");
                if (secondLine.length >= 3 && postalCodeStr.equals("")) {
                        postalCodeStr = secondLine[secondLine.length -1];
                    }
            }

            Address address = new Address();
            address.address1 = addressStr;
            address.city = cityStr;
            // Locale.US keeps the upper-casing the same whatever the device locale is.
            address.state = stateStr.toUpperCase(Locale.US);
            address.postalCode = postalCodeStr;
            address.firstName = defaultFirstName;
            address.lastName = defaultLastName;

            addressList.add(address);
        }
        addrCursor.close();
        return addressList;
    }

    private static void populatePhone(final FragmentActivity activity, final Handler handler, ContentResolver cr, Cursor cur, String id) {
        // HAS_PHONE_NUMBER is read as a string and parsed, and zero skips the phone query
        // entirely.
        int hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
        if (hasPhone > 0) {
            Cursor phoneCursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { id },
                    null);

            // The TreeSet drops numbers that format the same and sorts the rest, so the chooser
            // lists each number once, in string order.
            SortedSet<String> phoneNumbers = new TreeSet<>();
            while (phoneCursor.moveToNext()) {
                String numberString = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Only digits and dots are kept, then only the last 10 characters, so "+1 (555)
                // 123-4567" becomes "15551234567" and then "5551234567".
                String normalizedNumberString = numberString.replaceAll("[^0-9.]", "");
                if (normalizedNumberString.length() > 10) {
                    normalizedNumberString = normalizedNumberString.substring(normalizedNumberString.length() - 10, normalizedNumberString.length());
                }
                // The number is formatted for the device locale's country for display in the
                // chooser.
                phoneNumbers.add(PhoneNumberUtils.formatNumber(normalizedNumberString, Locale.getDefault().getCountry()));
            }
            phoneCursor.close();

            if (phoneNumbers.size() == 1) {
                Bundle data = new Bundle();
                // Formatting is stripped again, so the handler receives only digits and dots.
                data.putString("phoneNumber", phoneNumbers.first().replaceAll("[^0-9.]", ""));
                Message message = new Message();
                message.setData(data);
                handler.dispatchMessage(message);
            } else if (phoneNumbers.size() > 1) {
                PhoneNumberDialogFragment dialog = new PhoneNumberDialogFragment(phoneNumbers, handler);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "phone_number_dialog");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the phone numbers as a list and sends the tapped one, stripped to digits and dots, to
     * the handler under "phoneNumber".
     */
    public static class PhoneNumberDialogFragment extends DialogFragment {
        String[] phoneNumbers;
        Handler handler;

        /**
         * A fragment built with this constructor has null phoneNumbers and handler.
         */
        public PhoneNumberDialogFragment() {
        }

        public PhoneNumberDialogFragment(Set<String> phoneNumbers, Handler handler) {
            // The array follows the set's iteration order, and the index of the tapped item maps
            // straight back into this array.
            this.phoneNumbers = phoneNumbers.toArray(new String[phoneNumbers.size()]);
            this.handler = handler;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getActivity().getString(R.string.choose_phone_number))
                    .setItems(phoneNumbers, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Bundle data = new Bundle();
                            data.putString("phoneNumber", phoneNumbers[i].replaceAll("[^0-9.]", ""));
                            Message message = new Message();
                            message.setData(data);
                            handler.dispatchMessage(message);
                        }
                    })
                    .create();
            // Touching outside closes the dialog without sending any message.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Lists the contact's addresses and sends the tapped one to the handler with the same nine
     * keys as the single-address path.
     */
    public static class AddressDialogFragment extends DialogFragment {
        List<Address> addressesForContact;
        Handler handler;

        public AddressDialogFragment() {
        }

        public AddressDialogFragment(List<Address> addressesForContact, Handler handler) {
            this.addressesForContact = addressesForContact;
            this.handler = handler;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] addressArray = new String[addressesForContact.size()];
            for (int i = 0; i < addressesForContact.size(); i++) {
                // Labels come from Address.toString and share their indices with
                // addressesForContact, so the click index picks the matching address.
                addressArray[i] = addressesForContact.get(i).toString();
            }
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getActivity().getString(R.string.choose_address))
                    .setCancelable(true)
                    .setItems(addressArray, (dialogInterface, i) -> {
                        Address address = addressesForContact.get(i);
                        Bundle data = new Bundle();
                        data.putString("address1", address.address1);
                        data.putString("address2", address.address2);
                        data.putString("addressId", address.addressId);
                        data.putString("city", address.city);
                        data.putString("country", address.country);
                        data.putString("firstName", address.firstName);
                        data.putString("lastName", address.lastName);
                        data.putString("postalCode", address.postalCode);
                        data.putString("state", address.state);
                        Message message = new Message();
                        message.setData(data);
                        handler.dispatchMessage(message);
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

}
