/*
 * Base class for passport auth providers: it holds a reassignable repository, defaulting to
 * PassportRepoImpl, and makes subclasses build and show per-sid fragments.
 */
package com.xiaomi.passport.ui.internal

import android.os.Bundle

abstract class PassportAuthProvider(name: String) : AuthProvider(name) {

    var passportRepo: PassportRepo = PassportRepoImpl()

    abstract fun showFragment(sid: String, fragment: AuthFragment)

    abstract fun createAuthFragment(sid: String, args: Bundle?): AuthFragment
}
