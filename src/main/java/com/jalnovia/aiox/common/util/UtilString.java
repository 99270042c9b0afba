package com.jalnovia.aiox.common.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public class UtilString
{
    /**
     * Reads again as UTF-8 a text that was decoded as ISO-8859-1; any other text comes back as it is.
     */
    public static String convertToUTF8(String text)
    {
        if (text == null)
        {
            return null;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) > 0xFF)
            {
                return text;
            }
        }
        try
        {
            return StandardCharsets.UTF_8.newDecoder()
                    .decode(ByteBuffer.wrap(text.getBytes(StandardCharsets.ISO_8859_1))).toString();
        }
        catch (CharacterCodingException e)
        {
            return text;
        }
    }
}
