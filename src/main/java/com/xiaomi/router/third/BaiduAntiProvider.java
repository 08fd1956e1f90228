/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.xiaomi.router.third;

import androidx.core.content.FileProvider;

public class BaiduAntiProvider extends FileProvider {
}
