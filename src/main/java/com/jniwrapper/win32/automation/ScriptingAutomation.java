package com.jniwrapper.win32.automation;

import com.jniwrapper.Parameter;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.impl.IDispatchExImpl;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IServiceProviderImpl;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

import java.lang.reflect.InvocationTargetException;

/**
 * Gets and sets properties of an <code>IDispatchEx</code> object by name.
 */
public class ScriptingAutomation {

    private IDispatchExImpl dispatch;
    private InvocationHelper helper = new InvocationHelper();
    /**
     * Defaults to false, so the one-argument constructor routes calls through the OLE message loop
     * thread.
     */
    private boolean useCurrentThread = false;

    /**
     * Constructs a new <code>ScriptingAutomation</code> object for the specified <code>IUnknown</code>
     *
     * @param unknown <code>IUnknown</code> that implements <code>IDispatchEx</code>
     * @param useCurrentThread whether to perform invocations in the current thread
     */
    public ScriptingAutomation(IUnknown unknown, boolean useCurrentThread) {
        dispatch = new IDispatchExImpl(unknown);
        this.useCurrentThread = useCurrentThread;
    }

    /**
     * Constructs a new <code>ScriptingAutomation</code> object for the specified <code>IUnknown</code>
     * that performs invocations in the OLE message loop thread.
     *
     * @param unknown <code>IUnknown</code> that implements <code>IDispatchEx</code>
     */
    public ScriptingAutomation(IUnknown unknown) {
        dispatch = new IDispatchExImpl(unknown);
    }

    /**
     * Returns true if the invocations occur in the current thread.
     *
     * @return true if the invocations occur in the current thread
     */
    public boolean isUseCurrentThread() {
        return useCurrentThread;
    }

    /**
     * Set whether the invocations should be performed in the current thread
     * or in the OLE message loop thread. Default is <code>false</code>.
     *
     * @param useCurrentThread whether to use the current thread
     */
    public void setUseCurrentThread(boolean useCurrentThread) {
        this.useCurrentThread = useCurrentThread;
    }

    /**
     * Returns value of property specified by its name.
     *
     * @param name name of the property to get.
     * @return value of property specified by its name as the corresponding Java object,
     *         or null if the property is not found.
     * @throws ComException in case of any error while getting the dispatch identifier for specified name
     *                      or during the invocation.
     */
    public Object getProperty(String name) throws ComException {
        Variant invokeResult = null;
        if (useCurrentThread) {
            // Calls the helper directly with no marshalling, so the caller's thread must be
            // allowed to use this COM object.
            invokeResult = helper.getProperty(name);
        } else {
            // Invoked reflectively by method name. The name and the argument types must match a
            // public InvocationHelper method.
            invokeResult = (Variant) invokeOnDispatch("getProperty", new Object[]{name});
        }
        // A null here means the member was not found. Otherwise the Variant is converted to its
        // Java value.
        return invokeResult == null ? null : invokeResult.getValue();
    }

    /**
     * Sets property specified by its name to specified value. The value should be of the VARIANT type.
     *
     * @param name  name or property to set.
     * @param value new value of the property.
     * @throws ComException in case of any error while getting the dispatch identifier for specified name
     *                      or during the invocation.
     */
    public void setProperty(final String name, final Variant value) throws ComException {
        if (useCurrentThread) {
            helper.setProperty(name, value);
        } else {
            invokeOnDispatch("setProperty", new Object[]{name, value});
        }
    }

    Object invokeOnDispatch(String name, Object[] params) throws ComException {
        try {
            return OleMessageLoop.invokeMethod(helper, name, params);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see it.
            Thread.currentThread().interrupt();
            throw ComException.createComException(e, 0);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the helper's own failure becomes the ComException.
            throw ComException.createComException(e.getCause(), 0);
        }
    }

    /**
     * Sets property specified by its name to specified value. The value will be converted into the
     * <code>VARIANT</code> type by the <code>Automation.asVariant()</code> method
     *
     * @param name  name of the property to set.
     * @param value new value of the property as the corresponding Java object.
     * @throws ComException in case of any error while getting the dispatch identifier for specified name
     *                      or during the invocation.
     * @see com.jniwrapper.win32.automation.Automation#asVariant
     */
    public void setProperty(String name, Object value) throws ComException {
        setProperty(name, Automation.asVariant(value));
    }

    public void release() {
        dispatch.setAutoDelete(false);
        dispatch.release();
    }

    public class InvocationHelper {

        /**
         * Automation requires this named-argument ID as the only named argument of a property put.
         */
        public static final int DISPID_PROPERTYPUT = -3;

        /**
         * @param name  name of the property to set.
         * @param value new value of the property.
         */
        public void setProperty(String name, Variant value) throws ComException {
            final DispID dispId = resolveDispId(name);
            // One positional argument, the new value, tagged with the property-put named ID.
            final DispParams params = new DispParams(
                    new Parameter[]{value},
                    new Parameter[]{new DispID(DISPID_PROPERTYPUT)}
            );
            // No result or exception info is requested, so failures surface only as a
            // ComException.
            dispatch.invokeEx(
                    dispId,
                    LocaleID.LOCALE_USER_DEFAULT,
                    new UInt16(IDispatchImpl.DISPATCH_PROPERTYPUT),
                    params,
                    null,
                    null,
                    new IServiceProviderImpl()
            );
        }

        public Variant getProperty(String name) throws ComException {
            final DispID dispId = resolveDispId(name);

            final DispParams params = new DispParams();
            final Variant result = new Variant();
            result.getVt().setValue(VariantTypes.VT_EMPTY); // to prevent receiving "trash data"

            final ExcepInfo excepInfo = new ExcepInfo();
            try {
                dispatch.invoke(dispId, IID.IID_NULL, LocaleID.LOCALE_USER_DEFAULT,
                        new UInt16(IDispatchImpl.DISPATCH_PROPERTYGET), params,
                        result, excepInfo, new UInt());
            } catch (ComException e) {
                // DISP_E_MEMBERNOTFOUND
                if (e.getHResult() == -2147352573) {
                    return null;
                }

                throw e;
            }
            return result;
        }

        private DispID resolveDispId(String name) {
            final BStr bStr = new BStr(name);
            // The name is resolved on every call; nothing is cached.
            final DispID dispId = dispatch.getDispID(bStr, new UInt32(3L));
            // The BStr is freed right after lookup, because the returned DispID does not refer to
            // it.
            bStr.setAutoDelete(false);
            bStr.release();
            return dispId;
        }
    }
}
