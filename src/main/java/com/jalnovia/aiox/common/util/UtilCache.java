package com.jalnovia.aiox.common.util;

/**<p>Utility class to build names for the memory cache.</p>
 *
 */
public class UtilCache
{

    /**
     * cacheName("sys", "user") gives "sys_user"; a null part becomes "null".
     */
    public static String cacheName(String systemIdentify, String key)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(systemIdentify).append("_").append(key);

        return sb.toString();
    }

}
