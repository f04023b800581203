package com.jniwrapper.win32.samples;

import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

/**
 * Creates a Scripting.Dictionary, fills it and reads it back through late-bound automation.
 */
public class DictionaryExample
{
    public static void main(String[] args)
    {
        // Start COM on this thread and create the object by its ProgID
        ComFunctions.coInitialize();
        CLSID clsid = CLSID.createFromProgID("Scripting.Dictionary");
        IDispatchImpl dictionary = new IDispatchImpl(clsid, ClsCtx.INPROC_SERVER);

        // Call its members by name; true = make the calls on this thread
        Automation automation = new Automation(dictionary, true);
        automation.invoke("Add", "apple", "red");
        automation.invoke("Add", "banana", "yellow");
        automation.invoke("Add", "cherry", "dark red");

        System.out.println("Count: " + automation.getProperty("Count").getValue());
        System.out.println("Item(\"banana\"): " + automation.getProperty("Item", "banana").getValue());

        // Keys() returns a SAFEARRAY of VARIANTs
        SafeArray keys = automation.invoke("Keys").getSafeArray();
        StringBuffer line = new StringBuffer("Keys:");
        for (int i = keys.getLowerBound(1); i <= keys.getUpperBound(1); i++)
        {
            line.append(' ').append(((Variant) keys.getElement(i)).getValue());
        }
        System.out.println(line);

        // Release the object and stop COM
        automation.release();
        dictionary.setAutoDelete(false);
        dictionary.release();
        ComFunctions.coUninitialize();
    }
}
