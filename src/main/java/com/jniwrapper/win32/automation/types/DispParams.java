package com.jniwrapper.win32.automation.types;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;

/**
 * <code>DISPPARAMS</code> mapping structure: the arguments passed to
 * <code>IDispatch::Invoke</code>.
 * <p>
 * As Windows requires, the native argument array <code>rgvarg</code> holds the arguments
 * in reverse order: the last argument first. The constructor takes the arguments in the
 * order of the member's declaration (the order a caller writes them) and stores them
 * reversed, so that <code>rgvarg[0]</code> is the last one; for a property put this is the
 * new value, which goes with the named argument <code>DISPID_PROPERTYPUT</code>.
 * {@link #getArgs()} returns the arguments as they are stored, last argument first.
 */
public class DispParams extends Structure
{
    private Pointer.Void rgvarg;
    private Pointer.Void rgdispidNamedArgs;
    private UInt cArgs;
    private UInt cNamedArgs;

    /**
     * The native arrays this structure points to; kept here so that they live as long as it does.
     */
    private ComplexArray args;
    private ComplexArray namedArgs;

    /**
     * Constructs a <code>DISPPARAMS</code> without arguments.
     */
    public DispParams()
    {
        rgvarg = new Pointer.Void();
        rgdispidNamedArgs = new Pointer.Void();
        cArgs = new UInt();
        cNamedArgs = new UInt();

        registerParameters();
    }

    /**
     * Constructs a <code>DISPPARAMS</code> with the given arguments and named arguments.
     *
     * @param arguments the arguments ({@link Variant}s) in declaration order, first argument first;
     *                  <code>null</code> for none. The variants become views of the native argument array.
     * @param namedArguments the {@link DispID}s of the named arguments, which are the last
     *                  <code>namedArguments.length</code> arguments, listed from the last one backwards;
     *                  <code>null</code> for none. A property put passes
     *                  <code>DISPID_PROPERTYPUT</code> (-3) here.
     */
    public DispParams(Parameter[] arguments, Parameter[] namedArguments)
    {
        this();
        if (arguments != null && arguments.length > 0)
        {
            Parameter[] reversed = new Parameter[arguments.length];
            for (int i = 0; i < arguments.length; i++)
            {
                reversed[i] = arguments[arguments.length - 1 - i];
            }
            args = new ComplexArray(reversed);
            new Pointer(args).castTo(rgvarg);
            cArgs.setValue(arguments.length);
        }
        if (namedArguments != null && namedArguments.length > 0)
        {
            namedArgs = new ComplexArray(namedArguments);
            new Pointer(namedArgs).castTo(rgdispidNamedArgs);
            cNamedArgs.setValue(namedArguments.length);
        }
    }

    /**
     * Copy-constructor: the copy points to the same native arrays.
     *
     * @param other instance of DispParams to copy data from.
     */
    public DispParams(DispParams other)
    {
        rgvarg = (Pointer.Void) other.rgvarg.clone();
        rgdispidNamedArgs = (Pointer.Void) other.rgdispidNamedArgs.clone();
        cArgs = (UInt) other.cArgs.clone();
        cNamedArgs = (UInt) other.cNamedArgs.clone();
        args = other.args;
        namedArgs = other.namedArgs;

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { rgvarg, rgdispidNamedArgs, cArgs, cNamedArgs }, (short) 8);
    }

    /**
     * Returns the arguments as they are stored in the native array <code>rgvarg</code>:
     * the last argument first. The variants are views of that array.
     *
     * @return the arguments, last argument first
     */
    public Parameter[] getArgs()
    {
        int count = (int) cArgs.getValue();
        if (count == 0 || rgvarg.isNull())
        {
            return new Parameter[0];
        }
        Parameter[] result = new Parameter[count];
        long address = rgvarg.getValue();
        for (int i = 0; i < count; i++)
        {
            Variant variant = new Variant();
            new Pointer.Void(address + (long) i * variant.getLength()).castTo(new Pointer(variant));
            result[i] = variant;
        }
        return result;
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of DispParams instance.
     */
    public Object clone()
    {
        return new DispParams(this);
    }
}
