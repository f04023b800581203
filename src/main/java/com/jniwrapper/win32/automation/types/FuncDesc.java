package com.jniwrapper.win32.automation.types;

import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.com.types.SCode;

/**
 * <code>FuncDesc</code> structure corresponds to the <code>FUNCDESC</code>
 * structure in Automation. It is returned by <code>ITypeInfo::GetFuncDesc</code>
 * and <code>ITypeComp::Bind</code> and describes a function: its member ID,
 * kind, invocation kind, parameters and return type.
 * <p/>
 * The arrays of return codes and of parameter descriptions are owned by the
 * type information; after {@link #getLprgscode()} or {@link #getLprgelemdescParam()}
 * has been read with <code>readArray</code> (as <code>ITypeInfo.getFuncDesc</code>
 * does) their elements are available as {@link SCode} and {@link ElemDesc}.
 */
public class FuncDesc extends Structure
{
    public static final int FUNC_VIRTUAL = 0;
    public static final int FUNC_PUREVIRTUAL = 1;
    public static final int FUNC_NONVIRTUAL = 2;
    public static final int FUNC_STATIC = 3;
    public static final int FUNC_DISPATCH = 4;

    public static final int CC_CDECL = 1;
    public static final int CC_PASCAL = 2;
    public static final int CC_STDCALL = 4;

    private MemberID memid;
    private ExternalArrayPointer lprgscode;
    private ExternalArrayPointer lprgelemdescParam;
    private Int funckind;
    private InvokeKind invkind;
    private Int callconv;
    private Int16 cParams;
    private Int16 cParamsOpt;
    private Int16 oVft;
    private Int16 cScodes;
    private ElemDesc elemdescFunc;
    private UInt16 wFuncFlags;

    /**
     * Constructs a FUNCDESC structure.
     */
    public FuncDesc()
    {
        memid = new MemberID();
        lprgscode = new ExternalArrayPointer(new SCode());
        lprgelemdescParam = new ExternalArrayPointer(new ElemDesc());
        funckind = new Int();
        invkind = new InvokeKind();
        callconv = new Int();
        cParams = new Int16();
        cParamsOpt = new Int16();
        oVft = new Int16();
        cScodes = new Int16();
        elemdescFunc = new ElemDesc();
        wFuncFlags = new UInt16();

        initFields();
    }

    /**
     * Constructs a copy of the specified FUNCDESC structure; the copy refers to
     * the same arrays of return codes and parameter descriptions.
     *
     * @param o source structure
     */
    public FuncDesc(FuncDesc o)
    {
        memid = (MemberID)o.memid.clone();
        lprgscode = (ExternalArrayPointer)o.lprgscode.clone();
        lprgelemdescParam = (ExternalArrayPointer)o.lprgelemdescParam.clone();
        funckind = (Int)o.funckind.clone();
        invkind = (InvokeKind)o.invkind.clone();
        callconv = (Int)o.callconv.clone();
        cParams = (Int16)o.cParams.clone();
        cParamsOpt = (Int16)o.cParamsOpt.clone();
        oVft = (Int16)o.oVft.clone();
        cScodes = (Int16)o.cScodes.clone();
        elemdescFunc = (ElemDesc)o.elemdescFunc.clone();
        wFuncFlags = (UInt16)o.wFuncFlags.clone();

        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{
                memid,
                lprgscode,
                lprgelemdescParam,
                funckind,
                invkind,
                callconv,
                cParams,
                cParamsOpt,
                oVft,
                cScodes,
                elemdescFunc,
                wFuncFlags
        }, (short) 8);
    }

    /**
     * The function member ID.
     *
     * @return member ID
     */
    public MemberID getMemid()
    {
        return memid;
    }

    /**
     * The array of return codes (<code>SCODE</code>s) the function can return;
     * it holds {@link #getCScodes()} elements.
     *
     * @return pointer to the array of return codes
     */
    public ExternalArrayPointer getLprgscode()
    {
        return lprgscode;
    }

    /**
     * The array of parameter descriptions; it holds {@link #getCParams()}
     * {@link ElemDesc} elements.
     *
     * @return pointer to the array of parameter descriptions
     */
    public ExternalArrayPointer getLprgelemdescParam()
    {
        return lprgelemdescParam;
    }

    /**
     * The kind of the function (<code>FUNC_*</code>): virtual, static or dispatch-only.
     *
     * @return function kind
     */
    public int getFunckind()
    {
        return (int)funckind.getValue();
    }

    /**
     * The invocation kind; indicates whether this is a property function and which type.
     * <p/>
     * See {@link InvokeKind}
     *
     * @return invocation kind
     */
    public InvokeKind getInvkind()
    {
        return invkind;
    }

    /**
     * The calling convention (<code>CC_*</code>).
     *
     * @return calling convention
     */
    public int getCallconv()
    {
        return (int)callconv.getValue();
    }

    /**
     * The total number of parameters.
     *
     * @return number of parameters
     */
    public int getCParams()
    {
        return (int)cParams.getValue();
    }

    /**
     * The number of optional parameters.
     *
     * @return number of optional parameters
     */
    public int getCParamsOpt()
    {
        return (int)cParamsOpt.getValue();
    }

    /**
     * For <code>FUNC_VIRTUAL</code>, the offset in the VTBL.
     *
     * @return offset in the VTBL
     */
    public int getOVft()
    {
        return (int)oVft.getValue();
    }

    /**
     * The number of permitted return values.
     *
     * @return number of return codes
     */
    public int getCScodes()
    {
        return (int)cScodes.getValue();
    }

    /**
     * The function return type.
     *
     * @return description of the return value
     */
    public ElemDesc getElemdescFunc()
    {
        return elemdescFunc;
    }

    /**
     * The function flags (<code>FUNCFLAGS</code>).
     *
     * @return function flags
     */
    public int getWFuncFlags()
    {
        return (int)wFuncFlags.getValue();
    }

    public Object clone()
    {
        return new FuncDesc(this);
    }
}
