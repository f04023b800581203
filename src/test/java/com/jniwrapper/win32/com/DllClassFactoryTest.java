/*
 * Loads a COM server DLL straight from a file and asks it for class factories without the
 * registry. A dictionary made by the library's factory is driven through Automation. The test then
 * checks that an unknown class is refused and that coFreeUnusedLibraries keeps the library loaded
 * while one of its objects lives. After freeLibrary, any further factory request must fail with a
 * message naming DllGetClassObject. A file that does not exist is refused with
 * FileNotFoundException.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.automation.Automation;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.types.CLSID;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import static org.junit.Assert.*;

/**
 * Create objects from a COM server DLL that is not registered.
 */
public class DllClassFactoryTest
{
    private static final CLSID DICTIONARY = new CLSID("{EE09B103-97E0-11CF-978F-00A02463E06F}");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startCom()
    {
        ComFunctions.coInitialize();
    }

    @Test
    public void createsObjectsFromTheDllUntilItIsFreed() throws IOException
    {
        DllClassFactory library = new DllClassFactory(folder.newFile("scrrun.dll"));
        IDispatchImpl dictionary = new IDispatchImpl();
        library.getClassFactory(DICTIONARY).createInstance(null, dictionary.getIID(), dictionary);
        Automation automation = new Automation(dictionary, true);
        automation.invoke("Add", "key", "item");
        assertEquals("item", ((BStr) automation.getProperty("Item", "key").getValue()).getValue());
        try
        {
            library.getClassFactory(CLSID.createFromProgID("Win32Stub.LicensedControl"));
            fail();
        }
        catch (ComException e)
        {
            assertEquals(0x80040111, e.getHResult()); // CLASS_E_CLASSNOTAVAILABLE
        }

        // The live dictionary keeps the library in use, so the next factory request must still
        // succeed.
        ComFunctions.coFreeUnusedLibraries(); // the dictionary still lives, so the DLL stays
        assertNotNull(library.getClassFactory(DICTIONARY));

        library.freeLibrary();
        try
        {
            library.getClassFactory(DICTIONARY);
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage().indexOf("DllGetClassObject") >= 0);
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void refusesAMissingFile() throws IOException
    {
        // Unlike the first test's newFile call, nothing creates this file, so the constructor sees
        // a missing file.
        new DllClassFactory(new File(folder.getRoot(), "scrrun.dll"));
    }
}
