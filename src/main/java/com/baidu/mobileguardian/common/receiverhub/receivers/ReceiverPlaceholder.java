/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

class ReceiverPlaceholder {
}
