package com.jniwrapper.win32.mshtml.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;

/**
 * Corresponding to the <strong>DOCHOSTUIINFO</strong> structure.
 */
public class DocHostUIInfo extends Structure
{

    private ULongInt cbSize;
    private DocHostUIFlag dwFlags;
    private DocHostUIDblClk dwDoubleClick;
    private Pointer.Void pchHostCss;
    private Pointer.Void pchHostNS;

    public DocHostUIInfo()
    {
        cbSize = new ULongInt();
        dwFlags = new DocHostUIFlag();
        dwDoubleClick = new DocHostUIDblClk();
        pchHostCss = new Pointer.Void();
        pchHostNS = new Pointer.Void();
        initFields();
    }


    /**
     * Creates a new DocHostUIInfo as a copy of source
     * @param source source
     */
    public DocHostUIInfo(DocHostUIInfo source)
    {
        cbSize = (ULongInt) source.cbSize.clone();
        dwFlags = (DocHostUIFlag) source.dwFlags.clone();
        dwDoubleClick = (DocHostUIDblClk) source.dwDoubleClick.clone();
        pchHostCss = (Pointer.Void) source.pchHostCss.clone();
        pchHostNS = (Pointer.Void) source.pchHostNS.clone();
        initFields();
    }

    private void initFields()
    {
        init(new Parameter[]{
            cbSize,
            dwFlags,
            dwDoubleClick,
            pchHostCss,
            pchHostNS
        }, (short) 8);
    }

    public int getCbSize()
    {
        return (int) cbSize.getValue();
    }

    public void setCbSize(int size)
    {
        cbSize.setValue(size);
    }

    /**
     * Returns flags that specify the UI capabilities of the host.
     * @return flags the flags
     */
    public DocHostUIFlag getDwFlags()
    {
        return dwFlags;
    }

    /**
     * Returns a flag that specifies the double-click behavior of the host.
     * @return flag
     */
    public DocHostUIDblClk getDwDoubleClick()
    {
        return dwDoubleClick;
    }

    public int getPchHostCss()
    {
        return (int) pchHostCss.getValue();
    }

    /**
     * Sets a pointer to a buffer that specifies the Cascading Style Sheets (CSS) rules applied to the Browser, unless overridden by a document.
     * <br>The rules should be formatted in canonical form (spaces between rules, rule nameentries separated by colons, entries separated by semicolons).
     * @param value a pointer to a buffer (the address value)
     */
    public void setPchHostCss(int value)
    {
        pchHostCss.setValue(value);
    }

    public int getPchHostNS()
    {
        return (int) pchHostNS.getValue();
    }

    /**
     * Sets a pointer to a buffer that specifies a namespace for document.
     * @param value a pointer to a buffer (the address value)
     */
    public void setPchHostNS(int value)
    {
        pchHostNS.setValue(value);
    }

    public Object clone()
    {
        return new DocHostUIInfo(this);
    }
}
