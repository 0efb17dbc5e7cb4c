/*
 * Reads a prescription photo from disk on a background thread, then sends it as a JPEG body
 * through the REST service's asynchronous upload call. The counter goes up in onPreExecute and
 * comes down in finished, which each path reaches once: a read failure, an upload failure or a
 * reply. Subscribers always receive an ImageUploadResponse, with success false whenever no result
 * came back.
 */
package com.welmedex.ecomapp.tasks;

import android.os.AsyncTask;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.ImageUploadResponse;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Uploads the photo saved on disk under a prescription id: execute(prescriptionId, orderNumber).
 * RestSingleton.numberOfPhotosBeingUploaded counts the uploads under way; the outcome is posted as
 * an ImageUploadResponse.
 */
public class UploadImageTask extends AsyncTask<String, Void, byte[]> {

    /**
     * Set in doInBackground and read afterwards in onPostExecute and the upload callback.
     */
    private String prescriptionId;
    private String orderNumber;

    public UploadImageTask() {
        this(false, null);
    }

    /**
     * An exam's photo goes up the same way as any other.
     */
    public UploadImageTask(boolean isExam, String examVoucherToken) {
    }

    @Override
    protected void onPreExecute() {
        RestSingleton.numberOfPhotosBeingUploaded++;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        prescriptionId = params[0];
        // The order number is optional; with a single parameter it stays null.
        orderNumber = params.length > 1 ? params[1] : null;
        File image = ImageUtils.getImageFromDisk(prescriptionId);
        try {
            return Files.readAllBytes(image.toPath());
        } catch (IOException e) {
            // A null array makes onPostExecute report failure without calling the service.
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] imageBytes) {
        if (imageBytes == null) {
            finished(null);
            return;
        }
        RestSingleton.getInstance().getService().uploadPrescriptionImage(orderNumber, prescriptionId,
                new TypedByteArray("image/jpeg", imageBytes), new Callback<DataResult<ImageUploadResponse>>() {
                    @Override
                    public void success(DataResult<ImageUploadResponse> result, Response response) {
                        // A missing DataResult or a null result inside it both count as failure.
                        finished(result != null ? result.result : null);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        finished(null);
                    }
                });
    }

    private void finished(ImageUploadResponse response) {
        // Pairs with the increment in onPreExecute.
        RestSingleton.numberOfPhotosBeingUploaded--;
        if (response == null) {
            response = new ImageUploadResponse();
            response.success = false;
        }
        App.bus.post(response);
    }
}
