/*
 * Tests drawing an embeddable document and sizing it in HIMETRIC. The first test gives the
 * document text, draws it once through oleDraw and once through IViewObject2.draw on the same
 * window DC, and collects the rectangles of the Gdi drawings on that DC that carry the text. It
 * then sets a 2 by 1 inch extent and converts it to pixels and back. The second test asks OLE for
 * a class icon as a METAFILEPICT in global memory, reads its fields and frees it through a storage
 * medium. OLE is initialised once for the class before any test runs.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.automation.GraphicsUtils;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.gdi.DC;
import com.jniwrapper.win32.gdi.WindowDC;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.impl.IViewObject2Impl;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.StgMedium;
import com.jniwrapper.win32.ole.types.TyMed;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import com.jniwrapper.win32.ui.Wnd;
import org.junit.BeforeClass;
import org.junit.Test;
import win32stub.Gdi;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Draw an object into a device context and convert its size between HIMETRIC and pixels.
 */
public class DrawTest
{
    /**
     * Mapping mode expected in the first field of the icon's METAFILEPICT.
     */
    private static final int MM_ANISOTROPIC = 8;

    /**
     * OLE, not just COM, is initialised because the tests call OLE functions such as oleDraw and
     * oleGetIconOfClass.
     */
    @BeforeClass
    public static void startOle()
    {
        OleFunctions.oleInitialize();
    }

    @Test
    public void drawsTheDocumentIntoRectanglesOfADeviceContext()
    {
        IOleObjectImpl document = new IOleObjectImpl(ClipboardTest.DOCUMENT, ClsCtx.INPROC_SERVER);
        ClipboardTest.setText(new IDataObjectImpl(document), "Drawn by the object");
        DC dc = new WindowDC(new Wnd());
        OleFunctions.oleDraw(document, new DvAspect(DvAspect.DVASPECT_CONTENT), dc, new Rect(10, 20, 310, 120));
        IViewObject2Impl view = new IViewObject2Impl(document);
        // The window DC is passed here as a raw handle, so both draws land on one device context
        // and show up in one list of drawings.
        view.draw(new DvAspect(DvAspect.DVASPECT_CONTENT), new Int32(-1), null, null, new Int32(0),
                new Int32((int) dc.getValue()), new Rect(400, 50, 600, 90), null, new Int32(0), new Int32(0));
        // Only drawings with the document's text are kept, each as "left,top,right,bottom", so the
        // list follows drawing order: oleDraw's rectangle first, then the view's.
        List<String> drawn = new ArrayList<String>();
        for (Gdi.Drawing d : Gdi.drawings(dc.getValue()))
        {
            if ("Drawn by the object".equals(d.text))
            {
                drawn.add(d.left + "," + d.top + "," + d.right + "," + d.bottom);
            }
        }
        // The DC is released before the assertion, so a failing assertion does not leave it held.
        dc.release();
        assertEquals("[10,20,310,120, 400,50,600,90]", drawn.toString());

        // 5080 x 2540 HIMETRIC is 50.8 mm by 25.4 mm; the view must report the extent the object
        // was given.
        document.setExtent(new DvAspect(DvAspect.DVASPECT_CONTENT), new Size(5080, 2540));
        Size extent = view.getExtent(new DvAspect(DvAspect.DVASPECT_CONTENT), new Int32(-1), null);
        assertEquals(5080, extent.getCx());
        assertEquals(2540, extent.getCy());
        // HIMETRIC is hundredths of a millimetre, so 2540 units make an inch: 5080 / 2540 * 96 =
        // 192 and 2540 / 2540 * 96 = 96.
        Size pixels = GraphicsUtils.himetricToPixels(extent);
        assertEquals(192, pixels.getCx());                  // 2 in at 96 dpi
        assertEquals(96, pixels.getCy());
        // Converting the pixels back must give the exact starting values, so the round trip loses
        // nothing at these sizes.
        Size back = GraphicsUtils.pixelsToHimetric(pixels);
        assertEquals(5080, back.getCx());
        assertEquals(2540, back.getCy());
    }

    @Test
    public void givesTheIconOfAClassAsAMetafilePicture()
    {
        // A nonzero result is a global memory block that holds the icon's METAFILEPICT.
        Int32 icon = OleFunctions.oleGetIconOfClass(ClipboardTest.DOCUMENT, null, new Int32(1));
        assertTrue(icon.getValue() != 0);
        GlobalMemoryBlock block = new GlobalMemoryBlock();
        block.setValue(icon.getValue());
        // Six Int32 slots cover the header read below; the metafile handle is read from element 4,
        // the fifth slot.
        PrimitiveArray picture = new PrimitiveArray(Int32.class, 6);    // METAFILEPICT {mm, xExt, yExt, hMF}
        // The block stays locked only while its fields are read and is unlocked right after.
        block.lock().castTo(new Pointer(picture));
        assertEquals(MM_ANISOTROPIC, ((Int32) picture.getElement(0)).getValue());
        assertTrue(((Int32) picture.getElement(1)).getValue() > 0);
        assertTrue(((Int32) picture.getElement(2)).getValue() > 0);
        assertTrue(((Int32) picture.getElement(4)).getValue() != 0);
        block.unlock();

        // Wrapping the handle in a TYMED_MFPICT medium lets releaseStgMedium free both the
        // metafile and the block, which the size of 0 then confirms.
        StgMedium medium = new StgMedium();
        medium.getTYMED().setValue(TyMed.TYMED_MFPICT);
        medium.setData((int) icon.getValue());
        OleFunctions.releaseStgMedium(medium);
        assertEquals(0, block.size());
    }
}
