/*
 * Gson TypeToken subclass capturing WarehouseResponseModel, which selects the branch the warehouse
 * picker's when takes.
 */
package com.garvalor.spareparts.ui.home.merchant

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class WarehouseTypeToken : TypeToken<WarehouseResponseModel>()
