/*
 * Keeps the full generic list type of splash ad configs so Gson can rebuild that list from JSON.
 */
package com.xiaomi.router.module.splash;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.router.common.api.model.SystemResponseData;

import java.util.List;

class SplashAdConfigListType extends TypeToken<List<SystemResponseData.SplashAdConfig>> { }
