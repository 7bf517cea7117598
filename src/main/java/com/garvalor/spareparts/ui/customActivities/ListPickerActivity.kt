/*
 * Shows a searchable list of items supplied by the launching intent and returns the tapped item's
 * position as the activity result. getIncomingIntent reads the hint, the item list and an optional
 * preselected index, fills two lists and builds the RecyclerView; if the hint or list is missing,
 * the activity finishes at once. The options-menu SearchView sends each query to the adapter's
 * filter, which rebuilds the visible list from the full copy. The preselected index and the
 * returned position both refer to the full list, not the filtered one.
 */
package com.garvalor.spareparts.ui.customActivities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.constants.hideKeyboard
import com.garvalor.spareparts.constants.setColorToSearchTerm
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel

import kotlinx.android.synthetic.main.activity_list_picker.*
import kotlinx.android.synthetic.main.row_list_picker.view.*

import java.util.Locale

class ListPickerActivity : AppCompatActivity() {
    private lateinit var viewManager: LinearLayoutManager
    private lateinit var recycleAdapter: ListPickerAdapter
    /**
     * Index into itemArrayCopy of the preselected item; -1 means nothing is preselected.
     */
    private var selectedRow: Int = -1
    /**
     * Rows currently displayed, a filtered subset of itemArrayCopy; the adapter reads only this
     * list.
     */
    private val itemArray = ArrayList<ListPickerLocalModel>()
    /**
     * Full list as received; it is not changed after loading, so positions passed in and out stay
     * stable while filtering.
     */
    private val itemArrayCopy = ArrayList<ListPickerLocalModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.setThemeBasedOnAPI(this@ListPickerActivity)
        setContentView(R.layout.activity_list_picker)
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)
        getIncomingIntent()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    /**
     * The hint and itemArray extras are both required; selectedRow is optional and defaults to -1.
     */
    private fun getIncomingIntent() {
        if (intent.extras != null) {
            val hint = intent.extras!!.getString("hint")
            val array = intent.extras!!.getParcelableArrayList<ListPickerLocalModel>("itemArray")

            if (hint != null && array != null) {
                selectedRow = intent.extras!!.getInt("selectedRow", -1)
                title = "$hint Seç"

                itemArray.addAll(array)
                itemArrayCopy.addAll(array)

                startInitiation()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun startInitiation() {
        viewManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycleAdapter = ListPickerAdapter(this)

        recycleView.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = recycleAdapter
        }
    }

    inner class ListPickerAdapter(val context: Context): RecyclerView.Adapter<ListPickerAdapter.ViewHolder>() {
        var searchTerm: String = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListPickerAdapter.ViewHolder {
            val cellForRow =
                LayoutInflater.from(parent.context).inflate(R.layout.row_list_picker, parent, false)

            return ViewHolder(cellForRow)
        }

        override fun onBindViewHolder(holder: ListPickerAdapter.ViewHolder, position: Int) {
            val row = itemArray[position]
            holder.bindItems(row)
        }

        override fun getItemCount() = itemArray.size

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            fun bindItems(row: ListPickerLocalModel) {
                // Compares by data-class equality with the preselected row, so the same item stays
                // highlighted wherever filtering places it.
                itemView.isSelected = if (selectedRow != -1) {
                    itemArrayCopy[selectedRow] == row
                } else {
                    false
                }
                itemView.title_TextView.text = row.title.setColorToSearchTerm(context, searchTerm)
                itemView.description_TextView.text = row.description
                itemView.description_TextView.visibility = if (row.description != null) View.VISIBLE else View.GONE

                itemView.setOnClickListener {
                    val intent = Intent()
                    // Returns the position in the full list. For example, with A, B, C filtered
                    // down to C, tapping C returns 2, not 0; indexOf gives the first equal row.
                    intent.putExtra("selectedRow", itemArrayCopy.indexOf(row))
                    setResult(Activity.RESULT_OK, intent)

                    hideKeyboard()
                    finish()
                }
            }
        }

        /**
         * Rebuilds itemArray from itemArrayCopy. An empty term restores every row; otherwise a row
         * is kept when its title contains the term, ignoring case in the default locale, so "fil"
         * keeps "Oil Filter".
         */
        fun filter(term: String) {
            itemArray.clear()

            if (term.isEmpty()) {
                itemArray.addAll(itemArrayCopy)

            } else {
                for (row in itemArrayCopy) {
                    if (row.title.lowercase(Locale.getDefault()).contains(term.lowercase(Locale.getDefault()))) {
                        itemArray.add(row)
                    }
                }
            }

            // Kept so bindItems can color the matching text in each title; a full rebind is used
            // because any number of rows may have changed.
            searchTerm = term
            notifyDataSetChanged()
        }
    }

    //Search
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_only_menu, menu)

        // Setup Search Bar
        val searchItem = menu.findItem(R.id.app_bar_search)
        val searchView = searchItem.actionView as SearchView

        // Closing the search calls filterSearchQuery with its empty default, restoring all rows;
        // returning false keeps the SearchView's normal clear-and-close behaviour.
        searchView.setOnCloseListener {
            filterSearchQuery()
            false
        }

        // Filtering runs on every text change as well as on submit; both callbacks return false so
        // the SearchView still does its default handling.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                filterSearchQuery(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                filterSearchQuery(query)
                return false
            }
        })

        return true
    }

    /**
     * The empty default lets the close listener show the whole list again.
     */
    private fun filterSearchQuery(query: String = "") {
        recycleAdapter.filter(query)
    }
}
