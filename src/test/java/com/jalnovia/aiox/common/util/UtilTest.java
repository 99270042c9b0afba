/*
 * Unit tests for the static helpers of the util package: AES encryption to hex and back, cache
 * names, property lookup with defaults, CLOB reading, map value checks, strict date checks and
 * removal of repeated items. UtilCrypt uses the crypt.key of sysconf.properties, so the fixed
 * cipher text decodes only under that key.
 */
package com.jalnovia.aiox.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

public class UtilTest
{
    @Test
    public void encryptToHexAndBack()
    {
        String hex = UtilCrypt.encrypt("秘密 text");
        // Lowercase hex, two digits per byte.
        assertTrue(hex.matches("([0-9a-f]{2})+"));
        // Changing one letter must change the cipher text.
        assertNotEquals(hex, UtilCrypt.encrypt("秘密 test"));
        assertEquals("秘密 text", UtilCrypt.decrypt(hex));
        // encrypted by an earlier run with the crypt.key of sysconf.properties
        assertEquals("encrypted before a restart",
                UtilCrypt.decrypt("c83e695c551d55586904e1085397d89056f6a070b958c373e00ccc6fb2b47f13"));
    }

    @Test
    public void cacheName()
    {
        // The prefix and the name are joined with an underscore.
        assertEquals("crm_user", UtilCache.cacheName("crm", "user"));
    }

    @Test
    public void ueUrlFromRuntimeProperties()
    {
        // The editor URL is read from runtime.properties; a missing key and a missing file both
        // give the default and do not throw.
        assertEquals("/editor/ue/", UtilCss.getUeUrl());
        assertEquals("/ue/", UtilProperties.getProperty("runtime.properties", "missing", "/ue/"));
        assertEquals("all", UtilProperties.getProperty("missing.properties", "visit.loglevel", "all"));
    }

    @Test
    public void readClob() throws Exception
    {
        // readClob ends each line with a newline, the last one included, so "one\ntwo" reads back
        // as "one\ntwo\n"; null gives "" and not null.
        assertEquals("one\ntwo\n", UtilDatabase.readClob(new SerialClob("one\ntwo".toCharArray())));
        assertEquals("", UtilDatabase.readClob(null));
    }

    @Test
    public void mapValueNotEmpty()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", 7);
        map.put("name", "");
        // A key passes only when it is present and its value is not empty: "", a missing key and
        // an empty map all fail.
        assertTrue(UtilMap.isMapValueNotEmpty(map, "id"));
        assertFalse(UtilMap.isMapValueNotEmpty(map, "name"));
        assertFalse(UtilMap.isMapValueNotEmpty(map, "none"));
        assertFalse(UtilMap.isMapValueNotEmpty(Collections.emptyMap(), "id"));
    }

    @Test
    public void checkDatesAndExcludeSameItems()
    {
        // Every entry must parse strictly: an empty entry, another format, 2026-02-30, trailing
        // text and an empty array all fail.
        assertTrue(UtilParameter.checkDatePattern(new String[] {"2026-12-10", "2026-01-01"}, "yyyy-MM-dd"));
        assertFalse(UtilParameter.checkDatePattern(new String[] {"2026-12-10", ""}, "yyyy-MM-dd"));
        assertFalse(UtilParameter.checkDatePattern("10 Dec", "yyyy-MM-dd"));
        assertFalse(UtilParameter.checkDatePattern("2026-02-30", "yyyy-MM-dd"));
        assertFalse(UtilParameter.checkDatePattern("2026-12-10x", "yyyy-MM-dd"));
        assertFalse(UtilParameter.checkDatePattern(new String[0], "yyyy-MM-dd"));

        // Empty, null and blank entries are dropped and repeats kept once in first-seen order:
        // {"a","","a",null," ","b"} gives {"a","b"}.
        assertArrayEquals(new String[] {"a", "b"},
                UtilParameter.excludeSameItems(new String[] {"a", "", "a", null, " ", "b"}));
    }
}
