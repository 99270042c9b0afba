/*
 * Tests for CommonBaseController's request helpers, using Spring mock requests in the application
 * context. getParameterMap reads query or PUT-body parameters, repairs their charset and builds
 * orderBy from sidx and sord. getContext carries the request locale, and getMessage formats for
 * the request's locale or a given one. One controller, built directly and not taken from the
 * context, serves every test.
 */
package com.jalnovia.aiox.common.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/applicationContext.xml")
public class CommonBaseControllerTest
{
    private CommonBaseController controller = new CommonBaseController();

    @Test
    public void getParameterMapReadsQueryAndBuildsOrderBy()
    {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/list");
        request.addParameter("sidx", "name");
        request.addParameter("sord", "desc");
        // the container decoded UTF-8 bytes as ISO-8859-1, or already as UTF-8
        request.addParameter("latin", new String("中文".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        request.addParameter("utf", "中文");
        // "café" fits in ISO-8859-1, but its byte E9 alone is not valid UTF-8, so a re-read as
        // UTF-8 must not spoil it.
        request.addParameter("plain", "café");
        // The plus must come back as a plus, so query values are not URL-decoded a second time.
        request.addParameter("sum", "1+1=2");
        request.setPreferredLocales(java.util.Collections.singletonList(Locale.CHINA));

        Map params = controller.getParameterMap(request);
        // sidx "name" and sord "desc" are joined with a space into orderBy.
        assertEquals("name desc", params.get("orderBy"));
        assertEquals("中文", params.get("latin"));
        assertEquals("中文", params.get("utf"));
        assertEquals("café", params.get("plain"));
        assertEquals("1+1=2", params.get("sum"));
        // The locale comes from the request's preferred locales and is stored in the context under
        // "locale".
        assertEquals(Locale.CHINA, controller.getContext(request).get("locale"));
    }

    @Test
    public void orderByIsKeptOrLeftOut()
    {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/list");
        request.addParameter("sidx", "name");
        // An orderBy sent by the client wins over one built from sidx and sord.
        request.addParameter("orderBy", "id asc");
        assertEquals("id asc", controller.getParameterMap(request).get("orderBy"));

        request = new MockHttpServletRequest("GET", "/list");
        request.addParameter("sidx", "name");
        // An empty sord leaves the key out of the map altogether, not set to an empty or
        // half-built value.
        request.addParameter("sord", "");
        assertFalse(controller.getParameterMap(request).containsKey("orderBy"));
    }

    @Test
    public void getParameterMapReadsPutBody()
    {
        MockHttpServletRequest request = new MockHttpServletRequest("PUT", "/item");
        // The PUT body is form-encoded: the percent codes decode as UTF-8 to 中文, %2B gives a
        // literal plus and + gives a space, so "1%2B1+%3D+2" becomes "1+1 = 2".
        request.setContent("name=%E4%B8%AD%E6%96%87&sum=1%2B1+%3D+2&sidx=id&sord=asc&broken".getBytes(StandardCharsets.UTF_8));
        Map params = controller.getParameterMap(request);
        assertEquals("中文", params.get("name"));
        assertEquals("1+1 = 2", params.get("sum"));
        assertEquals("id asc", params.get("orderBy"));
        // The exact count pins how the pair "broken", which has no '=', and the sidx and sord keys
        // are kept next to the added orderBy.
        assertEquals(5, params.size());
    }

    @Test
    public void getMessageFormatsForRequestLocale()
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addPreferredLocale(Locale.CHINA);
        // The same key is formatted with its argument in Chinese for a request preferring
        // Locale.CHINA, and in English through the overload that takes a Locale directly.
        assertEquals("你好，张三", controller.getMessage("greeting", new Object[] {"张三"}, request));
        assertEquals("Hello, Ann", controller.getMessage("greeting", new Object[] {"Ann"}, Locale.ENGLISH));
    }
}
