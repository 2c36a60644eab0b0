/*
 * Thread-safe map shared by the loaders; PhotosLoader stores soft-referenced bitmaps in it, keyed
 * by URL.
 */
package com.pritanor.tv.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存
 * 
 */
public final class MemoryCache {
	public Map cache = Collections.synchronizedMap(new HashMap());
}
