package com.jalnovia.aiox.example;

import com.jalnovia.aiox.common.rest.CommonBaseController;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * MultiActionController picks hello() for /hello: it writes back the request's parameters
 * and a greeting in the request's language.
 */
public class HelloController extends CommonBaseController
{
    public void hello(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        Map params = new TreeMap(getParameterMap(request));
        response.setContentType("text/plain;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println(params);
        out.println(getMessage("greeting", new Object[] {params.get("name")}, request));
    }
}
