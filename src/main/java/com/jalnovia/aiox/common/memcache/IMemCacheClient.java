/*
 * Contract for a key-value cache: store with optional expiry, fetch, remove.
 */
package com.jalnovia.aiox.common.memcache;

public interface IMemCacheClient
{
    void set(String key,Object value);
    void set(String key,Object value,int expireTime);
    Object get(String key);
    void delete(String key);
}
