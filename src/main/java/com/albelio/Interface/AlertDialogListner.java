package com.albelio.Interface;

/**
 * Receives the buttons of the dialogs that utils shows.
 */
public interface AlertDialogListner {
    void onPositiveButtonPressed(int requestCode);

    void onNegativeButtonPresssed();

    void onAlertDialogOkButtonPresssed();

    void onAlertDialogCancelButtonPresssed();

    void onAlertDialogOkButtonPresssed(int taskCode);

    void onAlertDialogCancelButtonPresssed(int taskCode);
}
