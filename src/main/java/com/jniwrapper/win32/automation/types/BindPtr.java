package com.jniwrapper.win32.automation.types;

import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Union;
import com.jniwrapper.win32.automation.ITypeComp;
import com.jniwrapper.win32.automation.impl.ITypeCompImpl;

/**
 * <code>BindPtr</code> union corresponds to the <code>BINDPTR</code> union in
 * Automation. It is filled by <code>ITypeComp::Bind</code>; which of its
 * members is valid is told by the returned {@link DescKind}:
 * <code>DESCKIND_FUNCDESC</code> - {@link #getLpfuncdesc()},
 * <code>DESCKIND_VARDESC</code> and <code>DESCKIND_IMPLICITAPPOBJ</code> - {@link #getLpvardesc()},
 * <code>DESCKIND_TYPECOMP</code> - {@link #getLptcomp()}.
 * The descriptions belong to the returned <code>ITypeInfo</code> and are released through it.
 */
public class BindPtr extends Union
{
    private Pointer.Void lpfuncdesc;
    private Pointer.Void lpvardesc;
    private Pointer.Void lptcomp;

    /**
     * Default constructor.
     */
    public BindPtr()
    {
        lpfuncdesc = new Pointer.Void();
        lpvardesc = new Pointer.Void();
        lptcomp = new Pointer.Void();
        initParameters();
    }

    /**
     * A copy constructor.
     *
     * @param u the BindPtr to be copied
     */
    public BindPtr(BindPtr u)
    {
        super(u);
        Parameter[] params = getMembers();
        lpfuncdesc = (Pointer.Void)params[0];
        lpvardesc = (Pointer.Void)params[1];
        lptcomp = (Pointer.Void)params[2];
    }

    private void initParameters()
    {
        init(new Parameter[]{lpfuncdesc, lpvardesc, lptcomp});
    }

    /**
     * Returns the function description the union points to, with its arrays of
     * return codes and parameter descriptions read.
     *
     * @return a FuncDesc object read through the pointer, or null if it is NULL
     */
    public FuncDesc getLpfuncdesc()
    {
        setActiveMember(lpfuncdesc, true);
        if (lpfuncdesc.isNull())
        {
            return null;
        }
        FuncDesc result = new FuncDesc();
        lpfuncdesc.castTo(new Pointer(result));

        ExternalArrayPointer lprgscode = result.getLprgscode();
        if (!lprgscode.isNull())
        {
            lprgscode.readArray(result.getCScodes());
        }
        ExternalArrayPointer lprgelemdescParam = result.getLprgelemdescParam();
        if (!lprgelemdescParam.isNull())
        {
            lprgelemdescParam.readArray(result.getCParams());
        }
        return result;
    }

    /**
     * Returns the variable description the union points to.
     *
     * @return a VarDesc object read through the pointer, or null if it is NULL
     */
    public VarDesc getLpvardesc()
    {
        setActiveMember(lpvardesc, true);
        if (lpvardesc.isNull())
        {
            return null;
        }
        VarDesc result = new VarDesc();
        lpvardesc.castTo(new Pointer(result));
        return result;
    }

    /**
     * Returns the type comparison interface the union holds.
     *
     * @return the ITypeComp, or null if it is NULL
     */
    public ITypeComp getLptcomp()
    {
        setActiveMember(lptcomp, true);
        if (lptcomp.isNull())
        {
            return null;
        }
        ITypeCompImpl result = new ITypeCompImpl();
        result.fromVoidPointer(lptcomp);
        return result;
    }

    /**
     * Return a deep copy of this object.
     *
     * @return the deep copy
     */
    public Object clone()
    {
        return new BindPtr(this);
    }
}
