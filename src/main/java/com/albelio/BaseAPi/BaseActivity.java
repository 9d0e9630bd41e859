/*
 * Base screen that runs HTTP requests on an AsyncTask and reports the outcome through
 * IBaseApiResponse. A subclass calls startApiCall with a positional argument array, which shows a
 * blocking progress dialog and starts BackgroundAsyncTask. onPostExecute then hides the dialog and
 * routes the body to apiResponse or to requestTimeout. The latest argument array is kept in
 * mRequest so a request cancelled by onStop can be replayed on restart. Device fields filled in
 * onCreate are static and shared by every screen, and here they are read only by log lines.
 */
package com.albelio.BaseAPi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.albelio.Application.MyWallpaperApplication;
import com.albelio.Interface.IBaseApiResponse;
import com.albelio.Utils.AppLog;
import com.albelio.Utils.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getName();
    /**
     * Only one dialog is tracked; showing a new one dismisses the old one first.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds only the newest task; each startApiCall replaces it, so onStop can cancel only that
     * one.
     */
    private BackgroundAsyncTask mBgTask = null;
    /**
     * Arguments of the latest startApiCall, reused unchanged when the request is replayed.
     */
    private Object[] mRequest;
    public static String titleName = "";
    Context mcontext;
    Context context;
    private SharedPreferences sharedPreferences;
    private String sessionId, sessionVal;
    private int theme;
    static String manufacturer;
    static String appversion;
    static String connectioType;
    static String deviceType;
    static String devicebrand;
    static String Model;
    static String osVersion;
    private static Dialog dialogs;
    public static String TimeOut ;

    @Override
    public void onStop() {
        AppLog.e(TAG, "=======onStop========");
        // Cancelling with interruption stops the network wait; onPostExecute then never runs, so
        // the caller gets no callback for that request and onCancelled only hides the dialog.
        if (mBgTask != null) {
            if (mBgTask.getStatus() == AsyncTask.Status.RUNNING)
                mBgTask.cancel(true);
        }
        super.onStop();
    }

    /** A request that onStop cancelled is sent again when the screen comes back. */
    @Override
    public void onRestart() {
        super.onRestart();
        // isCancelled is true only when onStop caught the task still running; a finished task is
        // left alone, so a completed request is not sent twice.
        if (mBgTask != null && mBgTask.isCancelled()) {
            startApiCall(mRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Static, so the values written by any screen's onCreate are seen by all of them,
        // including the worker thread's log lines.
        manufacturer = Build.MANUFACTURER;
        Model = Build.MODEL;
        devicebrand = Build.BRAND;
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceType = "Android";
    }

    /**
     * Arguments by position: 0 method name ("post", "get", "simple_post", "delete" or "put", any
     * case), 1 progress message, 2 body object, 3 a Context that must also implement
     * IBaseApiResponse, 4 the int request code, 5 the service path, or the full URL for "get". A
     * wrong type or a short array fails with a cast or index exception before anything is sent.
     */
    public void startApiCall(Object... sender) {
        mRequest = sender;
        context = (Context) sender[3];
        IBaseApiResponse iBaseApiResponse = (IBaseApiResponse) context;
        int requestType = (int) sender[4];
        if (utils.isNetworkAvailable()) {
            String requestMethod = (String) sender[0];
            String serviceType = (String) sender[5];
            String progressMsg = (String) sender[1];
            if (utils.isNetworkAvailable()) {
                showProgressDialog(context, progressMsg);
                mBgTask = new BackgroundAsyncTask(iBaseApiResponse, requestType);
                // Reordered for the task: service path first, method name second, body third, the
                // layout doInBackground reads.
                mBgTask.execute(serviceType, requestMethod, sender[2]);
            }
        } else {
            // Without network the caller is told at once through requestTimeout, with no dialog
            // and no task.
            iBaseApiResponse.requestTimeout(requestType);
        }


    }
    /*----------------------------------------
 * Name  : showProgressDialog
 * Input  : String message : message you want to display to user
 * Purpose : Show Progress Dialog using a string messge
 -----------------------------------------*/
    public void showProgressDialog(Context con, String message) {
        AppLog.e(TAG, "===showProgressDialog===");
        // An empty message shows no dialog, so passing "" runs a request with no dialog;
        // hideProgressDialog still works then because it checks for null.
        if ("".equals(message))
            return;
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Not cancelable, so back does not close it; it goes away only through hideProgressDialog,
        // on a result or on cancel.
        mProgressDialog = ProgressDialog.show(con, "", message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Cleared so the next show builds a fresh dialog.
        mProgressDialog = null;
    }
    /**
     * Inner, non-static task, so it can call the activity's hideProgressDialog and it holds the
     * activity until it ends.
     */
    class BackgroundAsyncTask extends AsyncTask<Object, Void, Object[]> {
        private IBaseApiResponse objIBaseApiResponse = null;
        private int requestCode = -1;
        public BackgroundAsyncTask(IBaseApiResponse objIBaseApiResponse, int requestCode) {
            this.objIBaseApiResponse = objIBaseApiResponse;
            this.requestCode = requestCode;
        }

        @Override
        protected Object[] doInBackground(Object... requestObjects) {
            // Returns a two-item array of body text and request code when a body was read. Any
            // failure, an unknown method name, a 401 reply (429 for get) or a timeout gives null
            // instead, which onPostExecute turns into requestTimeout.
            HttpURLConnection httpcon = null;
            String result = null;
            String sUrl = null;
            String type = (String) requestObjects[1];
            if (type.equalsIgnoreCase("post")) {
                try {
                    // Paths for post, simple_post, delete and put are appended to the server URL;
                    // only get takes a full URL.
                    sUrl = MyWallpaperApplication.getServerURL() + requestObjects[0];
                    AppLog.i(TAG, "URL=>" + sUrl);
                    Gson gson = new Gson();
                    // The body object becomes JSON through Gson and is sent as UTF-8 bytes.
                    String json = gson.toJson(requestObjects[2]);
                    try {
                        // Milliseconds: 10 s to connect and 5 s between reads; a timeout lands in
                        // the inner catch and the method falls through to return null.
                        int readTime=5000;
                        int connectTimeout=10000;
                        URL url = new URL(sUrl);
                        HttpURLConnection postconnection = (HttpURLConnection) url.openConnection();
                        postconnection.setRequestProperty("Content-Type", "application/json");
                        postconnection.setReadTimeout(readTime);
                        postconnection.setConnectTimeout(connectTimeout);
                        postconnection.setRequestMethod("POST");
                        postconnection.setDoInput(true);
                        postconnection.setDoOutput(true);
                        postconnection.setUseCaches(true);
                        // Opening the output stream connects, so every setting above must come
                        // before it.
                        DataOutputStream wr = new DataOutputStream(postconnection.getOutputStream());
                        wr.write(json.getBytes("UTF-8"));
                        wr.flush();
                        wr.close();
                        AppLog.e("Device Information",
                                devicebrand + " " + deviceType + " " + osVersion);
                        // For any status of 400 or more other than 401, getInputStream throws an
                        // IOException, which the outer catch logs, so a body is read only on a
                        // reply below 400.
                        if (postconnection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            InputStream in = postconnection.getInputStream();
                            if (in != null) {
                                BufferedReader reader = new BufferedReader(
                                        new InputStreamReader(in));
                                result = readAll(reader);
                                Object[] response = new Object[2];
                                response[0] = result;
                                response[1] = requestCode;
                                return response;
                            }
                        }
                    } catch (SocketTimeoutException se) {
                    }
                } catch (Exception ex) {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.dismiss();
                    }
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + ex);
                }
            } else if (type.equalsIgnoreCase("get")) {
                AppLog.i(TAG, "GET");
                try {
                    // Get uses the caller's string as the whole URL; no server prefix is added.
                    sUrl = (String) requestObjects[0];
                    AppLog.i(TAG, "URL=>" + sUrl);
                    URL url = new URL(sUrl);
                    httpcon = (HttpURLConnection) url.openConnection();
                    httpcon.setRequestProperty("Content-Type", "application/json");
                    httpcon.setRequestMethod("GET");
                    // 100000 ms between reads, and no connect timeout is set, so the connection's
                    // default applies.
                    httpcon.setReadTimeout(100000);
                    httpcon.setDoInput(true);
                    httpcon.setUseCaches(false);
                    httpcon.connect();
                    // A 429 reply is skipped without reading and ends in requestTimeout; other
                    // error statuses throw from getInputStream and are caught below.
                    if (httpcon.getResponseCode() != 429) {
                        InputStream is = httpcon.getInputStream();
                        if (is != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(is, "utf-8"), 8);
                            result = readAll(reader);
                            Object[] response = new Object[2];
                            response[0] = result;
                            response[1] = requestCode;
                            return response;
                        }
                    }
                } catch (Exception ex) {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.dismiss();
                    }
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + ex);
                }
            } else if (type.equalsIgnoreCase("simple_post")) {
                AppLog.i(TAG, "Simple Post");
                try {
                    sUrl = MyWallpaperApplication.getServerURL() + requestObjects[0];
                    AppLog.i(TAG, "URL=>" + sUrl);
                    URL url = new URL(sUrl);
                    httpcon = (HttpURLConnection) url.openConnection();
                    httpcon.setRequestProperty("Content-Type", "application/json");
                    httpcon.setReadTimeout(5000);
                    httpcon.setConnectTimeout(10000);
                    httpcon.setRequestMethod("POST");
                    httpcon.setDoInput(true);
                    httpcon.setDoOutput(true);
                    httpcon.setUseCaches(true);
                    // Nothing is written before the response is read, so this POST goes out with
                    // no body.
                    httpcon.connect();
                    AppLog.e("Device Information",
                            devicebrand + " " + Model + " " + deviceType + " " + osVersion);
                    if (httpcon.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        InputStream in = httpcon.getInputStream();
                        if (in != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(in));
                            result = readAll(reader);
                            Object[] response = new Object[2];
                            response[0] = result;
                            response[1] = requestCode;
                            return response;
                        }
                    }
                } catch (Exception ex) {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.dismiss();
                    }
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + ex);
                }
            } else if (type.equalsIgnoreCase("delete")) {
                AppLog.i(TAG, "DELETE");
                try {
                    sUrl = MyWallpaperApplication.getServerURL() + requestObjects[0];
                    AppLog.i(TAG, "URL=>" + sUrl);
                    URL url = new URL(sUrl);
                    httpcon = (HttpURLConnection) url.openConnection();
                    httpcon.setRequestProperty("Content-Type", "application/json");
                    httpcon.setRequestMethod("DELETE");
                    // No timeouts are set for DELETE, so the connection's defaults apply.
                    if (httpcon.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        InputStream in = httpcon.getInputStream();
                        if (in != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(in));
                            result = readAll(reader);
                            Object[] response = new Object[2];
                            response[0] = result;
                            response[1] = requestCode;
                            return response;
                        }
                    }
                } catch (Exception ex) {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.dismiss();
                    }
                    AppLog.e(TAG, "doInBackground() GET Exception=>" + ex);
                }
            } else if (type.equalsIgnoreCase("put")) {
                AppLog.i(TAG, "PUT");
                try {
                    sUrl = MyWallpaperApplication.getServerURL() + requestObjects[0];
                    AppLog.i(TAG, "URL=>" + sUrl);
                    URL url = new URL(sUrl);
                    HttpURLConnection postconnection = (HttpURLConnection) url.openConnection();
                    Gson gson = new Gson();
                    // Same JSON body and timeouts as post, but with the PUT method and no device
                    // log.
                    String json = gson.toJson(requestObjects[2]);
                    postconnection.setRequestProperty("Content-Type", "application/json");
                    postconnection.setReadTimeout(5000);
                    postconnection.setConnectTimeout(10000);
                    postconnection.setRequestMethod("PUT");
                    postconnection.setDoInput(true);
                    postconnection.setDoOutput(true);
                    postconnection.setUseCaches(true);
                    DataOutputStream wr = new DataOutputStream(postconnection.getOutputStream());
                    wr.write(json.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                    if (postconnection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        InputStream in = postconnection.getInputStream();
                        if (in != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(in));
                            result = readAll(reader);
                            Object[] response = new Object[2];
                            response[0] = result;
                            response[1] = requestCode;
                            return response;
                        }
                    }
                } catch (Exception ex) {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.dismiss();
                    }
                    AppLog.e(TAG, "doInBackground() POST Exception=>" + ex);
                }
            }
            // Reached after an unknown method name, a skipped 401 or 429 reply, a null stream or a
            // caught exception.
            return null;
        }
        @Override
        protected void onPostExecute(Object[] result) {
            // Hidden before any callback, so a callback that starts another request can show its
            // own dialog.
            hideProgressDialog();
            if (result != null) {
                String stringResult = (String) result[0];
                AppLog.i(TAG,"Response inside =>"+stringResult);
                int requestCode = (int) result[1];
                // readAll ends every line with a newline, so a body of even one empty line is
                // non-empty; "" means no lines came back at all.
                if ((stringResult != null) && (!stringResult.equals(""))) {
                    AppLog.i(TAG,"Response inside =>"+stringResult);
                    // An HTML page or an "Access denied" text in place of the expected body is
                    // reported through requestTimeout with the same request code, not passed on as
                    // data.
                    if (stringResult.contains("DOCTYPE HTML PUBLIC")) {
                        objIBaseApiResponse.requestTimeout(requestCode);
                    } else if (stringResult.contains("Access denied")) {
                        objIBaseApiResponse.requestTimeout(requestCode);
                    } else {
                        objIBaseApiResponse.apiResponse(stringResult, requestCode);
                    }

                } else {
                    objIBaseApiResponse.requestTimeout(requestCode);
                }
            } else {
                hideProgressDialog();
                // With no result the request code comes from the constructor's field;
                // hideProgressDialog here finds the field already null and does nothing.
                objIBaseApiResponse.requestTimeout(requestCode);
            }
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute after a cancel, so only the dialog is cleared and no
            // callback reaches the caller.
            hideProgressDialog();
        }
    }

    /** The whole body, line by line; closing the reader closes the connection's stream. */
    private static String readAll(BufferedReader reader) throws IOException {
        // Line breaks are normalised: a body "a\r\nb" comes back as "a\nb\n".
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        reader.close();
        return sb.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
