/*
 * Extension helpers used across screens. They hide the soft keyboard, format epoch-millisecond
 * timestamps as date or year text, turn lists of API response models into picker rows, and colour
 * the first match of a search term inside a string. getPickerList chooses its mapping from the
 * reified element type. For item models it also looks up type and brand names in
 * Constants.settings, so settings must be assigned before it runs.
 */
package com.garvalor.spareparts.constants

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import java.text.SimpleDateFormat
import java.util.Locale
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

fun Activity.hideKeyboard() {
    // When nothing holds focus, a new View is created so the call below still gets a view whose
    // window token it can pass.
    hideKeyboard(if (this.currentFocus == null) View(this) else this.currentFocus!!)
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // A flags value of 0 requests no special hide behaviour.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}


/**
 * Treats the Long as milliseconds since the epoch and formats it in the default time zone. For
 * example, 0L gives "1970-01-01" in UTC but "1969-12-31" in any zone west of UTC. A new formatter
 * is built on every read.
 */
val Long.toDateString: String
    get() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(this)
    }

/**
 * Same conversion as toDateString but keeps only the year. For example, 0L gives "1970" in UTC.
 */
val Long.toYearString: String
    get() {
        val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
        return sdf.format(this)
    }

/**
 * Maps each supported response model to a ListPickerLocalModel row carrying its id, a title, an
 * optional subtitle and the original object. Any element type not listed returns an empty list.
 */
inline fun <reified T> ArrayList<T>.getPickerList(): ArrayList<ListPickerLocalModel> {
    // The anonymous TypeToken subclass captures the reified T, so its runtime Type can be compared
    // with each model's type despite generic erasure. filterIsInstance then narrows the elements
    // without an unchecked cast.
    return when (object : TypeToken<T>() {}.type) {
        object : TypeToken<ItemModelResponseModel>() {}.type -> {
            // The subtitle is "<type name> - <brand name>", with each name found by id in
            // Constants.settings. A missing match leaves that side blank, so a type "Filter" with
            // no matching brand gives "Filter - ".
            val response = this.filterIsInstance<ItemModelResponseModel>().map { model ->
                ListPickerLocalModel(model.id, model.name, "${(Constants.settings.itemTypes.firstOrNull { it.id == model.itemTypeId })?.name ?: ""} - ${(Constants.settings.itemBrands.firstOrNull { it.id == model.itemBrandId })?.name ?: ""}", model)
            }
            return ArrayList(response)
        }
        object : TypeToken<WarehouseResponseModel>() {}.type -> {
            val response = this.filterIsInstance<WarehouseResponseModel>().map {
                // Warehouses and repair shops use their address as the subtitle. This branch's
                // value is returned by the outer return of the when.
                ListPickerLocalModel(it.id, it.name, it.address, it)
            }
            ArrayList(response)
        }
        object : TypeToken<RepairShopResponseModel>() {}.type -> {
            val response = this.filterIsInstance<RepairShopResponseModel>().map {
                ListPickerLocalModel(it.id, it.name, it.address, it)
            }
            return ArrayList(response)
        }
        object : TypeToken<SupplierResponseModel>() {}.type -> {
            val response = this.filterIsInstance<SupplierResponseModel>().map {
                // Suppliers, item types, brands and clients get only a title. The subtitle
                // parameter keeps its default value.
                ListPickerLocalModel(it.id, it.name, originalModel = it)
            }
            return ArrayList(response)
        }
        object : TypeToken<ItemTypeResponseModel>() {}.type -> {
            val response = this.filterIsInstance<ItemTypeResponseModel>().map {
                ListPickerLocalModel(it.id, it.name, originalModel = it)
            }
            return ArrayList(response)
        }
        object : TypeToken<ItemBrandResponseModel>() {}.type -> {
            val response = this.filterIsInstance<ItemBrandResponseModel>().map {
                ListPickerLocalModel(it.id, it.name, originalModel = it)
            }
            return ArrayList(response)
        }
        object : TypeToken<ClientResponseModel>() {}.type -> {
            val response = this.filterIsInstance<ClientResponseModel>().map {
                ListPickerLocalModel(it.id, it.name, originalModel = it)
            }
            return ArrayList(response)
        }
        object : TypeToken<ItemResponseModel>() {}.type -> {
            val response = this.filterIsInstance<ItemResponseModel>().map {
                // Items are listed by their qr_code rather than a name.
                ListPickerLocalModel(it.id, it.qr_code, originalModel = it)
            }
            return ArrayList(response)
        }
        else -> return arrayListOf()
    }
}

/**
 * Colours only the first case-insensitive match of searchTerm and returns the text unchanged if
 * there is none. For example, "Brake pad" searched with "PAD" matches at index 6, so the span
 * covers indices 6 to 9 (end exclusive), which is the characters "pad".
 */
fun String.setColorToSearchTerm(context: Context, searchTerm: String, @ColorRes color: Int = R.color.blue) : SpannableString {
    val spannable = SpannableString(this)
    // Returns early for an empty term, because indexOf("") would match at 0 and produce a
    // zero-length span.
    if (searchTerm.isEmpty()) {
        return spannable
    }
    // Both sides are lowercased with the default locale, so the index found in the lowercased copy
    // is used on the original string.
    val subStringIndex = this.lowercase(Locale.getDefault()).indexOf(searchTerm.lowercase(Locale.getDefault()))
    if (subStringIndex != -1) {
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, color))
        spannable.setSpan(foregroundColorSpan, subStringIndex, subStringIndex + searchTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannable
}
