/* Stand-in for JNIWrapper's Function: a function pointer is an address of simulated memory mapped to Java code.
 * invoke passes each argument's 64-bit image (see Parameter.argImage), then re-reads what the callee changed
 * through non-const pointers and stores the returned value. The Windows stand-in registers its exports here. */
package com.jniwrapper;

import java.util.HashMap;
import java.util.Map;

public class Function
{
    /** Native code: receives the argument images and returns the 64-bit result. */
    public interface Code
    {
        long call(long[] args);
    }

    private static final Map<Long, Code> codes = new HashMap<Long, Code>();
    private static final Map<String, Long> exports = new HashMap<String, Long>();
    private static boolean windowsLoaded;

    private final long address;

    public Function(long address)
    {
        this.address = address;
    }

    /** Maps <code>code</code> to a new address and returns it. */
    public static synchronized long register(Code code)
    {
        long address = DataBuffer.allocate(8);
        codes.put(address, code);
        return address;
    }

    /** Unmaps the code at <code>address</code>. */
    public static synchronized void unregister(long address)
    {
        if (codes.remove(address) != null)
        {
            DataBuffer.free(address);
        }
    }

    /** Registers <code>code</code> as the export <code>name</code> of <code>dll</code>. */
    public static synchronized void export(String dll, String name, Code code)
    {
        exports.put(dllKey(dll) + "!" + name, register(code));
    }

    static String dllKey(String dll)
    {
        String key = dll.toLowerCase();
        return key.endsWith(".dll") ? key.substring(0, key.length() - 4) : key;
    }

    /** Address of an export, or 0. */
    public static long exportAddress(String dll, String name)
    {
        synchronized (Function.class)
        {
            if (!windowsLoaded)
            {
                windowsLoaded = true;
                try
                {
                    Class.forName("win32stub.Exports");
                }
                catch (ClassNotFoundException e)
                {
                    // no Windows stand-in on the class path: every lookup fails as a missing export
                }
            }
            Long address = exports.get(dllKey(dll) + "!" + name);
            return address == null ? 0 : address.longValue();
        }
    }

    static synchronized Code codeAt(long address)
    {
        return codes.get(address);
    }

    /** Calls the code at <code>address</code> with raw argument images. */
    public static long call(long address, long... args)
    {
        Code code = codeAt(address);
        if (code == null)
        {
            throw new MemoryAccessViolationException("call to unmapped code at 0x" + Long.toHexString(address));
        }
        return code.call(args);
    }

    public void invoke(Parameter returnValue, Parameter... args)
    {
        if (args == null)
        {
            args = new Parameter[0];
        }
        long[] images = new long[args.length];
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] != null)
            {
                args[i].io(false, 0);
                images[i] = args[i].argImage();
            }
        }
        long result = call(address, images);
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] instanceof Pointer && !(args[i] instanceof Pointer.Const) || args[i] instanceof DelegatingParameter)
            {
                args[i].io(true, 0);
            }
        }
        if (returnValue != null)
        {
            returnValue.setImage(result);
            returnValue.io(true, 0);
        }
    }
}
