// Stand-in for the Kotlin Android Extensions' synthetic views of layout row_list_picker (the served plugin
// can't run in this build): each view that the callers use is a findViewById on its R.id.
package kotlinx.android.synthetic.main.row_list_picker.view

import android.view.View
import android.widget.TextView
import com.garvalor.spareparts.R

val View.title_TextView: TextView get() = findViewById(R.id.title_TextView)
val View.description_TextView: TextView get() = findViewById(R.id.description_TextView)
