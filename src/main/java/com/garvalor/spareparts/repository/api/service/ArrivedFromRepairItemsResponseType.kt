/*
 * Keeps the generic type ArrayList<ItemResponseModel> at runtime for Gson, which erasure would
 * lose.
 */
package com.garvalor.spareparts.repository.api.service

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel

class ArrivedFromRepairItemsResponseType : TypeToken<ArrayList<ItemResponseModel>>()
