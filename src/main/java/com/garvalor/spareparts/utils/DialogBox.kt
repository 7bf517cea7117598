/*
 * Builds and shows Material alert dialogs and reports button presses through callbacks. show
 * passes yes or no to an OnClicked. showOnlyOk calls its completion only for the positive button.
 * showWithTimeToEnable keeps the positive button disabled while a CountDownTimer runs. That timer
 * is held in a field of the instance, so a button press cancels the timer from the most recent
 * timed call on that instance.
 */
package com.garvalor.spareparts.utils

import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.garvalor.spareparts.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Help to create DialogBoxes
 */
class DialogBox {
    /**
     * Set each time a timed dialog is shown and cancelled when either of its buttons is pressed;
     * it is null until the first timed dialog.
     */
    private var countDown: CountDownTimer? = null
    private var myCallbackClass: OnClicked? = null

    /**
     * Both methods have empty default bodies, so an implementer overrides only the button it
     * needs.
     */
    internal interface OnClicked {
        fun agree() {}

        fun disAgree() {}
    }

    internal fun show(
        context: Context,
        message: String,
        callbackClass: OnClicked,
        title: String = context.getString(R.string.warning)
    ) {
        myCallbackClass = callbackClass

        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> callbackClass.disAgree()
                DialogInterface.BUTTON_POSITIVE -> callbackClass.agree()
            }
        }

        val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.yes), listener)
            .setNegativeButton(context.getString(R.string.no), listener)
            .create()

        dialog.show()
    }

    internal fun showOnlyOk(
        context: Context,
        message: String,
        setCancelable: Boolean = false,
        title: String = context.getString(R.string.warning),
        completion: () -> Unit
    ) {

        // Only a positive button is added; if setCancelable lets the dialog be dismissed by back
        // or an outside tap, completion is not called.
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> completion()
            }
        }

        val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(setCancelable)
            .setPositiveButton(context.getString(R.string.ok), listener)
            .create()


        dialog.show()
    }

    internal fun showWithTimeToEnable(
        context: Context,
        message: String,
        timeToEnable: Int = 3,
        title: String = context.getString(R.string.warning),
        completion: (Boolean) -> Unit
    ) {

        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    countDown?.cancel()
                    completion(false)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    countDown?.cancel()
                    completion(true)
                }
            }
        }

        val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.yes), listener)
            .setNegativeButton(context.getString(R.string.no), listener)
            .create()

        // The dialog's buttons exist only after it is shown, so the positive button is disabled
        // and the timer started inside the show listener.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val positiveButtonText = positiveButton.text
            positiveButton.isEnabled = false
            // Total time is timeToEnable seconds in milliseconds, so the default 3 gives 3000 ms.
            countDown = object : CountDownTimer((timeToEnable * 1000).toLong(), 1) {
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining time is rounded up. At 2500 ms left, toSeconds gives 2 and
                    // adding 1 shows "(3)"; with under 1000 ms left it shows "(1)".
                    positiveButton.text = String.format(
                        Locale.getDefault(),
                        "%s (%d)",
                        positiveButtonText,
                        (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1)
                    )
                }

                override fun onFinish() {
                    // Skips restoring the button if the dialog has already closed before the time
                    // ran out.
                    if (dialog.isShowing) {
                        positiveButton.text = positiveButtonText
                        positiveButton.isEnabled = true
                    }
                }
            }.start()
        }
        dialog.show()
    }
}
