/*
 * Gson TypeToken subclass capturing ItemBrandResponseModel, which selects the branch the brand
 * picker's when takes.
 */
package com.garvalor.spareparts.ui.home.merchant

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel

class ItemBrandTypeToken : TypeToken<ItemBrandResponseModel>()
