// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_arrived_from_repair (the served plugin
// can't run in this build): each view that the callers use is a findViewById on its R.id.
package kotlinx.android.synthetic.main.activity_arrived_from_repair

import android.app.Activity
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.customUI.DatePickerView
import com.garvalor.spareparts.customUI.ListPickerView
import com.garvalor.spareparts.customUI.QRReaderView

val Activity.QRReader_View: QRReaderView get() = findViewById(R.id.QRReader_View)
val Activity.materialPicker_View: ListPickerView get() = findViewById(R.id.materialPicker_View)
val Activity.warehousePicker_View: ListPickerView get() = findViewById(R.id.warehousePicker_View)
val Activity.datePicker_View: DatePickerView get() = findViewById(R.id.datePicker_View)
val Activity.itemID_EditText: TextInputEditText get() = findViewById(R.id.itemID_EditText)
val Activity.brand_EditText: TextInputEditText get() = findViewById(R.id.brand_EditText)
val Activity.model_EditText: TextInputEditText get() = findViewById(R.id.model_EditText)
val Activity.serialNumber_EditText: TextInputEditText get() = findViewById(R.id.serialNumber_EditText)
val Activity.repairShop_EditText: TextInputEditText get() = findViewById(R.id.repairShop_EditText)
val Activity.documentNumber_EditText: TextInputEditText get() = findViewById(R.id.documentNumber_EditText)
val Activity.cost_EditText: TextInputEditText get() = findViewById(R.id.cost_EditText)
val Activity.description_EditText: TextInputEditText get() = findViewById(R.id.description_EditText)
