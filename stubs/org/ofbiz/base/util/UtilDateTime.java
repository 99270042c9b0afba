/*
 * Stand-in for OFBiz base's UtilDateTime (org.ofbiz.base is served by no registry here):
 * only the member that aiox-common calls.
 */
package org.ofbiz.base.util;

import java.sql.Timestamp;

public class UtilDateTime
{
    public static Timestamp nowTimestamp()
    {
        return new Timestamp(System.currentTimeMillis());
    }
}
