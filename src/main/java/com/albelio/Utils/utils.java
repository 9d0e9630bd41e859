/*
 * Groups the app's static helpers: the network check, which needs MyWallpaperApplication to be
 * created first, toasts, a confirm dialog and one shared progress dialog. Two instance methods
 * store a bitmap as a JPEG or as the wallpaper. The static progress dialog is the only state
 * shared between callers. The instance methods use the constructor's context for storage and
 * WallpaperManager, and use the activity argument only for toasts.
 */
package com.albelio.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.albelio.Application.MyWallpaperApplication;
import com.albelio.Interface.AlertDialogListner;

import java.io.File;
import java.io.FileOutputStream;

public class utils {
    /**
     * Holds at most one dialog: ShowProgressDialog replaces it and disMisProgressdialog clears it.
     */
    private static ProgressDialog progressDialog;
    private final Context context;

    public utils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyWallpaperApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check turns into
        // false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The face of the app's texts. No font file ships with the app, so it is a system face.
     */
    public static Typeface FonyStayle(Context context) {
        // The context argument is not used.
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static void showCustomToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the user to confirm. OK and Cancel are handed to the caller, which is an
     * AlertDialogListner.
     */
    public static void showAlertdialogwithCodeNotifiys(Context caller, String title, String message) {
        // The cast throws ClassCastException before any dialog shows if the caller is not an
        // AlertDialogListner.
        final AlertDialogListner listener = (AlertDialogListner) caller;
        // The dialog cannot be cancelled, so Back or an outside tap does not close it, and only
        // the two buttons reach the listener.
        new AlertDialog.Builder(caller)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onAlertDialogOkButtonPresssed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onAlertDialogCancelButtonPresssed();
                    }
                })
                .show();
    }

    public static void ShowProgressDialog(Context context, String title, String message) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        disMisProgressdialog();
        progressDialog = ProgressDialog.show(context, title, message);
    }

    public static void disMisProgressdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field even when nothing was showing makes repeated calls harmless.
        progressDialog = null;
    }

    /**
     * Writes the bitmap as a JPEG file into the app's pictures folder in external storage.
     */
    public void saveImageToSDCard(Bitmap bitmap, Activity activity) {
        // getExternalFilesDir can return null when external storage is unavailable; folder.mkdirs
        // then throws inside the try, so the failure toast shows.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Naming by the current millisecond gives each save its own file unless two saves share a
        // millisecond.
        File file = new File(folder, "Wallpaper_" + System.currentTimeMillis() + ".jpg");
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            showCustomToast(activity, "Image saved to " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(activity, "Image could not be saved");
        }
    }

    public void setAsWallpaper(Bitmap bitmap, Activity activity) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            showCustomToast(activity, "Wallpaper set successfully");
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(activity, "Wallpaper could not be set");
        }
    }
}
