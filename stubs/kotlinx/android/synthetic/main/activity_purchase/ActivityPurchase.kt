// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_purchase (the served plugin
// can't run in this build): each view that the callers use is a findViewById on its R.id.
package kotlinx.android.synthetic.main.activity_purchase

import android.app.Activity
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.customUI.DatePickerView
import com.garvalor.spareparts.customUI.ListPickerView
import com.garvalor.spareparts.customUI.QRReaderView

val Activity.QRReader_View: QRReaderView get() = findViewById(R.id.QRReader_View)
val Activity.supplierPicker_View: ListPickerView get() = findViewById(R.id.supplierPicker_View)
val Activity.categoryPicker_View: ListPickerView get() = findViewById(R.id.categoryPicker_View)
val Activity.brandPicker_View: ListPickerView get() = findViewById(R.id.brandPicker_View)
val Activity.modelPicker_View: ListPickerView get() = findViewById(R.id.modelPicker_View)
val Activity.warehousePicker_View: ListPickerView get() = findViewById(R.id.warehousePicker_View)
val Activity.datePicker_View: DatePickerView get() = findViewById(R.id.datePicker_View)
val Activity.serialNumber_EditText: TextInputEditText get() = findViewById(R.id.serialNumber_EditText)
val Activity.documentNumber_EditText: TextInputEditText get() = findViewById(R.id.documentNumber_EditText)
val Activity.lifeInYears_EditText: TextInputEditText get() = findViewById(R.id.lifeInYears_EditText)
val Activity.productionYear_EditText: TextInputEditText get() = findViewById(R.id.productionYear_EditText)
val Activity.description_EditText: TextInputEditText get() = findViewById(R.id.description_EditText)
