package auth

/**
 * Told the outcome of a log in: true when logged in, false when refused, null when logged out or
 * when the sign-in call failed.
 */
fun interface LoginCallback {
    fun onResult(success: Boolean?)
}
