/*
 * Lazily reads the ue URL from runtime.properties, defaulting to /ue/, and caches it.
 */
package com.jalnovia.aiox.common.util;

public class UtilCss
{
    
    private static String ueUrl;
    
    public static String getUeUrl(){
        if(ueUrl == null){
            ueUrl = UtilProperties.getProperty("runtime.properties", "ue", "/ue/");
        }
        return ueUrl;
    }
}
