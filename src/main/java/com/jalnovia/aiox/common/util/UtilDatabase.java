/*
 * Reads the full text of a JDBC Clob into a string, line by line.
 */
package com.jalnovia.aiox.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Clob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UtilDatabase
{
    private static Log logger = LogFactory.getLog(UtilDatabase.class);
    
    public static String readClob(Clob clob)
    {
        StringBuffer content = new StringBuffer();        
        
        BufferedReader reader = null;
        
        try 
        {
            reader = new BufferedReader(clob.getCharacterStream());
            String line;
            while ((line = reader.readLine()) != null) 
            {
                // readLine strips line endings, so "a\r\nb" comes back as "a\nb\n": endings become
                // \n, and a final newline is added.
                content.append(line).append("\n");
            }
        } catch (Exception ex) 
        {
            // On a read error the error is logged, and the text gathered so far is returned
            // instead of an exception.
            logger.error(ex);
            
        }finally{
            
            try
            {
                // The reader is still null if getCharacterStream threw before it was assigned.
                if(reader != null)
                    reader.close();
                reader = null;
            }
            catch (IOException e)
            {
                logger.error(e);
            }
        }
        
        return content.toString();
    }
}
