/*
 * Stand-in for OFBiz base's UtilValidate (org.ofbiz.base is served by no registry here):
 * only the check that aiox-common calls.
 */
package org.ofbiz.base.util;

public class UtilValidate
{
    public static boolean isNotEmpty(String s)
    {
        return s != null && s.length() > 0;
    }
}
