/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.mobileguardian.common.threadpool;

class ThreadPoolTag {

}
