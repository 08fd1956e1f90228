/*
 * Final class with a private constructor and no members, so it cannot be instantiated.
 */
package app.util;

public final class Util2 {
    private Util2() {
    }
}
