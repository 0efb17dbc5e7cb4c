/*
 * Holds a doctor list by reference, an int start index and a request id string, all public and
 * unchecked.
 */
package com.welmedex.ecomapp.events;

import com.welmedex.ecomapp.model.Doctor;
import java.util.ArrayList;

public class DoctorsAvailable {
	public ArrayList<Doctor> doctors;
	public int startIndex;
	public String requestId;

	public DoctorsAvailable(ArrayList<Doctor> doctors, int startIndex, String requestId) {
		this.doctors = doctors;
		this.startIndex = startIndex;
		this.requestId = requestId;
	}
}
