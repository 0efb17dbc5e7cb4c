package com.welmedex.ecomapp.model

import androidx.annotation.DrawableRes

/** A doctor shown on the exam landing page: name, credentials and portrait. */
class ExamDoctorInfo(val doctorName: String, val doctorCreds: String, @DrawableRes val imageResId: Int)
