/*
 * Gson TypeToken subclass capturing SupplierResponseModel, which selects the branch the supplier
 * picker's when takes.
 */
package com.garvalor.spareparts.ui.home.merchant

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel

class SupplierTypeToken : TypeToken<SupplierResponseModel>()
