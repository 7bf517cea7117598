package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.Request
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.request.ChangePasswordRequestModel
import com.garvalor.spareparts.repository.model.remote.request.LoginRequestModel
import com.garvalor.spareparts.repository.model.remote.request.PhoneRequestModel
import com.garvalor.spareparts.repository.model.remote.response.LoginResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SettingsResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SuccessResponseModel
import com.garvalor.spareparts.utils.Navigate

/**
 * Calls about the signed-in user and this device, all through BaseService.responseService.
 */
class UserServices {
    companion object {
        fun login(context: Context, request: LoginRequestModel, completion: (LoginResponseModel?, String?) -> Unit) {
            BaseService.responseService(context, url = Constants.ApiPath.Login.rawValue, method = Request.Method.POST, postParams = request.getPostParams(), completion = completion)
        }

        /**
         * Registers the device in the background: no loading or error dialog, and the answer is not used.
         */
        fun phone(context: Context) {
            BaseService.responseService<Any>(context, false, false, Constants.ApiPath.Phone.rawValue, Request.Method.POST, PhoneRequestModel().getPostParams()) { _, _ -> }
        }

        /**
         * Loads the settings payload, which carries the user, into Constants.
         */
        fun getUser(context: Context) {
            BaseService.responseService<SettingsResponseModel>(context, url = Constants.ApiPath.User.rawValue, method = Request.Method.GET) { settings, _ ->
                settings?.let {
                    Constants.settings = it
                    Constants.currentUser = it.user
                }
            }
        }

        fun changePassword(context: Context, request: ChangePasswordRequestModel, completion: (SuccessResponseModel?, String?) -> Unit) {
            BaseService.responseService(context, url = Constants.ApiPath.ChangePassword.rawValue, method = Request.Method.POST, postParams = request.getPostParams(), completion = completion)
        }

        /**
         * Navigate.toLogin forgets the token before it opens the login screen.
         */
        fun logOut(context: Context) {
            Navigate.toLogin(context)
        }
    }
}
