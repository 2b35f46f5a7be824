package com.xomodigital.azimov

import android.app.Application
import android.content.Context
import app.core.LoginService
import login.LoginHandler

/**
 * The app's Application: it holds the application context and the app's one [LoginHandler].
 */
class Controller : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        loginHandler = LoginService()
    }

    companion object {
        private lateinit var context: Context
        private lateinit var loginHandler: LoginHandler

        @JvmStatic
        fun getContext(): Context = context

        @JvmStatic
        fun getLoginHandler(): LoginHandler = loginHandler
    }
}
