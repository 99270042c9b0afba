/*
 * Tests whether a map holds a value for a key whose string form is not empty.
 */
package com.jalnovia.aiox.common.util;

import java.util.Map;

import org.ofbiz.base.util.UtilValidate;

public class UtilMap
{
    public static boolean isMapValueNotEmpty(Map map, Object key)
    {
        if(map ==null || map.size() == 0)
            return false;
        
        try
        {
            // A null or empty map, a missing key, a null value, or any exception from get or
            // toString all yield false.
            if(map.get(key) == null)
                return false;
            
            String value = map.get(key).toString();
            if (UtilValidate.isNotEmpty(value))
            {
                return true;
            }else
                return false;
        }
        catch (Exception ex)
        {
            return false;
        }	
    }
}
