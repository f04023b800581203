package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.com.IUnknown;

/**
 * <code>STGMEDIUM</code>.
 *
 */
public class StgMedium extends Structure
{
    /**
     * Indicates which union member to use.
     * <table border="1">
     * <tr><td>TYMED_FILE</td><td>Disk file</td>
     * <tr><td>TYMED_ISTREAM</td><td>Stream object</td>
     * <tr><td>TYMED_ISTORAGE</td><td>Storage object</td>
     * <tr><td>TYMED_GDI</td><td>GDI object</td>
     * <tr><td>TYMED_MFPICT</td><td>Metafile</td>
     * <tr><td>TYMED_NULL</td><td>Nothing</td>
     * </table>
     */
    private TyMed tyMed;
    private Pointer.Void data;
    private Pointer pUnkForRelease;


    public StgMedium()
    {
        tyMed = new TyMed();
        data = new Pointer.Void();
        pUnkForRelease = new Pointer(null, true);

        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param stgMedium instance of StgMedium to copy data from.
     */
    public StgMedium(StgMedium stgMedium)
    {
        tyMed = (TyMed)stgMedium.tyMed.clone();
        data = (Pointer.Void)stgMedium.data.clone();
        pUnkForRelease = (Pointer)stgMedium.pUnkForRelease.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        init(new Parameter[] { tyMed, data, pUnkForRelease }, (short) 8);
    }

    public TyMed getTYMED()
    {
        return tyMed;
    }

    public int getData()
    {
        return (int)data.getValue();
    }

    public void setData(int data)
    {
        this.data.setValue(data);
    }

    public IUnknown getPUnkForRelease()
    {
        return (IUnknown)pUnkForRelease.getReferencedObject();
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of StgMedium instance.
     */
    public Object clone()
    {
        return new StgMedium(this);
    }

}
