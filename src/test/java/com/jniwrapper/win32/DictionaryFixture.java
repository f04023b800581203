package com.jniwrapper.win32;

import com.jniwrapper.Pointer;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The fixture of the jobs that drive a Scripting.Dictionary: COM started on the test thread, a fresh dictionary
 * for each test, released after it.
 */
public abstract class DictionaryFixture
{
    protected CLSID clsid;
    protected IDispatchImpl dictionary;

    @BeforeClass
    public static void startCom()
    {
        // Runs once per class, before any dictionary is created; every test creates and calls its
        // dictionary on this thread.
        ComFunctions.coInitialize();
    }

    @Before
    public void createDictionary()
    {
        clsid = CLSID.createFromProgID("Scripting.Dictionary");
        dictionary = new IDispatchImpl(clsid, ClsCtx.INPROC_SERVER);
    }

    @After
    public void releaseDictionary()
    {
        // Automatic release is turned off first, so the dictionary is released exactly once, here.
        dictionary.setAutoDelete(false);
        dictionary.release();
    }

    /** The dictionary's reference count, read through an AddRef/Release pair. */
    protected int references()
    {
        // Release returns the count left after it, which equals the count before the AddRef. With
        // 1 reference, AddRef gives 2 and Release returns 1.
        dictionary.addRef();
        return (int) dictionary.release().getValue();
    }

    /** The raw interface pointer a proxy holds. */
    public static long address(IUnknownImpl proxy)
    {
        // Reads the pointer value the proxy holds, so two proxies can be compared for the same
        // object.
        Pointer.Void pointer = new Pointer.Void();
        proxy.asVoidPointer(pointer);
        return pointer.getValue();
    }
}
