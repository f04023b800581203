/*
 * Maps the common header that the OLE UI dialog structures embed, holding nine native members as
 * JNIWrapper parameter objects and exposing them through plain Java getters and setters. Both
 * constructors assign every field and then call registerParameters, which hands the members to
 * Structure.init in a fixed order that defines the layout. Numeric getters narrow each parameter's
 * value to int, and the two string members map Java null to a null native string and back. clone
 * goes through the copy constructor, so the copy registers its own members.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.IntPtr;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.ui.Wnd;

/**
 * <code>OLEUIHDR</code> mapping structure.
 */
public class OleUIHdr extends Structure
{
    private UInt32 cbStruct;
    private UInt32 dwFlags;
    private Wnd hWndOwner;
    private BStr lpszCaption;
    private Pointer.Void lpfnHook;
    private IntPtr lCustData;
    private Handle hInstance;
    private BStr lpszTemplate;
    private Handle hResource;

    public OleUIHdr()
    {
        cbStruct = new UInt32();
        dwFlags = new UInt32();
        hWndOwner = new Wnd();
        lpszCaption = new BStr();
        lpfnHook = new Pointer.Void();
        lCustData = new IntPtr();
        hInstance = new Handle();
        lpszTemplate = new BStr();
        hResource = new Handle();

        // Registration must come after every field is assigned, because init receives the field
        // references themselves; calling it first would register nulls.
        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param oleUIHdr   instance of OleUIHdr to copy data from.
     */
    public OleUIHdr(OleUIHdr oleUIHdr)
    {
        // Each member is cloned instead of shared, so setters on the copy change the copy's
        // parameter objects, not those of the source.
        cbStruct = (UInt32)oleUIHdr.cbStruct.clone();
        dwFlags = (UInt32)oleUIHdr.dwFlags.clone();
        hWndOwner = (Wnd)oleUIHdr.hWndOwner.clone();
        lpszCaption = (BStr)oleUIHdr.lpszCaption.clone();
        lpfnHook = (Pointer.Void)oleUIHdr.lpfnHook.clone();
        lCustData = (IntPtr)oleUIHdr.lCustData.clone();
        hInstance = (Handle)oleUIHdr.hInstance.clone();
        lpszTemplate = (BStr)oleUIHdr.lpszTemplate.clone();
        hResource = (Handle)oleUIHdr.hResource.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // The array order is the layout order; moving one member would shift the offset of every
        // member after it.
        init(new Parameter[] { cbStruct, dwFlags, hWndOwner, lpszCaption, lpfnHook, lCustData,
                               hInstance, lpszTemplate, hResource });
    }

    public int getCbStruct()
    {
        // The cast narrows the value to int, so a value above 2147483647 wraps; for example
        // 4294967295 comes back as -1.
        return (int)cbStruct.getValue();
    }

    public void setCbStruct(int cbStruct)
    {
        this.cbStruct.setValue(cbStruct);
    }

    public int getDwFlags()
    {
        return (int)dwFlags.getValue();
    }

    public void setDwFlags(int dwFlags)
    {
        this.dwFlags.setValue(dwFlags);
    }

    public int getHWndOwner()
    {
        return (int)hWndOwner.getValue();
    }

    public void setHWndOwner(int hWndOwner)
    {
        this.hWndOwner.setValue(hWndOwner);
    }

    public String getLpszCaption()
    {
        // A null native string is reported as Java null rather than read, matching setLpszCaption,
        // so null round-trips.
        if (lpszCaption.isNull())
        {
            return null;
        }
        return lpszCaption.getValue();
    }

    public void setLpszCaption(String lpszCaption)
    {
        // Java null clears the string with setNull instead of being passed to setValue.
        if (lpszCaption == null)
        {
            this.lpszCaption.setNull();
            return;
        }
        this.lpszCaption.setValue(lpszCaption);
    }

    public int getLpfnHook()
    {
        return (int)lpfnHook.getValue();
    }

    public void setLpfnHook(int lpfnHook)
    {
        this.lpfnHook.setValue(lpfnHook);
    }

    public int getLCustData()
    {
        return (int)lCustData.getValue();
    }

    public void setLCustData(int lCustData)
    {
        this.lCustData.setValue(lCustData);
    }

    public int getHInstance()
    {
        return (int)hInstance.getValue();
    }

    public void setHInstance(int hInstance)
    {
        this.hInstance.setValue(hInstance);
    }

    public String getLpszTemplate()
    {
        if (lpszTemplate.isNull())
        {
            return null;
        }
        return lpszTemplate.getValue();
    }

    public void setLpszTemplate(String lpszTemplate)
    {
        if (lpszTemplate == null)
        {
            this.lpszTemplate.setNull();
            return;
        }
        this.lpszTemplate.setValue(lpszTemplate);
    }

    public int getHResource()
    {
        return (int)hResource.getValue();
    }

    public void setHResource(int hResource)
    {
        this.hResource.setValue(hResource);
    }

    /**
     * Makes a copy of this object.
     *
     * @return clone of OleUIHdr instance.
     */
    public Object clone()
    {
        return new OleUIHdr(this);
    }

}
