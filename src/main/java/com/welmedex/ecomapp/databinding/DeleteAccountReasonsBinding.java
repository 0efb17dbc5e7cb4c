/*
 * Inflates or wraps the delete_account_reasons layout and exposes its LinearLayout root and nine
 * required child views as final fields. Both inflate overloads end in bind. bind looks up each
 * child by resource id and calls the private constructor only when every lookup succeeds;
 * otherwise it throws, naming the first id it could not find. An instance holds only these
 * references, fixed at construction.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind because the constructor is private, so every built object has all
 * ten references set and never reassigned.
 */
public final class DeleteAccountReasonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView contentContainer;

    @NonNull
    public final Toolbar deleteAccountToolbar;

    @NonNull
    public final MaterialButton deleteMyAccountButton;

    /**
     * Declared as a plain View, so bind accepts any view class under this id; the other lookups
     * throw ClassCastException at assignment if their id names an unrelated class.
     */
    @NonNull
    public final View invisibleDeleteMyAccountButton;

    @NonNull
    public final TextView nevermindTextView;

    @NonNull
    public final EditText otherTextArea;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final RadioGroup radioButtonGroup;

    private DeleteAccountReasonsBinding(@NonNull LinearLayout rootView, @NonNull ScrollView contentContainer,
            @NonNull Toolbar deleteAccountToolbar, @NonNull MaterialButton deleteMyAccountButton,
            @NonNull View invisibleDeleteMyAccountButton, @NonNull TextView nevermindTextView,
            @NonNull EditText otherTextArea, @NonNull LinearLayout progressContainer,
            @NonNull TextView progressText, @NonNull RadioGroup radioButtonGroup) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.deleteAccountToolbar = deleteAccountToolbar;
        this.deleteMyAccountButton = deleteMyAccountButton;
        this.invisibleDeleteMyAccountButton = invisibleDeleteMyAccountButton;
        this.nevermindTextView = nevermindTextView;
        this.otherTextArea = otherTextArea;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.radioButtonGroup = radioButtonGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object bind received and cast, so the root and the fields belong to one
        // view tree.
        return rootView;
    }

    @NonNull
    public static DeleteAccountReasonsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from the root's
        // layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteAccountReasonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: parent still shapes the layout params, but the call
        // returns the layout's own root. A true attachToParent with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.delete_account_reasons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteAccountReasonsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Lookups run in alphabetical order of field name, so when several views are absent only
        // the first in that order is reported.
        missingId: {
            id = R.id.content_container;
            ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.delete_account_toolbar;
            Toolbar deleteAccountToolbar = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountToolbar == null) {
                break missingId;
            }

            id = R.id.delete_my_account_button;
            MaterialButton deleteMyAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteMyAccountButton == null) {
                break missingId;
            }

            id = R.id.invisibleDeleteMyAccountButton;
            View invisibleDeleteMyAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (invisibleDeleteMyAccountButton == null) {
                break missingId;
            }

            id = R.id.nevermind_text_view;
            TextView nevermindTextView = ViewBindings.findChildViewById(rootView, id);
            if (nevermindTextView == null) {
                break missingId;
            }

            id = R.id.other_text_area;
            EditText otherTextArea = ViewBindings.findChildViewById(rootView, id);
            if (otherTextArea == null) {
                break missingId;
            }

            id = R.id.progress_container;
            LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.radio_button_group;
            RadioGroup radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonGroup == null) {
                break missingId;
            }

            // Reached only after all nine lookups return non-null; rootView itself is never
            // checked, so a root that is not a LinearLayout throws ClassCastException here.
            return new DeleteAccountReasonsBinding((LinearLayout) rootView, contentContainer,
                    deleteAccountToolbar, deleteMyAccountButton, invisibleDeleteMyAccountButton,
                    nevermindTextView, otherTextArea, progressContainer, progressText,
                    radioButtonGroup);
        }
        // Example: if content_container and delete_account_toolbar are found but
        // delete_my_account_button is not, id is R.id.delete_my_account_button at the break, and
        // getResourceName gives the package:id/delete_my_account_button form, the XML name rather
        // than the field name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
