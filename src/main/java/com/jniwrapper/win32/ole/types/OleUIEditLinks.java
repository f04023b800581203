/*
 * Pairs a header structure with a pointer to a COM object as one two-field native structure.
 * getHdr returns the live header for callers to fill, and getLpOleUILinkContainer returns the
 * pointer's referenced object cast to IUnknown. The copy constructor clones both fields before
 * registering them.
 */
package com.jniwrapper.win32.ole.types;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

public class OleUIEditLinks extends Structure {
    private OleUIHdr hdr;
    private Pointer lpOleUILinkContainer;


    public OleUIEditLinks() {
        this.hdr = new OleUIHdr();
        // The pointer starts out referencing a new IUnknownImpl, and no setter here replaces it.
        this.lpOleUILinkContainer = new Pointer(new IUnknownImpl());

        registerParameters();
    }


    public OleUIEditLinks(OleUIEditLinks other) {
        this.hdr = (OleUIHdr) other.hdr.clone();
        this.lpOleUILinkContainer = (Pointer) other.lpOleUILinkContainer.clone();

        registerParameters();
    }


    private void registerParameters() {
        init(new Parameter[] {
            hdr, lpOleUILinkContainer
        });
    }


    public OleUIHdr getHdr() {
        return hdr;
    }

    public IUnknown getLpOleUILinkContainer() {
        return (IUnknown) lpOleUILinkContainer.getReferencedObject();
    }

    public Object clone() {
        return new OleUIEditLinks(this);
    }
}
