package com.jniwrapper.win32.automation;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.ComEnumeration;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides unified access to components implementing
 * the {@link IDispatch} interface. It invokes methods and retrieves/sets
 * properties.
 */
public class Automation {
	private IDispatchImpl dispatchImpl;

	private InvocationHelper invocationHelper = new InvocationHelper();
	private boolean useCurrentThread = false;
	/**
	 * When true, invoke and array setProperty pass their arguments in reverse order.
	 */
	private boolean dispInterface = false;
	/**
	 * Maps member name to DispID; it is filled lazily by resolveDispId and emptied by release().
	 */
	private Map dispIdCache = new HashMap();

    /**
     * Creates an <code>Automation</code> object wrapping an <code>IUnknown</code> interface.
     * The interface must provide the <code>IDispatch</code> interface functionality.
     *
     * @param unknown <code>IUnknown</code> to be wrapped.
     * @param useCurrentThread if set to <code>true</code>, the majority of methods
     * called on this automation object will be executed on the current thread, otherwise,
     * they will be executed on a special invocation thread of {@link OleMessageLoop}.
     */
    public Automation(IUnknown unknown, boolean useCurrentThread) {
        dispatchImpl = new IDispatchImpl(unknown);
        this.useCurrentThread = useCurrentThread;
    }

	/**
	 * Returns <code>true</code> if this <code>Automation</code> object
	 * wraps an <code>IDispatch</code> interface, <code>false</code>
	 * otherwise.
	 * 
	 * @return <code>true</code> if this <code>Automation</code> object
     * wraps an <code>IDispatch</code> interface, <code>false</code> otherwise
	 * @see #setDispInterface(boolean)
	 */
	public boolean isDispInterface() {
		return dispInterface;
	}

	/**
	 * Specifies whether this automation object wraps an <code>IDispatch</code>
	 * interface or not.
     * <p>
	 * If set to <code>true</code>, the arguments of method invocations and
	 * of multi-valued property assignments are passed in reverse order.
	 * 
	 * @see #reverseParameters(Parameter[])
	 * @param dispInterface if set to <code>true</code>,
     * an <code>IDispatch</code> will be wrapped
	 */
	public void setDispInterface(boolean dispInterface) {
		this.dispInterface = dispInterface;
	}

    /**
     * Creates an <code>Automation</code> object wrapping an <code>IUnknown</code> interface;
     * calls are executed on the invocation thread of {@link OleMessageLoop}.
     *
     * @param unknown <code>IUnknown</code> to be wrapped.
     */
	public Automation(IUnknown unknown) {
		// useCurrentThread stays false here, so calls go through the OleMessageLoop invocation
		// thread.
		dispatchImpl = new IDispatchImpl(unknown);
	}

    /**
     * Returns <code>true</code> if the {@link #getProperty properties},
     * {@link #invoke methods} and other members of the automation object
     * are accessed on the current thread, <code>false</code> if they are accessed on the
     * invocation thread of the {@link OleMessageLoop}.
     *
     * @return  <code>true</code> if members are accessed on the current thread, <code>false</code> otherwise
     */
    public boolean isUseCurrentThread() {
        return useCurrentThread;
    }

    /**
     * Specifies whether this automation object will access
     * the {@link #getProperty properties},
     * {@link #invoke methods} and other members of the automation object
     * on the current thread, or on the
     * invocation thread of the {@link OleMessageLoop}.
     *
     * @param useCurrentThread If set to <code>true</code>, all methods and properties
     *    accessed in this automation object will run on the current thread. <code>false</code>
     *    by default.
     */
    public void setUseCurrentThread(boolean useCurrentThread) {
        this.useCurrentThread = useCurrentThread;
    }

    /**
     * Gets the property with this name.
     *
     * @param name the name of the property.
     * @return the property value.
     * @throws ComException if the property cannot be retrieved.
     */
    public Variant getProperty(String name) throws ComException
	{
        // Both branches end in the same InvocationHelper method; the array passed to the message
        // loop must match that method's parameter list in order and type.
        if (useCurrentThread) {
            return invocationHelper.getProperty(name);
        }
        else {
            return (Variant)invokeOnMessageLoop("getProperty", new Object[]{name});
        }
    }

    /**
     * Utility method that retrieves a property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, Class cls)
    {
        return toJavaValue(forDispatch(dispatch).getProperty(propertyName), cls);
    }

    /**
     * Creates a Wrapper for an IDispatch
     * @param dispatch the IDispatch.
     * @return the wrapper.
     */
    private static Automation forDispatch(IDispatch dispatch) {
        // Each call builds a new Automation that runs on the caller's thread, has dispInterface
        // false and starts with an empty DispID cache. The static helpers therefore never reverse
        // arguments and resolve the name again on every call.
        return new Automation(dispatch, true);
    }

    /**
     * Converts the variant to the requested class: the variant itself,
     * an enumeration, a wrapped COM interface or the plain variant value.
     */
    private static Object toJavaValue(Variant variant, Class cls) {
        Object value;
        if (Variant.class.equals(cls)) {
            value = variant;
        } else {
            value = variant.getValue();
            if (ComEnumeration.class.isAssignableFrom(cls)) {
                try {
                    value = cls.getConstructor(IntegerParameter.class).newInstance(value);
                } catch (Exception e) {
                    logger.error(e);
                }
            } else if (value instanceof IUnknown && IUnknownImpl.class.isAssignableFrom(cls)) {
                if (((IUnknown)value).isNull()) {
                    value = null;
                } else {
                    try {
                        value = cls.getConstructor(IUnknown.class).newInstance(value);
                    } catch (Exception e) {
                        // newInstance wraps a constructor's exception in an
                        // InvocationTargetException; a ComException thrown by the wrapper's
                        // constructor is unwrapped and propagated, while other failures are logged
                        // and the raw IUnknown is returned.
                        if (e.getCause() instanceof ComException) {
                            throw (ComException)e.getCause();
                        }
                        logger.error(e);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Utility method that gets an indexed property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, Object index, Class cls)
    {
        return toJavaValue(forDispatch(dispatch).getProperty(propertyName, index), cls);
    }

    /**
     * Utility method that gets an indexed property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, Object index1, Object index2, Class cls)
    {
        // Several indices are packed into one array and sent in the order given.
        return getDispatchProperty(dispatch, propertyName, new Object[] { index1, index2 }, cls);
    }

    /**
     * Utility method that gets an indexed property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, Object index1, Object index2, Object index3, Class cls)
    {
        return getDispatchProperty(dispatch, propertyName, new Object[] { index1, index2, index3 }, cls);
    }

    /**
     * Utility method that gets an indexed property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, Object[] indices, Class cls)
    {
        return toJavaValue(forDispatch(dispatch).getProperty(propertyName, indices), cls);
    }

    /**
     * Utility method that gets an indexed property value and converts it to a particular
     * class.
     */
    public static Object getDispatchProperty(IDispatch dispatch, String propertyName, int index, Class cls)
    {
        // The int is boxed and then converted by asVariant like any other single index.
        return getDispatchProperty(dispatch, propertyName, new Integer(index), cls);
    }

    /**
     * Gets the property with this name.
     *
     * @param name the name of the property.
     * @param index the index to fetch.
     * @return the property value.
     * @throws ComException if the property cannot be retrieved.
     */
	public Variant getProperty(String name, int index)
		throws ComException
	{
		// The int is boxed so that it takes the same asVariant path as an Object index.
		return getProperty(name, new Integer(index));
	}

    /**
    * Gets the property with this name.
    *
    * @param name the name of the property.
    * @param parameter the first and only parameter.
    * @return the property value.
    * @throws ComException if the property cannot be retrieved.
    */
	public Variant getProperty(String name, Object parameter)
		throws ComException
	{
		return getProperty(name, asVariant(parameter));
	}

    /**
     * Gets the property with this name.
     *
     * @param name the name of the property.
     * @param parameter the first and only parameter.
     * @return the property value.
     * @throws ComException if the property cannot be retrieved.
     */
	public Variant getProperty(String name, Variant parameter)
		throws ComException
	{
        if (useCurrentThread) {
            return invocationHelper.getProperty(name, parameter);
        }
        else {
            return (Variant)invokeOnMessageLoop("getProperty", new Object[]{name, parameter});
        }
    }

    /**
     * Gets the property with this name.
     *
     * @param name the name of the property.
     * @param parameters the parameters.
     * @return the property value.
     * @throws ComException if the property cannot be retrieved.
     */
	public Variant getProperty(String name, Object[] parameters)
		throws ComException
	{
		return getProperty(name, toVariantArray(parameters));
	}

    /**
     * Gets the property with this name.
     *
     * @param name the name of the property.
     * @param parameters the parameters.
     * @return the property value.
     * @throws ComException if the property cannot be retrieved.
     */
	public Variant getProperty(String name, Variant[] parameters)
		throws ComException
	{
        if (useCurrentThread) {
            return invocationHelper.getProperty(name, parameters);
        }
        else {
            return (Variant)invokeOnMessageLoop("getProperty", new Object[]{name, parameters});
        }
    }

    /**
     * Sets the property with this name to the specified value.
     *
     * @param name the name of the property.
     * @param value the new Variant value.
     * @throws ComException if the property cannot be set.
     */
	public void setProperty(String name, Variant value)
		throws ComException
	{
        if (useCurrentThread) {
            invocationHelper.setProperty(name, value);
        }
        else { 
            invokeOnMessageLoop("setProperty", new Object[] {name, value});
        }
    }

    /**
     * Sets the property with this name to the specified value.
     *
     * @param name the name of the property.
     * @param parameters the property parameters followed by the new value.
     * @throws ComException if the property cannot be set.
     */
	public void setProperty(String name, Variant[] parameters)
		throws ComException
	{
        if (useCurrentThread) {
            invocationHelper.setProperty(name, parameters);
        }
        else { 
            invokeOnMessageLoop("setProperty", new Object[]{name, parameters});
        }
    }

    /**
     * Sets the property with this name to the specified value.
     *
     * @param name the name of the property.
     * @param value the new value.
     * @throws ComException if the property cannot be set.
     */
	public void setProperty(String name, Object value)
		throws ComException
	{
		// A null value is sent as VT_EMPTY.
		setProperty(name, asVariant(value));
	}

    /**
     * Sets the property with this name to the specified value.
     *
     * @param name the name of the property.
     * @param parameters the property parameters followed by the new value.
     * @throws ComException if the property cannot be set.
     */
	public void setProperty(String name, Object[] parameters)
		throws ComException
	{
		setProperty(name, toVariantArray(parameters));
	}

    /**
     * Utility method to set a Property.
     *
     * @param dispatch the dispatch.
     * @param name the name of the property.
     * @param value the value to set.
     */
    public static void setDispatchProperty(IDispatch dispatch, String name, Object value)
    {
        forDispatch(dispatch).setProperty(name, value);
    }


    /**
     * Utility method to set a Property.
     *
     * @param dispatch the dispatch.
     * @param name the name of the property.
     * @param parameter1 the index of the property to set.
     * @param parameter2 the value to set.
     */
    public static void setDispatchProperty(IDispatch dispatch, String name, Object parameter1, Object parameter2)
    {
        // The last element is the value and the ones before it are indices, so two arguments mean
        // one index and then the value.
        setDispatchProperty(dispatch, name, new Object[] { parameter1, parameter2 });
    }

    /**
     * Utility method to set a Property.
     *
     * @param dispatch the dispatch.
     * @param name the name of the property.
     * @param parameter1 the first index.
     * @param parameter2 the second index.
     * @param parameter3 the value to set
     */
    public static void setDispatchProperty(IDispatch dispatch, String name, Object parameter1, Object parameter2, Object parameter3)
    {
        setDispatchProperty(dispatch, name, new Object[] { parameter1, parameter2, parameter3 });
    }

    /**
     * Utility method to set a Property.
     *
     * @param dispatch the dispatch.
     * @param name the name of the property.
     * @param parameters the indices.
     */
    public static void setDispatchProperty(IDispatch dispatch, String name, Object[] parameters)
    {
        forDispatch(dispatch).setProperty(name, parameters);
    }


	/**
	 * Invokes the specified method.
	 *
	 * @param name The name of the method that should be invoked.
	 *
	 * @return the result of the method call
	 *
	 * @throws ComException if the method cannot be invoked.
	 */
	public Variant invoke(String name)
		throws ComException
	{
		// An empty array yields a DispParams with no arguments.
		return invoke(name, new Object[0]);
	}

    /**
	 * Invokes the specified method.
	 *
     * @param name the name of the method.
	 * @param parameter  The one and only parameter to be passed to the method.
     *
	 * @return the result of the method call
	 *
	 * @throws ComException if the method cannot be invoked.
	 */
	public Variant invoke(String name, Object parameter)
		throws ComException
	{
		return invoke(name, new Object[] { parameter });
	}

    /**
     * Invokes the specified method.
     *
     * @param name The name of the method.
     * @param parameter  The one and only parameter to be passed to the method.
     * @return  the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
    public Variant invoke(String name, Variant parameter)
		throws ComException
	{
		return invoke(name, new Variant[] { parameter });
	}

    /**
	 * Invokes the specified method.
	 *
     * @param name The name of the method.
	 * @param parameter1  The first parameter to be passed to the method.
	 * @param parameter2  The second parameter to be passed to the method.
     *
	 * @return the result of the method call
	 *
	 * @throws ComException if the method cannot be invoked.
	 */
	public Variant invoke(String name, Object parameter1, Object parameter2)
		throws ComException
	{
		return invoke(name, new Object[] { parameter1, parameter2 });
	}

    /**
     * Invokes the specified method.
     *
     * @param name The name of the method.
     * @param parameter1  The first parameter to be passed to the method.
     * @param parameter2  The second parameter to be passed to the method.
     * @return  the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
    public Variant invoke(String name, Variant parameter1, Variant parameter2)
		throws ComException
	{
		return invoke(name, new Variant[] { parameter1, parameter2 });
	}

    /**
     * Invokes the specified method.
     *
     * @param name the name of the method.
     * @param parameter1  The first parameter to be passed to the method.
     * @param parameter2  The second parameter to be passed to the method.
     * @param parameter3  The third parameter to be passed to the method.
     *
     * @return  the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
	public Variant invoke(String name, Object parameter1, Object parameter2, Object parameter3)
		throws ComException
	{
		return invoke(name, new Object[] { parameter1, parameter2, parameter3 });
	}

    /**
     * Invokes the specified method.
     *
     * @param name the name of the method.
     * @param parameter1  The first parameter to be passed to the method.
     * @param parameter2  The second parameter to be passed to the method.
     * @param parameter3  The third parameter to be passed to the method.
     *
     * @return  the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
    public Variant invoke(String name, Variant parameter1, Variant parameter2, Variant parameter3)
		throws ComException
	{
		return invoke(name, new Variant[] { parameter1, parameter2, parameter3 });
	}

    /**
     * Invokes the specified method.
     *
     * @param name the name of the method.
     * @param parameters the parameters of the invocation.
     *
     * @return  the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
	public Variant invoke(String name, Variant[] parameters)
		throws ComException
	{
        if (useCurrentThread) {
            return invocationHelper.invoke(name, parameters);
        }
        else {
            return (Variant)invokeOnMessageLoop("invoke", new Object[] {name, parameters});
        }
    }

    /**
     * The interrupt flag is restored before converting, so code further up can still see that the
     * thread was interrupted. An InvocationTargetException is unwrapped so the resulting
     * ComException is built from the helper's own failure.
     */
    Object invokeOnMessageLoop(String methodName, Object[] arguments)
            throws ComException 
    {
        try {
            return OleMessageLoop.invokeMethod(invocationHelper, methodName, arguments);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ComException.createComException(e, 0);
        } catch (InvocationTargetException e) {
            throw ComException.createComException(e.getCause(), 0);
        }
    }

    /**
     * Invokes the specified method.
     *
     * @param name the name of the method.
     * @param parameters the parameters of the invocation.
     * @return the result of the invocation.
     * @throws ComException if the method cannot be invoked.
     */
	public Variant invoke(String name, Object[] parameters)
		throws ComException
	{
		return invoke(name, toVariantArray(parameters));
	}

	/**
	 * The parameters array must not be null. Null elements are allowed and become VT_EMPTY, and
	 * the result has the same length and order as the input.
	 */
	public static Variant[] toVariantArray(Object[] parameters)
	{
		Variant[] variants = new Variant[parameters.length];
		for (int i = 0; i < variants.length; i++)
		{
			variants[i] = asVariant(parameters[i]);
		}
		return variants;
	}

	/**
	 * A Variant argument is returned as the same instance, not a new one. null becomes a VT_EMPTY
	 * variant; any other value is handed to Variant.setValue.
	 */
	public static Variant asVariant(Object parameter)
	{
		if (parameter instanceof Variant)
		{
			return (Variant)parameter;
		}
		Variant variant = new Variant();
		if (parameter == null)
		{
			variant.getVt().setValue(VariantTypes.VT_EMPTY);
		}
		else
		{
			variant.setValue(parameter);
		}
		return variant;
	}


    /**
	 * Reverses the order of the given parameters in place.
     *
	 * @param parameters  Original parameters.
	 */
	private static void reverseParameters(Parameter[] parameters)
	{
		// A null array and arrays of length 0 or 1 are left alone. Lengths 2 and 3 swap the first
		// and last elements, and the middle one of three stays put. Longer arrays swap len/2
		// pairs; for example, with length 5, 0↔4 and 1↔3 are swapped and index 2 is unchanged.
		if (parameters == null)
		{
			return;
		}

		final int len = parameters.length;
		switch (len)
		{
			case 0:
			case 1:
				{
					return;
				}
			case 2:
				{
					Parameter param = parameters[0];
					parameters[0] = parameters[1];
					parameters[1] = param;
					return;
				}
			case 3:
				{
					Parameter param = parameters[0];
					parameters[0] = parameters[2];
					parameters[2] = param;
					return;
				}
			default:
				{
					final int reverseCount = len / 2;
					for (int i = 0; i < reverseCount; i++)
					{
						final int inverseI = len - i - 1;
						Parameter param = parameters[i];
						parameters[i] = parameters[inverseI];
						parameters[inverseI] = param;
					}
				}
		}
	}

	private static Variant invokeDispatchById(IDispatch dispatch, DispID id,
		DispParams args)
	{
		// This bypasses name resolution and argument reversal, and always calls as
		// DISPATCH_METHOD.
		return forDispatch(dispatch).invocationHelper.invokeById(id, args, IDispatchImpl.DISPATCH_METHOD);
	}

	/**
	 * Invokes the specified method on the dispatch.
	 * 
	 * @param dispatch Method(s) will be invoked on this dispatch.
	 * @param name Name of the method.
	 * @param parameters Parameters to pass to the method.
	 * @param resultClass The type of the return value of this
	 *    method.
	 * @return The result converted to <code>resultClass</code>.
	 */
	public static synchronized Object invokeDispatch(IDispatch dispatch,
		String name, Parameter[] parameters, Class resultClass)
	{
		// Synchronized on Automation.class. The Parameter array goes through the Object[]
		// overload, so each element is converted by asVariant: Variant elements pass through as
		// they are and others go to setValue.
		return toJavaValue(forDispatch(dispatch).invoke(name, parameters),
			resultClass);
	}

	/**
	 * Invokes the dispatch method given by its DispId.
	 *
	 * @param dispatch Method(s) will be invoked on this dispatch.
	 * @param id The ID of the method that must be invoked.
	 * @param parameters The parameters to pass to the method.
	 *
     * @return the result of the invocation as a <code>Variant</code>.
     */
	public static Variant invokeDispatch(IDispatch dispatch, DispID id,
		DispParams parameters)
	{
		return invokeDispatchById(dispatch, id, parameters);
	}

	
    /**
     * Invokes the dispatch method given by its DispId and converts the result.
     *
     * @param dispatch Method(s) will be invoked on this dispatch.
     * @param id The ID of the method that must be invoked.
     * @param parameters The parameters to pass to the method.
     * @param resultClass The type of the return value of this
     *    method.
     * @return The result converted to <code>resultClass</code>.
     */
	public static Object invokeDispatch(IDispatch dispatch, DispID id,
		DispParams parameters, Class resultClass)
	{
		return toJavaValue(invokeDispatchById(dispatch, id, parameters),
			resultClass);
	}

    /**
     * Releases all resource allocated for native implementations.
     */
    public void release() {
        // The cache is cleared even when there is no live interface to release; the release call
        // is made only for a non-null pointer.
        dispIdCache.clear();
        if (dispatchImpl != null && !dispatchImpl.isNull()) {
            dispatchImpl.setAutoDelete(false);
            dispatchImpl.release();
        }
    }

    // Logger
    private static final Logger logger = Logger.getInstance(Automation.class);

    /**
     * Performs the actual <code>IDispatch</code> calls. Its methods
     * may be invoked on the invocation thread of the {@link OleMessageLoop}.
     */
    public class InvocationHelper {

        /**
         * The helper keeps its owner so that calls run on the message loop thread still reach this
         * object's dispatch, cache and dispInterface flag. invokeOnMessageLoop names these public
         * methods by string ("getProperty", "setProperty", "invoke") and passes matching argument
         * arrays, so a rename or signature change here must be mirrored there.
         */
        public InvocationHelper() {
            owner = Automation.this;
        }

        public Variant getProperty(String name) throws ComException {
            return invokeGet(name, new DispParams());
        }

        public Variant getProperty(String name, Variant parameter) throws ComException {
            return invokeGet(name, new DispParams(new Variant[]{parameter}, null));
        }

        public Variant getProperty(String name, Variant[] parameters) throws ComException {
            return invokeGet(name, new DispParams(parameters, null));
        }

        public void setProperty(String name, Variant parameter) throws ComException {
            // IDispatch requires the new value of a property put to be a named argument with
            // DISPID_PROPERTYPUT, otherwise the put is rejected.
            DispParams dispParams = new DispParams(new Variant[]{parameter},
                new Parameter[]{new DispID(DispID.DISPID_PROPERTYPUT)});
            invokeSet(name, dispParams);
        }

        /**
         * Reversal happens in place, so a caller that keeps the array sees it reordered after the
         * call. getProperty never reverses its parameters; only setProperty and invoke do.
         */
        public void setProperty(String name, Variant[] parameters) throws ComException {
            Parameter[] dispIDNames = new Parameter[]{new DispID(DispID.DISPID_PROPERTYPUT)};

            if (owner.dispInterface) {
                reverseParameters(parameters);
            }
            DispParams dispParams = new DispParams(parameters, dispIDNames);
            invokeSet(name, dispParams);
        }

        public Variant invoke(String name, Variant[] parameters) throws ComException {
            if (owner.dispInterface) {
                reverseParameters(parameters);
            }
            return invokeMethod(name, new DispParams(parameters, null));
        }

        private Variant invokeGet(String methodName, DispParams dispParams)  {
            return invokeByName(methodName, dispParams, IDispatchImpl.DISPATCH_PROPERTYGET);
        }

        private void invokeSet(String methodName, DispParams dispParams)  {
            invokeByName(methodName, dispParams, IDispatchImpl.DISPATCH_PROPERTYPUT);
        }

        private Variant invokeMethod(String methodName, DispParams dispParams) {
            return invokeByName(methodName, dispParams, IDispatchImpl.DISPATCH_METHOD);
        }

        private Variant invokeByName(String methodName, DispParams dispParams, int wFlags) {
            return invokeById(resolveDispId(methodName), dispParams, wFlags);
        }

        /**
         * The server fills excepInfo only when it reports DISP_E_EXCEPTION, so only that HRESULT
         * is wrapped in an AutomationException carrying those details. Every other ComException is
         * rethrown unchanged.
         */
        private Variant invokeById(DispID memberId, DispParams dispParams, int wFlags) {
            ExcepInfo excepInfo = new ExcepInfo();
            Variant result = new Variant();
            try {
                owner.dispatchImpl.invoke(memberId, IID.IID_NULL,
                    LocaleID.LOCALE_SYSTEM_DEFAULT, new UInt16(wFlags),
                    dispParams, result, excepInfo, null);
            }
            catch (ComException e) {
                // DISP_E_EXCEPTION
                if (e.getHResult() == -2147352567) {
                    // The ExcepInfo filled by the failed call is passed on so its details reach
                    // the caller.
                    throw new AutomationException(e, excepInfo);
                }
                throw e;
            }
            return result;
        }

        /**
         * DispIDs are cached by the exact name string. Lookups are case-sensitive, and one entry
         * serves getters, setters and method calls alike. The cache lives until release() clears
         * it.
         */
        private DispID resolveDispId(String name) {
            DispID dispId = (DispID)owner.dispIdCache.get(name);
            if(dispId == null) {
                ComplexArray memberNameList = new ComplexArray(new Parameter[]{new OleStr(name)});
                dispId = new DispID();
                // This is a one-slot output array because exactly one name is resolved; the count
                // of 1 passed to getIDsOfNames must match both array sizes.
                ComplexArray returnedMemberIdList = new ComplexArray(dispId, 1);
                owner.dispatchImpl.getIDsOfNames(IID.IID_NULL, memberNameList,
                        new UInt(1L), LocaleID.LOCALE_SYSTEM_DEFAULT, returnedMemberIdList);
                // The id is read back from the array element after the call rather than taken from
                // the object handed in.
                dispId = (DispID)returnedMemberIdList.getElement(0);
                owner.dispIdCache.put(name, dispId);
            }
            return dispId;
        }

        private final Automation owner;
    }
}
