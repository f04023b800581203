/*
 * Moves a text document's data through the OLE clipboard and checks what comes back. The helpers
 * build a FORMATETC for global-memory content and store a string into a movable global block as
 * null-terminated UTF-16 handed over with SetData. They also read such a block back and list the
 * formats a data object enumerates. The main test copies, reads and flushes, then creates a new
 * embedded object from the flushed data. The others check that a missing format is refused and
 * that a thread that never initialised OLE cannot read the clipboard.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt8;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.types.VariantBool;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.impl.IPersistStreamInitImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleObjectImpl;
import com.jniwrapper.win32.ole.types.DataDir;
import com.jniwrapper.win32.ole.types.DvAspect;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.OleRender;
import com.jniwrapper.win32.ole.types.StgMedium;
import com.jniwrapper.win32.ole.types.TyMed;
import com.jniwrapper.win32.stg.StorageFunctions;
import com.jniwrapper.win32.stg.types.StgMode;
import com.jniwrapper.win32.system.GlobalMemoryBlock;
import com.jniwrapper.win32.system.MemoryAllocationAttributes;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Data transfer through the clipboard - a document's data object, its formats, flushing, objects made from data.
 */
public class ClipboardTest
{
    static final CLSID DOCUMENT = CLSID.createFromProgID("Win32Stub.TextDocument");
    private static final int CF_TEXT = 1;
    private static final int CF_BITMAP = 2;
    static final int CF_UNICODETEXT = 13;
    private static final int DV_E_FORMATETC = 0x80040064;
    private static final int CO_E_NOTINITIALIZED = 0x800401F0;

    @BeforeClass
    public static void startOle()
    {
        OleFunctions.oleInitialize();
    }

    /** A FORMATETC for the content of a clipboard format in global memory. */
    static FormatEtc format(int clipboardFormat)
    {
        FormatEtc format = new FormatEtc();
        format.setClipboardFormat((short) clipboardFormat);
        format.setAspect(DvAspect.DVASPECT_CONTENT);
        // Index -1 asks for all of the content rather than one piece of it.
        format.setIndex(-1);
        format.setTymed(TyMed.TYMED_HGLOBAL);
        return format;
    }

    /** Gives a document its text, as SetData of CF_UNICODETEXT in global memory handed over to it. */
    static void setText(IDataObject document, String text)
    {
        // The appended \0 gives the text its terminator. UTF-16LE uses 2 bytes per character here,
        // so "Only text" (9 characters plus 1) needs 20 bytes.
        byte[] bytes = (text + "\0").getBytes(StandardCharsets.UTF_16LE);
        GlobalMemoryBlock block = new GlobalMemoryBlock(bytes.length, MemoryAllocationAttributes.MOVEABLE);
        PrimitiveArray array = new PrimitiveArray(UInt8.class, bytes.length);
        // The block must be locked to reach its memory and unlocked again before its handle goes
        // to the document.
        block.lock().castTo(new Pointer(array));
        array.read(bytes, 0);
        block.unlock();
        StgMedium medium = new StgMedium();
        medium.getTYMED().setValue(TyMed.TYMED_HGLOBAL);
        medium.setData((int) block.getValue());
        // Passing TRUE for release hands ownership of the global block to the document, so this
        // method never frees it.
        document.setData(format(CF_UNICODETEXT), medium, VariantBool.TRUE);
    }

    /** The text of a CF_UNICODETEXT medium. */
    static String text(StgMedium medium)
    {
        GlobalMemoryBlock block = new GlobalMemoryBlock();
        block.setValue(medium.getData());
        WideString text = new WideString();
        block.lock().castTo(new Pointer(text));
        String result = text.getValue();
        block.unlock();
        return result;
    }

    private static List<FormatEtc> formats(IDataObject data)
    {
        // At most 16 formats are read in one Next call; any beyond that are not listed.
        ComplexArray array = new ComplexArray(new FormatEtc(), 16);
        Int32 fetched = new Int32();
        data.enumFormatEtc(new DataDir(DataDir.DATADIR_GET)).next(new Int32(16), array, fetched);
        List<FormatEtc> formats = new ArrayList<FormatEtc>();
        for (int i = 0; i < fetched.getValue(); i++)
        {
            formats.add((FormatEtc) array.getElement(i));
        }
        return formats;
    }

    private static List<Integer> clipboardFormats(IDataObject data)
    {
        List<Integer> result = new ArrayList<Integer>();
        for (FormatEtc format : formats(data))
        {
            result.add(format.getClipboardFormat());
        }
        return result;
    }

    @Test
    public void copiesADocumentFlushesTheClipboardAndPastesANewDocument()
    {
        IDataObjectImpl document = new IDataObjectImpl(DOCUMENT, ClsCtx.INPROC_SERVER);
        document.setAutoDelete(false);
        setText(document, "Copied to the clipboard");
        OleFunctions.oleSetClipboard(document);
        assertTrue(OleFunctions.oleIsCurrentClipboard(document));

        IDataObjectImpl clipboard = (IDataObjectImpl) OleFunctions.oleGetClipboard();
        StgMedium medium = clipboard.getData(format(CF_UNICODETEXT));
        assertEquals(TyMed.TYMED_HGLOBAL, medium.getTYMED().getValue());
        assertEquals("Copied to the clipboard", text(medium));
        GlobalMemoryBlock block = new GlobalMemoryBlock();
        block.setValue(medium.getData());
        // The block holds the text plus its terminator at 2 bytes each: 23 characters plus 1 give
        // 48 bytes.
        assertEquals(2 * ("Copied to the clipboard".length() + 1), block.size());
        OleFunctions.releaseStgMedium(medium);
        assertEquals(0, block.size());                      // the global memory is freed

        List<Integer> listed = clipboardFormats(clipboard);
        assertTrue(listed.contains(CF_UNICODETEXT));
        assertTrue(listed.contains(CF_TEXT));
        for (FormatEtc format : formats(clipboard))
        {
            clipboard.queryGetData(format);                 // every format listed is there
        }
        clipboard.setAutoDelete(false);
        clipboard.release();

        // Flushing renders the data onto the clipboard itself and drops the clipboard's reference
        // to the document, which the next two checks confirm.
        OleFunctions.oleFlushClipboard();
        assertFalse(OleFunctions.oleIsCurrentClipboard(document));
        assertEquals(0, document.release().getValue());     // the clipboard holds it no more

        IDataObject flushed = OleFunctions.oleGetClipboard();
        // The flushed clipboard must offer the same formats in the same order as before.
        assertEquals(listed, clipboardFormats(flushed));
        StgMedium kept = flushed.getData(format(CF_UNICODETEXT));
        assertEquals("Copied to the clipboard", text(kept));
        OleFunctions.releaseStgMedium(kept);

        IOleObjectImpl pasted = new IOleObjectImpl();
        // The object is built from the flushed data with no cached rendering, into a compound
        // storage created on memory that is freed on release.
        OleFunctions.oleCreateFromData(flushed, pasted.getIID(), new OleRender(OleRender.NONE), null, null,
                StorageFunctions.stgCreateDocfileOnILockBytes(StorageFunctions.createILockBytesOnHGlobal(null, true),
                        new StgMode(StgMode.STGM_CREATE | StgMode.STGM_READWRITE | StgMode.STGM_SHARE_EXCLUSIVE),
                        new Int32()),
                pasted);
        // The pasted object reports the document's class and the same text, so it was rebuilt from
        // the copied data.
        assertEquals(DOCUMENT, pasted.getUserClassID());
        assertEquals("Copied to the clipboard", PersistenceTest.textOf(new IPersistStreamInitImpl(pasted)));
    }

    @Test
    public void aFormatTheObjectLacksIsRefused()
    {
        IDataObjectImpl document = new IDataObjectImpl(DOCUMENT, ClsCtx.INPROC_SERVER);
        setText(document, "Only text");
        OleFunctions.oleSetClipboard(document);
        FormatEtc bitmap = format(CF_BITMAP);
        // A bitmap is asked for as a GDI handle; the document holds only text, so GetData reports
        // DV_E_FORMATETC.
        bitmap.setTymed(TyMed.TYMED_GDI);
        try
        {
            OleFunctions.oleGetClipboard().getData(bitmap);
            fail();
        }
        catch (ComException e)
        {
            assertEquals(DV_E_FORMATETC, e.getHResult());
        }
        // Emptying the clipboard releases the document, so later tests do not find it there.
        OleFunctions.oleSetClipboard(null);
    }

    @Test
    public void readingTheClipboardOnAThreadWithoutOleFails() throws Exception
    {
        // The one-element array lets the anonymous Runnable hand back its result or exception,
        // since it can capture only final locals.
        final Object[] outcome = new Object[1];
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // This thread never called oleInitialize, unlike the test thread, which
                    // startOle set up.
                    outcome[0] = OleFunctions.oleGetClipboard();
                }
                catch (ComException e)
                {
                    outcome[0] = e;
                }
            }
        });
        thread.start();
        // join waits for the thread and makes the value it wrote visible here.
        thread.join();
        assertTrue("no ComException: " + outcome[0], outcome[0] instanceof ComException);
        assertEquals(CO_E_NOTINITIALIZED, ((ComException) outcome[0]).getHResult());
    }
}
