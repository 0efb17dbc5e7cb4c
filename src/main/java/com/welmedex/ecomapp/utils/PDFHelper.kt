/*
 * Downloads a PDF on a new background thread into the app's first external documents directory
 * under one fixed file name, then hands it to a viewer app. downloadFile copies the whole response
 * into the file, and viewPdf exposes it through a FileProvider content URI with an ACTION_VIEW
 * intent.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Intent
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class PDFHelper {

    companion object {
        fun downloadPDFFromUrl(activity: Activity, url: String) {
            Thread {
                val docsFolders = ContextCompat.getExternalFilesDirs(activity, Environment.DIRECTORY_DOCUMENTS)
                val file = File(docsFolders[0], "OutOfNetworkForm4.pdf")
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                downloadFile(url, file)
                viewPdf(activity, file)
            }.start()
        }

        private fun viewPdf(activity: Activity, file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            // Gives the receiving viewer read access to the content URI, which it could not open
            // otherwise.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".provider"; otherwise getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file)
            intent.setDataAndType(uri, "application/pdf")
            activity.startActivity(intent)
        }

        private fun downloadFile(remoteUrl: String, file: File) {
            try {
                val url = URL(remoteUrl)
                val urlConnection: HttpURLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                urlConnection.connect()

                // Opening the stream truncates the file, so each download replaces the previous
                // copy. readBytes holds the whole body in memory before it is written.
                FileOutputStream(file.path).use {
                    it.write(urlConnection.inputStream.readBytes())
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
