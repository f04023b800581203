package com.jniwrapper.win32.com.types;

import com.jniwrapper.IntegerParameter;

/**
 * Represents a CLSCTX enumeration value.
 */
public class ClsCtx extends ComEnumeration
{
    /**
     * Use in-process server handler.
     */
    public static final ClsCtx INPROC_SERVER = new ClsCtx(1);

    /**
     * Use in-process handler. This value is ignored in the CoGetClassObject
     * function.
     */
    public static final ClsCtx INPROC_HANDLER = new ClsCtx(2);
    /**
     * Use local server context.
     */
    public static final ClsCtx LOCAL_SERVER = new ClsCtx(4);
    /**
     * Used internally to load 16-bit local servers.
     */
    public static final ClsCtx LOCAL_SERVER16 = new ClsCtx(8);
    /**
     * Use remote server context.
     */
    public static final ClsCtx REMOTE_SERVER = new ClsCtx(16);
    /**
     * Used internally to load 16-bit in-process handlers.
     */
    public static final ClsCtx INPROC_HANDLER16 = new ClsCtx(32);
    /**
     * Reserved.
     */
    public static final ClsCtx RESERVED1 = new ClsCtx(64);
    /**
     * Reserved.
     */
    public static final ClsCtx RESERVED2 = new ClsCtx(128);
    /**
     * Reserved.
     */
    public static final ClsCtx RESERVED3 = new ClsCtx(256);
    /**
     * Reserved.
     */
    public static final ClsCtx RESERVED4 = new ClsCtx(0x200);
    /**
     * Do not download an object implementation from the Active Directory.
     */
    public static final ClsCtx NO_CODE_DOWNLOAD = new ClsCtx(0x400);
    /**
     * Reserved.
     */
    public static final ClsCtx RESERVED5 = new ClsCtx(0x800);
    /**
     * Do not use custom marshaling to marshal the results from the out-of-process server handler to the client.
     */
    public static final ClsCtx NO_CUSTOM_MARSHAL = new ClsCtx(4096);
    /**
     * Enable downloading code of the object implementation from the Active Directory.
     */
    public static final ClsCtx ENABLE_CODE_DOWNLOAD = new ClsCtx(8192);
    /**
     * Do not generate an error message if the attempt to create the object fails.
     */
    public static final ClsCtx NO_FAILURE_LOG = new ClsCtx(16384);
    /**
     * Disable activate-as-activator (AAA) activations for this activation request.
     */
    public static final ClsCtx DISABLE_AAA = new ClsCtx(32768);
    /**
     * Enable activate-as-activator activations for this activation request.
     */
    public static final ClsCtx ENABLE_AAA = new ClsCtx(65536);
    /**
     * Begin this activation request in the default context of the application.
     */
    public static final ClsCtx FROM_DEFAULT_CONTEXT = new ClsCtx(0x20000);
    /**
     * Combination of the INPROC_SERVER, INPROC_HANDLER, LOCAL_SERVER and REMOTE_SERVER values.
     */
    public static final ClsCtx ALL = new ClsCtx(7 + 16);
    /**
     * Combination of the INPROC_SERVER, LOCAL_SERVER and REMOTE_SERVER values.
     */
    public static final ClsCtx SERVER = new ClsCtx(5 + 16);
    /**
     * Activate a 32-bit server.
     */
    public static final ClsCtx ACTIVATE_32_BIT_SERVER = new ClsCtx(0x40000);
    /**
     * Activate a 64-bit server.
     */
    public static final ClsCtx ACTIVATE_64_BIT_SERVER = new ClsCtx(0x80000);

    /**
     * Constructs an enumeration constant from the long value.
     *
     * @param aValue specific value identifying the enumeration constant
     */
    private ClsCtx(long aValue)
    {
        super(aValue);
    }

    /**
     * Constructs an enumeration constant from the integer parameter.
     *
     * @param aParameter integer parameter, which holds the constant value
     */
    private ClsCtx(IntegerParameter aParameter)
    {
        super(aParameter);
    }

    /**
     * Returns a copy of this ClsCtx.
     *
     * @return a copy of this ClsCtx
     */
    public Object clone()
    {
        return new ClsCtx(this);
    }

    /**
     * Adds the given ClsCtx value to this one creating a new ClsCtx that
     * has been logically .ORed with the given one.
     *
     * @param clsCtx the ClsCtx to be added to this one
     *
     * @return a new ClsCtx object whose value is the result of adding
     *         the given ClsCtx to this one
     */
    public ClsCtx add(ClsCtx clsCtx)
    {
        return new ClsCtx(getValue() | clsCtx.getValue());
    }
}
