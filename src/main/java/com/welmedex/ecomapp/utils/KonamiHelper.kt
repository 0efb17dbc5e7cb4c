/*
 * Counts rapid taps and posts KonamiCodeUnlockedEvent on the app bus when the sixth tap arrives in
 * quick succession. The tap count and the previous tap time are shared companion state, so every
 * caller feeds the same sequence.
 */
package com.welmedex.ecomapp.utils

import android.util.Log

import com.welmedex.ecomapp.application.App

import java.util.Date

class KonamiHelper{

    companion object {

        private const val INPUT_DELAY_MS = 150L

        private const val tapsRequiredToUnlock = 6

        /**
         * Number of taps in the current run; it is reset to 1 when a tap comes too late.
         */
        private var currentTaps = 0

        /**
         * Holds 0 until the first tap; every later tap is timed against it.
         */
        private var lastInputTime = 0L

        /**
         * Example: taps 100 ms apart raise the count 1, 2 … 6, and the event posts on the sixth. A
         * 200 ms gap restarts the count at 1.
         */
        fun addInput(){
            val currentTime = Date().time
            // The zero check treats the very first tap as on time, so it counts as tap one.
            if((currentTime - lastInputTime) > INPUT_DELAY_MS && lastInputTime != 0L){
                clearCode()
            } else {
                currentTaps++
                checkIfUnlocked()
            }
            lastInputTime = currentTime
        }

        private fun checkIfUnlocked(){
            // The event posts only when the count equals exactly six, so further quick taps after
            // that post nothing more.
            if(currentTaps == tapsRequiredToUnlock){
                Log.d("KonamiHelper", "Unlocked!!!!")
                App.bus.post(KonamiCodeUnlockedEvent())
            } else {
                Log.d("KonamiHelper", "Good")
            }
        }

        // A late tap restarts the sequence, counting itself as the first tap
        private fun clearCode(){
            Log.d("KonamiHelper", "_______")
            lastInputTime = 0
            currentTaps = 1
        }
    }

    class KonamiCodeUnlockedEvent()
}
