/*
 * Gson TypeToken subclass capturing ItemTypeResponseModel, which selects the branch the category
 * picker's when takes.
 */
package com.garvalor.spareparts.ui.home.merchant

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel

class ItemTypeTypeToken : TypeToken<ItemTypeResponseModel>()
