/*
 * Maps an advisory-connection record made of a FormatEtc, advise flags, an advise-sink object and
 * a connection number. OleUIInsertObject reaches its interfaces through Pointer members, but this
 * structure registers the IAdviseSinkImpl itself as a member, and getPIAdviseSink hands it out
 * typed as IAdviseSink. Structured members are returned live; only dwConnection has a setter.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.ole.IAdviseSink;
import com.jniwrapper.win32.ole.impl.IAdviseSinkImpl;

/**
 * This structure describes an advisory connection, corresponds to
 * a STATDATA structure.
 */
public class StatData extends Structure
{
    private FormatEtc formatEtc;
    private AdviceFlags grfAdvf;
    private IAdviseSinkImpl pIAdviseSink;
    private ULongInt dwConnection;


    public StatData()
    {
        formatEtc = new FormatEtc();
        grfAdvf = new AdviceFlags();
        pIAdviseSink = new IAdviseSinkImpl();
        dwConnection = new ULongInt();

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param statData instance of StatData to copy data from.
     */
    public StatData(StatData statData)
    {
        formatEtc = (FormatEtc)statData.formatEtc.clone();
        grfAdvf = (AdviceFlags)statData.grfAdvf.clone();
        // The sink is cloned as well, so the copy does not share the source's sink object.
        pIAdviseSink = (IAdviseSinkImpl)statData.pIAdviseSink.clone();
        dwConnection = (ULongInt)statData.dwConnection.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // Array order is the layout order; 8 is passed as the second init argument.
        init(new Parameter[] { formatEtc, grfAdvf, pIAdviseSink, dwConnection }, (short) 8);
    }

    public FormatEtc getFORMATETC()
    {
        return formatEtc;
    }

    public AdviceFlags getGrfAdvf()
    {
        return grfAdvf;
    }

    public IAdviseSink getPIAdviseSink()
    {
        // Returns the member field itself, not a copy.
        return pIAdviseSink;
    }

    public int getDwConnection()
    {
        return (int)dwConnection.getValue();
    }

    public void setDwConnection(int dwConnection)
    {
        this.dwConnection.setValue(dwConnection);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of StatData instance.
     */
    public Object clone()
    {
        return new StatData(this);
    }

}
