// Stand-in for the sign-in server, which can't be had here. It checks a user name and password
// against the accounts listed in stubs/accounts.txt, one "name password" pair a line: a listed pair
// is answered true, any other false. A run adds its own account by adding a line to that file.
package signin

import java.io.File

object SignInServer {
    private val accounts = File("stubs/accounts.txt")

    /**
     * Throws when the accounts can't be read, as a failed call to the server would.
     */
    fun signIn(username: String, password: String): Boolean =
        accounts.readLines().any { it.trim().split(Regex("\\s+"), 2) == listOf(username, password) }
}
