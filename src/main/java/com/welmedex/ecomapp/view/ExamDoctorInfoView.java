/*
 * Builds the doctor row once, in its constructor. The layout is inflated into this frame, the two
 * text fields are filled from the given strings, and Picasso fetches the photo.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welmedex.ecomapp.databinding.ExamDoctorInfoBinding;
import com.squareup.picasso.Picasso;

/**
 * One doctor of the exam's doctor list: photo, name with specialty, and license number.
 */
public class ExamDoctorInfoView extends FrameLayout {

    public ExamDoctorInfoView(Activity activity, String doctorText, String profileImageUrl, String licenseNumber) {
        super(activity);
        ExamDoctorInfoBinding binding = ExamDoctorInfoBinding.inflate(LayoutInflater.from(activity), this, true);
        binding.doctorInfoName.setText(doctorText);
        binding.licenseNumber.setText(licenseNumber);
        // A null or empty URL makes no image request, so the image view keeps what its layout
        // gives it.
        if (profileImageUrl != null && !profileImageUrl.isEmpty()) {
            Picasso.with(getContext()).load(profileImageUrl).into(binding.doctorInfoImage);
        }
    }
}
