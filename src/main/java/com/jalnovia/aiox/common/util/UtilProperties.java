/*
 * Loads each named properties file from the classpath once and caches it in a static map keyed by
 * resource name. A missing file or a load error leaves an empty Properties in the cache, so every
 * later lookup returns the default.
 */
package com.jalnovia.aiox.common.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UtilProperties
{
    private static Log logger = LogFactory.getLog(UtilProperties.class);

    private static Map<String, Properties> resources = new HashMap<String, Properties>();

    /**
     * @return the key's value in the properties file on the classpath, or defaultValue
     */
    public static String getProperty(String resource, String key, String defaultValue)
    {
        return getProperties(resource).getProperty(key, defaultValue);
    }

    /**
     * Synchronized because the shared HashMap is both read and written here.
     */
    private static synchronized Properties getProperties(String resource)
    {
        Properties properties = resources.get(resource);
        if (properties == null)
        {
            properties = new Properties();
            InputStream in = UtilProperties.class.getClassLoader().getResourceAsStream(resource);
            try
            {
                if (in != null)
                {
                    properties.load(in);
                    in.close();
                }
            }
            catch (Exception e)
            {
                logger.error("read " + resource + " failed", e);
            }
            // Stored even when empty, so a failed file is not read again.
            resources.put(resource, properties);
        }
        return properties;
    }
}
