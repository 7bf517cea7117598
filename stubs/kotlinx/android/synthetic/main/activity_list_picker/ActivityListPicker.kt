// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_list_picker (the served plugin
// can't run in this build): each view that the callers use is a findViewById on its R.id.
package kotlinx.android.synthetic.main.activity_list_picker

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.garvalor.spareparts.R

val Activity.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
