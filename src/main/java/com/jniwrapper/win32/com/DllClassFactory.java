package com.jniwrapper.win32.com;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.com.impl.IClassFactoryImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.system.Kernel32;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class is designed to create IClassFactory interface from the
 * specified DLL.
 * Usage example:
 * <code>
 * <pre>
 * File file = new File(&quot;[path-to-jdbc-driver]&quot;);
 * DllClassFactory classFactory = new DllClassFactory(file);
 * IClassFactory factory = classFactory.getClassFactory(new CLSID(&quot;{00000018-0008-4224-A466-00BD4EC00043}&quot;));
 * ...
 * </pre>
 * </code><br/>
 */
public class DllClassFactory
{
    /**
     * Holds the module handle once load succeeds.
     */
    private Handle libraryHandle = new Handle();

    /**
     * Creates instance of the DllClassFactory for specified file
     * @param file file from which IClassFactory interface will be loaded
     * @throws IOException if there is no file specified or it can't be loaded
     */
    public DllClassFactory(File file) throws IOException
    {
        // The library is loaded at once, so a constructed instance always holds a loaded library.
        load(file);
    }

    /**
     * Loads specified DLL into memory
     * @param file file to load
     * @throws IOException if there is no file specified or it can't be loaded
     */
    protected void load(File file) throws IOException
    {
        if (file == null)
        {
            // A null file gives IllegalArgumentException, not IOException.
            throw new IllegalArgumentException();
        }
        // Missing paths and directories are rejected before any native call.
        if (!file.exists() || !file.isFile())
        {
            throw new FileNotFoundException("Unable to find specified library: " + file);
        }

        // Loaded with auto-free set, as done in coLoadLibrary. A null handle means the load
        // failed.
        Handle library = ComFunctions.coLoadLibrary(file);
        if (library.isNull())
        {
            throw new RuntimeException("Failed to load library: " + file);
        }
        libraryHandle.setValue(library.getValue());
    }

    /**
     * Method obtains <code>IClassFactory</code> interface using specified class identifer
     * @param clsid class id if requested factory
     * @return <code>IClassFactory</code> interface to create object with specified class identifier
     */
    public IClassFactory getClassFactory(CLSID clsid)
    {
        // The export is looked up on each call, so one loaded DLL can serve every CLSID it
        // supports.
        Function getProcAddress = Kernel32.getInstance().getFunction("GetProcAddress");
        Handle dllGetClassObject = new Handle();
        getProcAddress.invoke(dllGetClassObject, libraryHandle, new AnsiString("DllGetClassObject"));
        if (dllGetClassObject.isNull())
        {
            throw new RuntimeException("Failed to get 'DllGetClassObject' function from specified library");
        }
        Function function = dllGetClassObject.asFunction();
        HResult result = new HResult();
        IClassFactoryImpl classFactory = new IClassFactoryImpl();
        // Requests the IClassFactory interface for clsid and writes it into classFactory.
        function.invoke(result, new Pointer(clsid), new Pointer(classFactory.getIID()), new Pointer(classFactory));
        ComException.checkResult(result);
        return classFactory;
    }

    /**
     * Frees the DLL.
     */
    public void freeLibrary()
    {
        // A library is freed only when a handle was loaded.
        if (!libraryHandle.isNull())
        {
            ComFunctions.coFreeLibrary(libraryHandle);
        }
    }
}
