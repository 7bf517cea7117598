/*
 * Gson TypeToken subclass capturing ItemModelResponseModel, which selects the branch the model
 * picker's when takes.
 */
package com.garvalor.spareparts.ui.home.merchant

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel

class ItemModelTypeToken : TypeToken<ItemModelResponseModel>()
