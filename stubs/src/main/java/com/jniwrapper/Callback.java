/* Stand-in for JNIWrapper's Callback: Java code exposed to native code as a function pointer. Each native call
 * gets fresh parameter objects of the prototypes' classes read from the argument images, runs callback(...), then
 * writes back the return value and the referenced objects of non-const pointers. As a structure member its bytes
 * hold the function pointer. */
package com.jniwrapper;

public abstract class Callback extends Parameter
{
    private Parameter[] argPrototypes = new Parameter[0];
    private Parameter returnPrototype;
    private boolean useFields = true;
    private long function;

    protected Callback()
    {
    }

    protected void init(Parameter[] argPrototypes, Parameter returnValuePrototype)
    {
        this.argPrototypes = argPrototypes;
        this.returnPrototype = returnValuePrototype;
        if (function == 0)
        {
            function = Function.register(new Function.Code()
            {
                public long call(long[] args)
                {
                    return invokeFromNative(args);
                }
            });
        }
        DataBuffer.writeLong(addr(), function, 8);
    }

    public void setUseFieldsForCallbackParameters(boolean useFields)
    {
        this.useFields = useFields;
    }

    public int getLength()
    {
        return 8;
    }

    /** Called with the arguments of each native call when fields are not used. */
    protected void callback(Parameter[] args, Parameter returnValue)
    {
        callback();
    }

    /** Called for each native call when the prototype fields receive the arguments. */
    public abstract void callback();

    /** Frees the function pointer. */
    public void dispose()
    {
        if (function != 0)
        {
            Function.unregister(function);
            function = 0;
        }
    }

    private long invokeFromNative(long[] images)
    {
        Parameter[] args = new Parameter[argPrototypes.length];
        for (int i = 0; i < args.length; i++)
        {
            args[i] = useFields ? argPrototypes[i] : (Parameter) argPrototypes[i].clone();
            long image = i < images.length ? images[i] : 0;
            if (args[i] instanceof Pointer)
            {
                Pointer pointer = (Pointer) args[i];
                if (image == 0 || pointer.getReferencedObject() == null)
                {
                    pointer.setNull(true);
                }
                else
                {
                    pointer.getReferencedObject().bind(image, null, false);
                    DataBuffer.writeLong(pointer.addr(), image, 8);
                    if (!(pointer instanceof Pointer.OutOnly))
                    {
                        pointer.getReferencedObject().io(true, 1);
                    }
                }
            }
            else
            {
                args[i].setImage(image);
                args[i].io(true, 0);
            }
        }
        Parameter result = returnPrototype == null ? null
                : useFields ? returnPrototype : (Parameter) returnPrototype.clone();
        callback(args, result);
        for (int i = 0; i < args.length; i++)
        {
            long image = i < images.length ? images[i] : 0;
            if (args[i] instanceof Pointer && !(args[i] instanceof Pointer.Const) && image != 0)
            {
                Parameter referenced = ((Pointer) args[i]).getReferencedObject();
                if (referenced != null)
                {
                    if (referenced.addr() != image)
                    {
                        DataBuffer.copy(referenced.addr(), image, referenced.getLength());
                    }
                    referenced.io(false, 1);
                }
            }
        }
        return result == null ? 0 : result.argImage();
    }

    public Object clone()
    {
        throw new UnsupportedOperationException("a callback cannot be copied");
    }
}
