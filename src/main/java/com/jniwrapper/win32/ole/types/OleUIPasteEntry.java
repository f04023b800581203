/*
 * Maps one paste-entry record: an embedded FormatEtc, two ANSI string pointers, a paste-flag value
 * and a scratch word. The two strings sit in preallocated buffers behind Pointer objects. Their
 * setters write into those buffers or mark the pointer null, and their getters return null for a
 * null pointer. fmtetc and dwFlags are returned live for in-place editing, and clone copies
 * through the copy constructor.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;

/**
 * <code>OLEUIPASTEENTRY</code> mapping structure
 */
public class OleUIPasteEntry extends Structure
{
    private FormatEtc fmtetc;
    private Pointer lpstrFormatName;
    private Pointer lpstrResultText;
    private OleUIPasteFlag dwFlags;
    private ULongInt dwScratchSpace;


    public OleUIPasteEntry()
    {
        fmtetc = new FormatEtc();
        // Each string pointer gets its own AnsiString buffer, so the two values never share
        // storage.
        lpstrFormatName = new Pointer(new AnsiString(260));  // MAX_PATH
        lpstrResultText = new Pointer(new AnsiString(260));
        dwFlags = new OleUIPasteFlag();
        dwScratchSpace = new ULongInt();


        registerParameters();
    }

    /**
     * Copy-constructor.
     *
     * @param oleUIPasteEntry    instance of OleUIPasteEntry to copy data from.
     */
    public OleUIPasteEntry(OleUIPasteEntry oleUIPasteEntry)
    {
        fmtetc = (FormatEtc)oleUIPasteEntry.fmtetc.clone();
        lpstrFormatName = (Pointer)oleUIPasteEntry.lpstrFormatName.clone();
        lpstrResultText = (Pointer)oleUIPasteEntry.lpstrResultText.clone();
        dwFlags = (OleUIPasteFlag)oleUIPasteEntry.dwFlags.clone();
        dwScratchSpace = (ULongInt)oleUIPasteEntry.dwScratchSpace.clone();

        registerParameters();
    }

    private void registerParameters()
    {
        // Registered without the second init argument that OleUIInsertObject and OleUIPasteSpecial
        // pass; the array order is the layout order.
        init(new Parameter[] { fmtetc, lpstrFormatName, lpstrResultText, dwFlags, dwScratchSpace });
    }

    public FormatEtc getFmtetc()
    {
        return fmtetc;
    }

    public String getLpstrFormatName()
    {
        if (lpstrFormatName.isNull())
        {
            return null;
        }
        return ((AnsiString)lpstrFormatName.getReferencedObject()).getValue();
    }

    public void setLpstrFormatName(String lpstrFormatName)
    {
        if (lpstrFormatName == null)
        {
            this.lpstrFormatName.setNull(true);
            return;
        }
        // Clearing the null flag first makes the pointer refer to its buffer again after an
        // earlier null, before the new text is written into it.
        this.lpstrFormatName.setNull(false);
        ((AnsiString)this.lpstrFormatName.getReferencedObject()).setValue(lpstrFormatName);
    }

    public String getLpstrResultText()
    {
        if (lpstrResultText.isNull())
        {
            return null;
        }
        return ((AnsiString)lpstrResultText.getReferencedObject()).getValue();
    }

    public void setLpstrResultText(String lpstrResultText)
    {
        if (lpstrResultText == null)
        {
            this.lpstrResultText.setNull(true);
            return;
        }
        this.lpstrResultText.setNull(false);
        ((AnsiString)this.lpstrResultText.getReferencedObject()).setValue(lpstrResultText);
    }

    public OleUIPasteFlag getDwFlags()
    {
        // Returns the live flag object, so changes made through it land in this entry.
        return dwFlags;
    }

    public int getDwScratchSpace()
    {
        return (int)dwScratchSpace.getValue();
    }

    public void setDwScratchSpace(int dwScratchSpace)
    {
        this.dwScratchSpace.setValue(dwScratchSpace);
    }

       /**
     * Makes a copy of this object.
     *
     * @return clone of OleUIPasteEntry instance.
     */
    public Object clone()
    {
        return new OleUIPasteEntry(this);
    }

}
