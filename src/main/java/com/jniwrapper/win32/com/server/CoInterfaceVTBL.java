/*
 * Builds COM vtables whose slots are callbacks that forward native calls to Java methods of the
 * managed class. Each VirtualMethodCallback finds its target once, at construction, by reflection
 * on the class that the shared CoClassMetaInfo reports. At call time it takes the interface
 * pointer from the first native argument and asks the same meta info for the matching
 * IUnknownServer instance. It then strips and unwraps the arguments and invokes the method.
 * Results go back through the native return value or an out pointer, and failures become HRESULT
 * codes where the slot returns an HResult.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Callback;
import com.jniwrapper.JNIWrapperException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.Structure;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.stg.types.SNB;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/*
 * CoInterfaceVTBL is a generic VTBL which delegates methods calls to the
 * managed class methods.
 *
 */
public class CoInterfaceVTBL extends Structure
{
    private static final Logger logger = Logger.getInstance(CoInterfaceVTBL.class);
    /**
     * Shared with every callback through owner: it resolves the instance class at construction and
     * the target object at call time.
     */
    private final CoClassMetaInfo metaInfo;

    /**
     * Creates the CoInterfaceVTBL, depending on the specified CoClassMetaInto instance
     * @param metaInfo a CoClassMetaInfo instance
     */
    protected CoInterfaceVTBL(CoClassMetaInfo metaInfo)
    {
        this.metaInfo = metaInfo;
    }

    /**
     * Appends the given members (the callbacks of the next vtable slots) after the existing ones.
     * Each VTBL constructor calls it after its parent's, so the slots follow the interface's order.
     *
     * @param members the members to append, in slot order.
     */
    protected void addMembers(Parameter... members)
    {
        // The old members stay first, e.g. three inherited callbacks plus two new ones give five
        // members, with the new ones at positions 3 and 4.
        Parameter[] existing = getMembers();
        Parameter[] all = new Parameter[existing.length + members.length];
        System.arraycopy(existing, 0, all, 0, existing.length);
        System.arraycopy(members, 0, all, existing.length, members.length);
        init(all, (short) 8);
    }

    /**
     * Inner callback class, used as a cover for the managed class methods.
     */
    protected class VirtualMethodCallback extends Callback
    {
        /**
         * Position, among the declared parameters, of the out parameter that receives the Java
         * method's return value; -1 means the result goes to the native return value instead.
         */
        private final int index;
        /**
         * Set when no method matches the unwrapped parameter classes and the target was found by
         * the raw parameter classes; the arguments are then passed unchanged at call time.
         */
        private boolean passPointers; // the method takes the pointers themselves, e.g. releaseTypeAttr(Pointer)
        private Method method;
        private final CoInterfaceVTBL owner;

        public String toString()
        {
            return method.getName();
        }

        /**
         * Maps a native parameter to what the Java method receives: a null pointer becomes null,
         * and a non-null pointer becomes the object it references. A non-const pointer to a
         * StringParameter is kept as the pointer itself. Non-pointers and SNB values pass through
         * unchanged.
         */
        private Parameter unwrapParameter(Parameter parameter)
        {
            if (parameter instanceof Pointer && !(parameter instanceof SNB)) // an SNB is a type of its own
            {
                Pointer pointerParameter = (Pointer)parameter;
                if (pointerParameter.isNull())
                {
                    return null;
                }

                Parameter referencedObject = pointerParameter.getReferencedObject();
                if (!(parameter instanceof Pointer.Const) && (referencedObject instanceof StringParameter))
                {
                    return parameter;
                }
                parameter = referencedObject;
            }
            return parameter;
        }

        public VirtualMethodCallback(String methodName, Parameter returnValue, Parameter[] instanceParamsVector)
        {
            this(methodName, returnValue, instanceParamsVector, -1);
        }

        public VirtualMethodCallback(String methodName, Parameter returnValue, Parameter[] instanceParamsVector, int valueParamPos)
        {
            owner = CoInterfaceVTBL.this;
            index = valueParamPos;
            setUseFieldsForCallbackParameters(false);
            // The native signature gets an extra leading Pointer.Void for the interface pointer,
            // so callback parameters sit one position to the right of the declared ones.
            init(prependVoidPointer(instanceParamsVector), returnValue);

            // The out parameter, if any, is left out of the Java signature, so the array is one
            // shorter. Both arrays are filled in the same order, skipping position index.
            Class[] argsClasses = new Class[index < 0 ? instanceParamsVector.length : instanceParamsVector.length - 1];
            Class[] pointerClasses = new Class[argsClasses.length];
            for (int current = 0, i = 0; i < instanceParamsVector.length; i++)
            {
                if (i != index)
                {
                    Parameter param = instanceParamsVector[i];
                    pointerClasses[current] = param.getClass();
                    argsClasses[current++] = unwrapParameter(param).getClass();
                }
            }
            // First tries the classes the method would receive after unwrapping. If that lookup
            // throws, it retries with the declared pointer classes and remembers to pass the
            // pointers themselves.
            try
            {
                method = findMethod(metaInfo, methodName, argsClasses);
            }
            catch (RuntimeException e)
            {
                passPointers = true;
                method = findMethod(metaInfo, methodName, pointerClasses);
            }
            makeAccessible(method);
        }

        /**
         * Changes accessible flag to true to avoid checks later on.
         *
         * @param method, an instance of the Method class.
         */
        private void makeAccessible(final Method method)
        {
            AccessController.doPrivileged(new PrivilegedAction()
            {
                private final Method targetMethod = method;

                public Object run()
                {
                    AccessibleObject.setAccessible(
                        new AccessibleObject[]{targetMethod},
                        true
                    );
                    return null;
                }
            });
        }

        private Parameter[] prependVoidPointer(Parameter[] params)
        {
            Parameter[] result = new Parameter[params.length + 1];
            // This is the pointer to VTBL, the first parameter of each virtual call
            result[0] = new Pointer.Void();
            System.arraycopy(params, 0, result, 1, params.length);
            return result;
        }

        /**
         * Removes the leading interface pointer and, when index >= 0, the out pointer at index +
         * 1. For params [this, a, b, out, c] with index 2, the result has length 3: a and b are
         * copied from positions 1 and 2, then c from position 4.
         */
        private Parameter[] stripInstanceParameter(Parameter[] params)
        {
            Parameter[] arguments;
            if (index < 0) {
                arguments = new Parameter[params.length - 1];
                if (params.length > 1) {
                    System.arraycopy(params, 1, arguments, 0, params.length - 1);
                }
            } else {
                arguments = new Parameter[params.length - 2];
                if (index > 0) {
                    System.arraycopy(params, 1, arguments, 0, index);
                }
                if (params.length - 2 - index > 0) {
                    System.arraycopy(params, index + 2, arguments, index, params.length - 2 - index);
                }
            }
            return arguments;
        }

        /**
         * Entry point from native code. With an out parameter, the result must be non-null and
         * match the class and length of the object the out pointer references; it is stored there
         * and an HResult return is set to 0. Otherwise a non-null result's bytes are copied into
         * the return value, and a null result sets an HResult return to 0.
         */
        protected void callback(Parameter[] parameters, Parameter returnVal)
        {
            try
            {
                Object result = invokeTarget(parameters);

                if (index >= 0) // just set the result value and mark as succeeded (e.g. HResult = S_OK)
                {
                    // parameters is shifted by one for the leading interface pointer, so the out
                    // pointer sits at index + 1.
                    Pointer ptr = (Pointer)parameters[index + 1];
                    if (result == null) {
                        throw new RuntimeException("Return value cannot be null.");
                    }
                    Parameter referencedObject = ptr.getReferencedObject();
                    if (referencedObject.getClass() != result.getClass()
                        || referencedObject.getLength() != ((Parameter)result).getLength())
                    {
                        throw new RuntimeException("Incorrectly generated classes: returned value is not of expected class or length.");
                    }
                    ptr.setReferencedObject((Parameter)result);
                    markSucceeded(returnVal);
                }
                else if (returnVal != null)
                {
                    if (result != null)
                    {
                        returnVal.read(Parameter.toByteArray((Parameter)result), 0);
                    }
                    else
                    {
                        markSucceeded(returnVal);
                    }
                }
            }
            catch (InvocationTargetException e)
            {
                // The Java method threw. A ComException's own code is written into an HResult
                // return, and any other throwable is logged and replaced by a fixed failure code.
                // For non-HResult slots the exception is rethrown through JNIWrapperException.
                Throwable t = e.getTargetException();
                if (returnVal instanceof HResult)
                {
                    if (t instanceof ComException)
                    {
                        ComException comException = (ComException)t;
                        ((HResult)returnVal).setValue(comException.getHResult());
                    }
                    else
                    {
                        // unknown exception
                        logger.error("", e);
                        ((HResult)returnVal).setValue(-2147418113L);
                    }
                }
                else
                {
                    JNIWrapperException.throwException(e);
                }
            }
            catch (Exception e)
            {
                // Failures of the dispatch itself are handled like an unexpected exception from
                // the target: an unregistered interface pointer, a null or mismatched result, or a
                // reflection error.
                if (returnVal instanceof HResult)
                {
                    logger.error("", e);
                    ((HResult)returnVal).setValue(-2147418113L);
                }
                else
                {
                    JNIWrapperException.throwException(e);
                }
            }
        }

        private void markSucceeded(Parameter returnVal)
        {
            if (returnVal instanceof HResult)
            {
                ((HResult)returnVal).setValue(0L);
            }
        }

        private Object invokeTarget(Parameter[] parameters) throws IllegalAccessException, InvocationTargetException
        {
            // Get reference to IUnknownServer from pointer to VTBL
            Pointer.Void ptr = (Pointer.Void)parameters[0];
            // Maps the interface pointer to its object; this throws a ComException when the
            // pointer was never registered or has been unregistered.
            IUnknownServer unknown = owner.metaInfo.getInstanceByInterfacePointer(ptr);
            Parameter[] arguments = stripInstanceParameter(parameters);
            // unwrap generated classes to original
            for (int i = 0; i < arguments.length; i++)
            {
                Parameter p = arguments[i];
                // Unwrapping is skipped when the method was matched by pointer classes, so it
                // still receives the Pointer objects.
                arguments[i] = passPointers ? p : unwrapParameter(p);
            }
            return method.invoke(unknown, (Object[]) arguments);
        }

        public void callback()
        {
        }
    }

    /**
     * Rejects methods with any array parameter, so the exact lookup in findMethod falls through to
     * the scan.
     */
    private static boolean hasNoArrayParameters(Method method)
    {
        Class[] paramTypes = method.getParameterTypes();
        for (int i = 0; i < paramTypes.length; i++)
        {
            if (paramTypes[i].isArray())
            {
                logger.info("Method '" + method.getName() + "' contains array parameters.");
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a public method of the instance class, first by exact parameter classes. It then
     * scans all public methods for the first with the same name and count whose parameter types
     * each accept the given classes, e.g. a subclass of a declared type. When nothing matches, the
     * NoSuchMethodException is wrapped and thrown, which the constructor relies on for its retry.
     */
    private static Method findMethod(CoClassMetaInfo metaInfo, String methodName, Class[] parameterTypes)
    {
        Class instanceClass = metaInfo.getInstanceClass();
        try
        {
            Method method = instanceClass.getMethod(methodName, parameterTypes);
            if (!hasNoArrayParameters(method))
            {
                throw new NoSuchMethodException();
            }
            return method;
        }
        catch (NoSuchMethodException e)
        {
            Method[] methods = instanceClass.getMethods();
            methodLookup:
            for (int i = 0; i < methods.length; i++)
            {
                Method method = methods[i];
                if (method.getName().equals(methodName))
                {
                    Class[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length == parameterTypes.length)
                    {
                        for (int j = 0; j < paramTypes.length; j++)
                        {
                            if (!paramTypes[j].isAssignableFrom(parameterTypes[j]))
                            {
                                continue methodLookup;
                            }
                        }
                        return method;
                    }
                }
            }
            throw JNIWrapperException.createException(e);
        }
        catch (SecurityException e)
        {
            throw JNIWrapperException.createException(e);
        }
    }
}
