/*
 * Shows a date field that opens a Material date picker when its overlay view is tapped, and keeps
 * the chosen day as a millisecond timestamp. The timestamp is the only state: the picker starts
 * from it, a confirmed pick replaces it, and setField writes it into the text field that value
 * reads back. Attaching to a window resets it to the current time.
 */
package com.garvalor.spareparts.customUI

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.toDateString

class DatePickerView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    private var hint = "Tarih"
    /**
     * Milliseconds since the epoch; it seeds the picker's initial selection each time the picker
     * opens.
     */
    private var selectedTimestamp = System.currentTimeMillis()
    val value: String get() = findViewById<TextInputEditText>(R.id.date_EditText).text.toString()

    init {
        inflate(context, R.layout.custom_date_picker, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.editTextView, 0, 0)
        // If the hint attribute is absent, the default is kept.
        hint = a.getString(R.styleable.editTextView_hint) ?: hint
        findViewById<TextInputLayout>(R.id.date_TextInputLayout).hint = hint
        a.recycle()

        init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a date set before the view is attached is replaced by today.
        clear()
    }

    private fun init() {
        findViewById<View>(R.id.clickable_View).setOnClickListener {
            val picker = MaterialDatePicker.Builder
                .datePicker()
                .setTitleText("Select date")
                .setSelection(selectedTimestamp)
                .build()

            picker.addOnPositiveButtonClickListener { selection ->
                selectedTimestamp = selection
                setField()
            }
            // Assumes the view's context is a FragmentActivity; any other context makes this cast
            // throw.
            picker.show((context as FragmentActivity).supportFragmentManager, "")
        }
    }

    fun clear() {
        selectedTimestamp = System.currentTimeMillis()
        setField()
    }

    private fun setField() {
        findViewById<TextInputEditText>(R.id.date_EditText).setText(selectedTimestamp.toDateString)
    }
}
