/*
 * Base for Spring multi-action controllers that gathers request parameters into one map and
 * resolves localized messages. For PUT requests, getParameterMap merges the form-encoded pairs
 * read from the body with the container's request parameters, and the container's values win on
 * duplicate keys. It then derives an orderBy entry from sidx and sord when no orderBy was sent.
 * Every value passes through UtilString.convertToUTF8 before it is stored. The getMessage
 * overloads take the locale from the request when given one, and all of them end in
 * UtilMessage.getMessage.
 */
package com.jalnovia.aiox.common.rest;

import com.jalnovia.aiox.common.util.UtilMessage;
import com.jalnovia.aiox.common.util.UtilString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class CommonBaseController extends MultiActionController
{
    // -- sidx such as xxx
    // -- sord such as asc
    // the above two param is often used as order by param
    private static String ORDER_BY_SIDX = "sidx";
    private static String ORDER_BY_SORD = "sord";
    /**
     * Key under which the caller-supplied or derived sort clause is read and stored.
     */
    private static String ORDER_BY = "orderBy";

    /**
     * Parses a form-encoded body (key=value pairs joined by &) into a map; a read failure is
     * logged and the pairs parsed so far are returned.
     */
    @SuppressWarnings("unchecked")
    private Map getParameterMapFromBody(HttpServletRequest request)
    {
        Map paramMap = new HashMap();
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(request.getInputStream()));
            String line;
            while ((line = in.readLine()) != null)
            {
                String[] kvs = line.split("&");
                for (String kv : kvs)
                {
                    // Requires '=' after at least one character, so pairs like "=x" or "flag" are
                    // dropped; the value keeps any later '=' signs.
                    if (kv.indexOf('=') > 0)
                    {
                        String key = kv.substring(0, kv.indexOf('='));
                        String value = kv.substring(kv.indexOf('=') + 1);
                        try
                        {
                            value = URLDecoder.decode(value, "UTF-8");
                            paramMap.put(key, UtilString.convertToUTF8(value));
                        }
                        catch (Exception e)
                        {
                            // The value is stored as it stands here, still encoded if URL decoding
                            // was what failed.
                            paramMap.put(key, UtilString.convertToUTF8(value));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("read parameter from body failed", e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    logger.error("close stream failed", e);
                }
            }
        }

        return paramMap;
    }

    /**
     * Get parameters as Map
     * 
     * @param request
     *            Http request object
     * @return parameters as Map
     */
    @SuppressWarnings("unchecked")
    public Map getParameterMap(HttpServletRequest request)
    {
        Map paramMap = new HashMap();

        // Servlet containers fill getParameter from a form body only for POST, so PUT bodies are
        // parsed by hand.
        if ("PUT".equals(request.getMethod()))
        {
            Map bodyParam = getParameterMapFromBody(request);
            for (Object key : bodyParam.keySet())
            {
                paramMap.put(key, bodyParam.get(key));
            }
        }

        // Runs after the body pairs, so a key present in both ends up with the container's value.
        Enumeration paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements())
        {
            String key = (String) paramNames.nextElement();
            paramMap.put(key, UtilString.convertToUTF8(request.getParameter(key)));
        }

        // if has "sidx" and "sord" params, build orderBy from them
        String sidx = (String) paramMap.get(ORDER_BY_SIDX);
        String sord = (String) paramMap.get(ORDER_BY_SORD);
        String orderBy = (String) paramMap.get(ORDER_BY);
        // only order by if not has orderBy param
        if (orderBy == null || "".equalsIgnoreCase(orderBy.trim()))
        {
            // Example: sidx=name and sord=desc with no orderBy give orderBy "name desc"; if either
            // is blank, nothing is added.
            if (sidx != null && !"".equalsIgnoreCase(sidx.trim()) && sord != null && !"".equalsIgnoreCase(sord.trim()))
            {
                orderBy = sidx + " " + sord;
                paramMap.put(ORDER_BY, orderBy);
            }
        }

        return paramMap;
    }

    public Map getContext(HttpServletRequest request)
    {
        Map context = new HashMap();

        context.put("locale", request.getLocale());

        return context;
    }

    public String getMessage(String key, HttpServletRequest httpServletRequest)
    {
        Locale locale = httpServletRequest.getLocale();
        return getMessage(key, locale);
    }
    public String getMessage(String key, Object[] objs, HttpServletRequest httpServletRequest)
    {
        Locale locale = httpServletRequest.getLocale();
        return getMessage(key, objs,locale);
    }

    public String getMessage(String key, Locale locale)
    {
        return getMessage(key, null, locale);
    }

    public String getMessage(String key, Object[] objs, Locale locale)
    {
        return UtilMessage.getMessage(key, locale, objs);
    }
}
