/*
 * Turns late-bound IDispatch calls on a COM server object into reflective calls on the Java
 * subclass. The constructor numbers the methods of the COM interfaces the class implements into
 * dispatchMap. getIDsOfNames looks a name up in that table, and invoke uses the id to find the
 * Method, convert each Variant argument to the declared Java type, call it and pack the return
 * value into the result Variant. When a conversion has to build a new object, the new object is
 * remembered per argument and copied back into the caller's Variant after the call.
 * registerMethods can replace the automatic table with ids read from DISPID_ fields.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.FloatParameter;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.ITypeInfo;
import com.jniwrapper.win32.automation.impl.IDispatchImpl;
import com.jniwrapper.win32.automation.types.DispID;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.automation.types.VariantTypes;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.ComUtils;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.LocaleID;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * IDispatchServer is a base class for implementing COM
 * objects that supports dual interface mechanism.
 * <p/>
 * This class implements <code>IDispatch</code> interface and will be
 * implemented by generated <code>IDispatch</code>-based interface. This
 * implementation redirects the call of {@link #invoke} method to the
 * appropriate method or property of the subclass. By default,
 * <code>IDispatchServer</code> uses {@link java.lang.reflect.Method} class to
 * call methods.
 * <p/>
 * <code>IDispatchServer</code> collects all methods that can be called from
 * <code>invoke()</code>. Then an index of every method is published and used in
 * <code>invoke()</code> method to decide which method should be called.
 * <p/>
 * Override {@link #registerMethods} if a subclass contains other methods that
 * should be called from <code>invoke()</code>.
 */
public abstract class IDispatchServer
        extends IUnknownServer
        implements IDispatch {

    private static final Logger logger = Logger.getInstance(IDispatchServer.class);

    /**
     * A map with members
     * <p/>
     * Unordered Key/Value pairs
     *
     * @see IDispatchServer#registerMethods(Class)
     */
    private Map dispatchMap = new HashMap();

    /**
     * An internal cache of method parameter types
     *
     * @see #convertArguments(java.lang.reflect.Method, java.util.List, java.util.Map)
     */
    private Map paramTypesCache = new WeakHashMap();

    /**
     * Builds the dispatch table at once, so an instance can answer getIDsOfNames and invoke
     * straight after construction; a later registerMethods call from the subclass replaces that
     * table.
     */
    public IDispatchServer(CoClassMetaInfo coClassMetaInfo) {
        super(coClassMetaInfo);

        collectDispatchMethods();
    }

    /**
     * getInterfaces only returns interfaces declared on the runtime class itself, so COM
     * interfaces implemented only by a superclass contribute no methods here.
     */
    private void collectDispatchMethods() {
        Class[] allImplementedInterfaces = getClass().getInterfaces();

        Set methodsToExport = new HashSet();
        for (int i = 0; i < allImplementedInterfaces.length; i++) {
            Class implementedInterface = allImplementedInterfaces[i];
            if (IUnknown.class.isAssignableFrom(implementedInterface)) {
                methodsToExport.addAll(Arrays.asList(implementedInterface.getMethods()));
            }
        }

        // IDispatch's own methods are removed, IUnknown's methods are added back, and
        // AutoDeleteParameter's methods and isNull/setNull are taken out, so these plumbing calls
        // are never exposed by name except for the IUnknown ones.
        methodsToExport.removeAll(Arrays.asList(IDispatch.class.getMethods()));
        methodsToExport.addAll(Arrays.asList(IUnknown.class.getMethods()));
        methodsToExport.removeAll(Arrays.asList(AutoDeleteParameter.class.getMethods()));
        try {
            methodsToExport.remove(IUnknown.class.getMethod("isNull"));
            methodsToExport.remove(IUnknown.class.getMethod("setNull"));
        }
        catch (NoSuchMethodException e) {
            // Ignore
        }

        // Ids start at 1 and grow only for accepted methods, in HashSet iteration order rather
        // than declaration order; for example, three accepted methods get 1, 2 and 3 in whatever
        // order the set yields, so clients must get ids through getIDsOfNames.
        int dispId = 1;
        for (Iterator iterator = methodsToExport.iterator(); iterator.hasNext();) {
            Method method = (Method) iterator.next();

            if (!isDispatchable(method)) {
                continue;
            }

            Integer id = new Integer(dispId++);
            dispatchMap.put(id, method);
        }
    }

    /**
     * A method with any array-typed parameter is rejected and logged at info level; a method
     * without parameters always passes.
     */
    private static boolean isDispatchable(Method method){
        Class[] paramTypes = method.getParameterTypes();
        boolean isDispatchable = true;

        for (int i = 0; i < paramTypes.length; i++) {
            Class parameterClass = paramTypes[i];

            // methods with array parameters are not exported
            if(parameterClass.isArray()){
                isDispatchable = false;
                logger.info("Method '" + method.getName() + "' has been skipped because it contains array parameters.");
                break;
            }
        }

        return isDispatchable;
    }

    /**
     * No type information is supplied: every call throws a ComException with a fixed error code.
     */
    public ITypeInfo getTypeInfo(UInt iTInfo, LocaleID lcid) throws ComException {
        throw new ComException(-2147467263);
    }

    /**
     * Only the first name is resolved, and its dispid is written into the first element of
     * rgDispID_out. An empty count, an empty names array, a null first name or a null output slot
     * each throw a ComException with a fixed code. If several members share the name, the HashMap
     * iteration order decides which id is returned.
     */
    public void getIDsOfNames(IID refIID,
                              ComplexArray names,
                              UInt iCount,
                              LocaleID lcid,
                              ComplexArray rgDispID_out) throws ComException {

        if (iCount.getValue() < 1) {
            throw new ComException(-2147024809);
        }

        if (names.getElementCount() < 1) {
            throw new ComException(-2147024809);
        }

        // Elements of names must be StringParameter instances, or this cast fails.
        StringParameter methodName = (StringParameter) names.getElement(0);
        if (methodName == null) {
            throw new ComException(-2147024809);
        }

        boolean found = false;
        for (Iterator iterator = dispatchMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();

            /* there should be information about the member -
             * Method or Field in case of public field (public int id)*/
            Object memberInfo = mapEntry.getValue();
            String memberName = null;
            if (memberInfo instanceof Method) {
                memberName = ((Method) memberInfo).getName();
            }
            else if (memberInfo instanceof Field) {
                memberName = ((Field) memberInfo).getName();
            }
            else {
                continue;
            }

            // Exact matching is the default; setUseCaseSensitiveNameComparison(false) switches to
            // equalsIgnoreCase.
            if (useCaseSensitiveNameComparison) {
                if (!methodName.getValue().equals(memberName)) {
                    continue;
                }
            }
            else {
                if (!methodName.getValue().equalsIgnoreCase(memberName)) {
                    continue;
                }
            }

            DispID dispID = (DispID) rgDispID_out.getElement(0);
            if (dispID == null) {
                throw new ComException(-2147024809);
            }

            dispID.setValue(((Integer) mapEntry.getKey()).intValue());
            found = true;
            break;
        }

        if (!found) {
            logger.error("Could not find method: " + methodName.getValue() + " in class: " + this.getClass());
            // An unknown name is logged together with the concrete class and reported to the
            // caller as a ComException.
            throw new ComException(-2147352570);
        }
    }

    /**
     * Always reports one type info, independent of what getTypeInfo does.
     */
    public UInt getTypeInfoCount() throws ComException {
        return new UInt(1);
    }

    /**
     * When true, toParameterList reverses the argument array before it is matched against Java
     * parameters; registerMethods(Class, boolean) and setDispInterface set it.
     */
    private boolean dispInterface = false;

    /**
     * Selects equals or equalsIgnoreCase in getIDsOfNames; it only affects lookups made after it
     * is changed.
     */
    private boolean useCaseSensitiveNameComparison = true;

    public void invoke(DispID memberId,
                       IID riid,
                       LocaleID lcid,
                       UInt16 flags,
                       DispParams dispParams,
                       Variant varResult_Out,
                       ExcepInfo excepInfo_Out,
                       UInt argErr_Out)
            throws ComException {

        int id = (int) memberId.getValue();
        // DISPID_VALUE is served from storedVariant. The put branch needs flags to equal the
        // property-put value exactly, while get only tests the property-get bit. Any other flag
        // combination falls through to the normal table lookup.
        if (id == DispID.DISPID_VALUE) {
            long flagsVal = flags.getValue();
            if (flagsVal == IDispatchImpl.DISPATCH_PROPERTYPUT) {
                this.storedVariant = (Variant) ((Variant) dispParams.getArgs()[0]).clone();
                return;
            }
            else if ((flagsVal & IDispatchImpl.DISPATCH_PROPERTYGET) != 0) {
                varResult_Out.setValue(storedVariant.getValue());
                return;
            }
        }

        // Ids that were never registered, for example an id left over after registerMethods
        // cleared the table, end in a ComException.
        Object methodObj = dispatchMap.get(new Integer(id));
        if (methodObj == null) {
            throw new ComException(-2147352565);
        }

        if (methodObj instanceof Method) {
            Method method = (Method) methodObj;

            try {
                // Needed so methods declared on a non-public subclass can still be called
                // reflectively.
                method.setAccessible(true);

                List params = toParameterList(dispParams.getArgs());
                Map newParamsMapping = new HashMap();

                // newParamsMapping is filled during conversion with original Variant to
                // replacement object, and read by writeBackParameters once the call has returned.
                Object[] args = convertArguments(method, params, newParamsMapping);
                Object ret = method.invoke(this, args);

                // Write-back only happens when at least one argument had to be replaced, for
                // example an integer copied into a different IntegerParameter class.
                if (!newParamsMapping.isEmpty()) {
                    writeBackParameters(params, newParamsMapping);

                    newParamsMapping.clear();
                    newParamsMapping = null;
                }

                // A Java return type with no Variant mapping (-1) is treated as VT_EMPTY, so for
                // such methods the result value is left unset and only its type is written.
                int returnTypeConstant = Variant.getVariantType(method.getReturnType());
                if (returnTypeConstant == -1) {
                    returnTypeConstant = VariantTypes.VT_EMPTY;
                }

                if (varResult_Out != null) {
                    // For a SafeArray return, the result type becomes the array flag combined with
                    // the array's element type; the array is unlocked before the result Variant
                    // takes it.
                    if (ret instanceof SafeArray && ((returnTypeConstant == VariantTypes.VT_ARRAY) | (returnTypeConstant == VariantTypes.VT_VECTOR))) {
                        SafeArray safeArray = (SafeArray) ret;
                        returnTypeConstant |= safeArray.getVarType();

                        if (safeArray.getLocks() > 0) {
                            safeArray.unlock();
                        }

                        varResult_Out.setSafeArray(safeArray);
                    }
                    else if (returnTypeConstant != VariantTypes.VT_EMPTY) {
                        // A returned Variant is copied whole and keeps its own type; any other
                        // value is stored and then given the type computed above.
                        if (ret instanceof Variant) {
                            varResult_Out.initBy((Variant) ret);
                        }
                        else {
                            varResult_Out.setValue(ret);
                        }
                    }

                    if (!(ret instanceof Variant)) {
                        varResult_Out.getVt().setValue(returnTypeConstant);
                    }
                }

                // SafeArray arguments are unlocked after the call so they are not handed back to
                // the caller still locked.
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (arg instanceof SafeArray) {
                        SafeArray safeArray = (SafeArray) arg;
                        if (safeArray.getLocks() > 0) {
                            safeArray.unlock();
                        }
                    }
                }
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
                throw ComException.createComException(e, -2147024891);
            }
            catch (InvocationTargetException e) {
                throw ComException.createComException(e, -2147467259);
            }
            catch (Throwable e) {
                e.printStackTrace();

                logger.error("", e);
                throw ComException.createComException(e, -2147418113);
            }

        }
        else if (methodObj instanceof Field) {
            // Field members follow the same put/get flag tests as DISPID_VALUE: put assigns the
            // first argument's value, get writes the field into the result, and other flags do
            // nothing.
            Field field = (Field) methodObj;
            long flagsVal = flags.getValue();
            try {
                if (flagsVal == IDispatchImpl.DISPATCH_PROPERTYPUT) {
                    Variant arg = (Variant) dispParams.getArgs()[0];
                    field.set(this, arg.getValue());
                }
                else if ((flagsVal & IDispatchImpl.DISPATCH_PROPERTYGET) != 0) {
                    varResult_Out.setValue(field.get(this));
                }
            }
            catch (IllegalAccessException e) {
                throw new ComException(-2147024891);
            }
        }
    }

    /**
     * Copies the DISPPARAMS array into a list; with dispInterface set, arguments [a, b, c] become
     * [c, b, a].
     */
    private List toParameterList(Parameter[] params) {
        List paramList = new ArrayList(params.length);
        for (int j = 0; j < params.length; j++) {
            paramList.add(params[j]);
        }
        if (dispInterface) {
            Collections.reverse(paramList);
        }
        return paramList;
    }

    /**
     * Copies each recorded replacement back into the object held by the caller's Variant. Integer
     * and float values go through setValue. Interfaces are queried from the new wrapper into the
     * old one, but only when the new wrapper is not null. Every list element must be a Variant, or
     * the cast fails.
     */
    private void writeBackParameters(List params, Map newParamsMapping) {
        for (Iterator iterator = params.iterator(); iterator.hasNext();) {
            Variant inVariant = (Variant) iterator.next();

            Object newArg = newParamsMapping.get(inVariant);
            if (newArg == null) {
                continue;
            }

            Object inArg = inVariant.getValue();
            if (inArg instanceof IntegerParameter) {
                ((IntegerParameter) inArg).setValue(((IntegerParameter) newArg).getValue());
            }
            else if (inArg instanceof FloatParameter) {
                ((FloatParameter) inArg).setValue(((FloatParameter) newArg).getValue());
            }
            else if (inArg instanceof IUnknown) {
                IUnknownImpl oldIUnknown = (IUnknownImpl) inArg;
                IUnknownImpl newIUnknown = (IUnknownImpl) newArg;

                if (!newIUnknown.isNull()) {
                    newIUnknown.queryInterface(oldIUnknown);
                }
            }
        }
    }

    /**
     * Parameter types are cached per Method in a WeakHashMap, so repeated calls skip
     * getParameterTypes. Fewer arguments than Java parameters is rejected; extra arguments are
     * ignored. For example, a two-parameter method called with three arguments uses the first two
     * entries of the (possibly reversed) list.
     */
    private Object[] convertArguments(Method method, List paramDeclarationInfo, Map newParamsMapping) {
        Object[] methodParams;

        if (paramDeclarationInfo.size() > 0) {
            Class[] parameterTypes = (Class[]) paramTypesCache.get(method);
            if (parameterTypes == null) {
                parameterTypes = method.getParameterTypes();
                paramTypesCache.put(method, parameterTypes);
            }

            int j = 0;
            int length = parameterTypes.length;
            if (paramDeclarationInfo.size() < length) {
                // DISP_E_BADPARAMCOUNT
                throw new ComException(-2147352562);
            }

            methodParams = new Object[length];
            // i and j advance together, so the Java parameter at i always takes list entry i.
            for (int i = 0; i < length; i++, j++) {
                Class methodParamClass = parameterTypes[i];

                Variant inParam = (Variant) paramDeclarationInfo.get(j);
                Object newParam = extractVariantValue(inParam, methodParamClass);

                Object methodParam = convertArgument(methodParamClass, inParam, newParam, newParamsMapping);
                methodParams[i] = methodParam;
            }
        }
        else {
            // With no arguments an empty array is returned whatever the method's arity, so a
            // method with parameters then fails inside Method.invoke.
            methodParams = new Object[0];
        }
        return methodParams;
    }

    /**
     * The cases are tried in order. An integer or float whose class differs from the declared one
     * is copied into a fresh instance of the declared class. A structure parameter fed a
     * VT_RECORD, plain or by reference, is read through the Pointer.Void the Variant holds. An
     * interface parameter that is not already assignable is re-wrapped. Any other value passes
     * through unchanged, and each replacement is recorded for write-back.
     */
    private static Object convertArgument(Class methodParamClass, Variant inParam, Object newParam, Map newParamsMapping) {
        long vt = inParam.getVt().getValue();
        try {
            if ((newParam instanceof IntegerParameter) && (newParam.getClass() != methodParamClass)) {
                // The declared parameter class needs a public no-argument constructor; otherwise
                // the InstantiationException or IllegalAccessException below turns into a
                // ComException.
                IntegerParameter newInt = (IntegerParameter) methodParamClass.newInstance();
                newInt.setValue(((IntegerParameter) newParam).getValue());
                newParam = newInt;

                newParamsMapping.put(inParam, newParam);
            }
            else if ((newParam instanceof FloatParameter) && (newParam.getClass() != methodParamClass)) {
                FloatParameter newFloat = (FloatParameter) methodParamClass.newInstance();
                newFloat.setValue(((FloatParameter) newParam).getValue());
                newParam = newFloat;

                newParamsMapping.put(inParam, newParam);
            }
            else if (Structure.class.isAssignableFrom(methodParamClass)
                    && ((vt == VariantTypes.VT_RECORD) || (vt == (VariantTypes.VT_BYREF | VariantTypes.VT_RECORD)))) {

                Parameter pStruct = (Parameter) methodParamClass.newInstance();
                Pointer pPStruct = new Pointer(pStruct);

                // For record Variants the extracted value must be a Pointer.Void; castTo fills a
                // new instance of the declared structure from the memory it points to.
                Pointer.Void pSrc = (Pointer.Void) newParam;
                pSrc.castTo(pPStruct);

                newParam = pPStruct.getReferencedObject();

                newParamsMapping.put(inParam, newParam);
            }
            else if (IUnknown.class.isAssignableFrom(methodParamClass)) {

                // An interface value that already fits the declared type is passed as is, while a
                // non-interface value for an interface parameter is rejected.
                if (!methodParamClass.isAssignableFrom(newParam.getClass())) {
                    if (newParam instanceof IUnknown) {
                        IUnknown targetIUnknown = wrapInterface((IUnknown) newParam, methodParamClass);

                        newParam = targetIUnknown;
                        newParamsMapping.put(inParam, newParam);
                    }
                    else {
                        throw new ComException(-2147352571);
                    }
                }
            }
        }
        catch (InstantiationException e) {
            throw new ComException(-2147352571);
        }
        catch (IllegalAccessException e) {
            throw new ComException(-2147024891);
        }

        return newParam;
    }

    /**
     * A Variant parameter receives the Variant itself, unless VT_BYREF is set, in which case it
     * receives the referenced value. All other parameter types receive getValue().
     */
    private Object extractVariantValue(Variant inParam, Class methodParamClass) {
        Object newParam;
        if (methodParamClass == Variant.class) {
            boolean isByReference = (inParam.getVt().getValue() & VariantTypes.VT_BYREF) != 0;
            newParam = (isByReference) ? inParam.getValue() : inParam;
        }
        else {
            newParam = inParam.getValue();
        }
        return newParam;
    }

    /**
     * An interface type that is not itself an IUnknownImpl subclass is first resolved through
     * ComUtils.findImplementation. The impl is instantiated and, when the source is not null, the
     * source is queried for the impl's IID into it. A null source yields an unfilled wrapper.
     */
    private static IUnknown wrapInterface(IUnknown comObject, Class targetCOMInterfaceClass)
            throws InstantiationException, IllegalAccessException {

        if (!IUnknownImpl.class.isAssignableFrom(targetCOMInterfaceClass)) {
            try {
                targetCOMInterfaceClass = ComUtils.findImplementation(targetCOMInterfaceClass);
            }
            catch (ClassNotFoundException e1) {
                logger.error("IDispatchServer.translateMethodParameters(): can't find implementation in impl subpackage for " +
                        targetCOMInterfaceClass + " generated interface.");
                throw new ComException(-2147352571);
            }
        }

        IUnknownImpl iUnknownImpl = (IUnknownImpl) targetCOMInterfaceClass.newInstance();
        if (!comObject.isNull()) {
            comObject.queryInterface(iUnknownImpl.getIID(), iUnknownImpl);
        }

        return iUnknownImpl;
    }

    /**
     * This methods should be overridden if the subclass has other methods that
     * you need to call in your <code>invoke()</code> method.
     *
     * @param aClass is a class inherited from <code>IDispatchServer</code> or an
     *               auxilary class.
     * @see #registerMethods(Class, boolean)
     */
    protected void registerMethods(Class aClass) {
        // Passes true, so arguments of methods registered this way are reversed before matching.
        registerMethods(aClass, true);
    }

    /**
     * This methods allow to override the default dispatch interface setting and
     * to manually register the methods in <code>IDispatchServer</code>.
     *
     * @param aClass      is a class inherited from <code>IDispatchServer</code> or an
     *                    auxilary class.
     * @param dispIf      is a flag for re-setting the interface type in runtime
     * @see #setDispInterface(boolean)
     */
    protected void registerMethods(Class aClass, boolean dispIf) {
        // Support for parameters in reverse order:
        dispInterface = dispIf; // default: false

        // getDeclaredMethods lists only methods declared directly on aClass, while getField finds
        // any public field, inherited ones included. For example, a method add with a public field
        // DISPID_add holding 5 is stored under id 5. Overloads share one field, so the last one
        // enumerated overwrites the others.
        dispatchMap.clear();

        Method[] methods = aClass.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];

            // Only methods that have a public field named DISPID_<method name>
            // are registered; the field's value is used as the dispid.
            String fieldName = "DISPID_" + method.getName();

            try {
                Field field = aClass.getField(fieldName);
                field.setAccessible(true);
                // getInt(this) works for both static and instance fields of int type.
                int dispid = field.getInt(this);

                if (isDispatchable(method)) {
                    dispatchMap.put(new Integer(dispid), method);
                }
            }
            catch (NoSuchFieldException e) {
                // A method with no matching field is logged as an error and skipped; the remaining
                // methods are still registered.
                logger.error("", e);
                continue;
            }
            catch (IllegalAccessException e) {
                logger.error("", e);
                continue;
            }
        }
    }

    public boolean isDispInterface() {
        return dispInterface;
    }

    /**
     * Only changes argument order for later invoke calls; the dispatch table is not rebuilt.
     */
    public void setDispInterface(boolean inverted) {
        this.dispInterface = inverted;
    }

    public boolean isUseCaseSensitiveNameComparison() {
        return useCaseSensitiveNameComparison;
    }

    public void setUseCaseSensitiveNameComparison(boolean useCaseSensitiveNameComparison) {
        this.useCaseSensitiveNameComparison = useCaseSensitiveNameComparison;
    }

    /**
     * Backs DISPID_VALUE put and get; before any put, a get returns the value of this freshly
     * constructed Variant.
     */
    private Variant storedVariant = new Variant();
}
