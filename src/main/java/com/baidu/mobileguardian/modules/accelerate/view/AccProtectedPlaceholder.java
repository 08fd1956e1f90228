/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.mobileguardian.modules.accelerate.view;

class AccProtectedPlaceholder {
}
