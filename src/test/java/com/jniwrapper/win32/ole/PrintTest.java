/*
 * Tests printing through IPrint and running commands through IOleCommandTarget. The first test
 * builds a target device from print-dialog blocks with 2 copies and checks its driver, device,
 * port and device-mode fields. It then prints a 100-line document starting at page 3 and compares
 * the recorded print job with the text. The second loads a file, changes its text, checks which
 * commands are enabled, and runs the save command to write the file.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int16;
import com.jniwrapper.Int32;
import com.jniwrapper.LongInt;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.automation.PrinterDeviceInfo;
import com.jniwrapper.win32.com.impl.IPersistFileImpl;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.ole.impl.IDataObjectImpl;
import com.jniwrapper.win32.ole.impl.IOleCommandTargetImpl;
import com.jniwrapper.win32.ole.impl.IPrintImpl;
import com.jniwrapper.win32.ole.types.DvTargetDevice;
import com.jniwrapper.win32.ole.types.OleCmd;
import com.jniwrapper.win32.ole.types.OleCmdExecOpt;
import com.jniwrapper.win32.ole.types.OleCmdFlags;
import com.jniwrapper.win32.ole.types.OleCmdID;
import com.jniwrapper.win32.stg.types.StgMode;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import win32stub.Gdi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Print a document to the printer a print dialog chose, and run its standard commands.
 */
public class PrintTest
{
    /**
     * Byte size of the device mode the target device is expected to carry at its end.
     */
    private static final int DEVMODE_SIZE = 220;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startOle()
    {
        OleFunctions.oleInitialize();
    }

    /**
     * Reads a wide string that starts offset bytes into the memory the handle points at; the
     * DvTargetDevice offsets are counted from the start of the structure.
     */
    private static String wideString(Handle block, int offset)
    {
        WideString text = new WideString();
        new Handle(block.getValue() + offset).castTo(new Pointer(text));
        return text.getValue();
    }

    @Test
    public void printsTheDocumentsPagesToTheChosenPrinter()
    {
        long[] dialog = Gdi.printDialogBlocks("winspool", "Accounts Laser", "LPT1:");    // PrintDlg's hDevNames, hDevMode
        // 2 is the copy count for the device mode, checked below.
        Handle device = new PrinterDeviceInfo(new Handle(dialog[0]), new Handle(dialog[1]), 2).createPrintDevice();
        DvTargetDevice target = new DvTargetDevice();
        // The handle's memory is read as a DvTargetDevice header so that its offsets can be used.
        device.castTo(new Pointer(target));
        assertEquals("winspool", wideString(device, target.getDriverNameOffset()));
        assertEquals("Accounts Laser", wideString(device, target.getDeviceNameOffset()));
        assertEquals("LPT1:", wideString(device, target.getPortNameOffset()));
        // A string read at the device mode's offset must be the printer name.
        assertEquals("Accounts Laser", wideString(device, target.getExtDevModeOffset()));    // dmDeviceName
        Int16 copies = new Int16();
        // The 16-bit value at byte 86 of the device mode must be the 2 copies asked for above.
        new Handle(device.getValue() + target.getExtDevModeOffset() + 86).castTo(new Pointer(copies));
        assertEquals(2, copies.getValue());
        // The device mode is the last part of the structure: its offset plus 220 bytes equals the
        // whole size.
        assertEquals(target.getExtDevModeOffset() + DEVMODE_SIZE, target.getSize());

        StringBuilder text = new StringBuilder();
        for (int line = 1; line <= 100; line++)
        {
            text.append(line > 1 ? "\n" : "").append("Line ").append(line);
        }
        IDataObjectImpl document = new IDataObjectImpl(ClipboardTest.DOCUMENT, ClsCtx.INPROC_SERVER);
        ClipboardTest.setText(document, text.toString());
        IPrintImpl print = new IPrintImpl(document);
        // Numbering starts at 3, which getPageInfo reports back as the first page.
        print.setInitialPageNum(new LongInt(3));
        Int32 first = new Int32();
        Int32 count = new Int32();
        print.getPageInfo(first, count);
        assertEquals(3, first.getValue());
        Int32 printed = new Int32();
        Int32 last = new Int32();
        // printed and last come back filled, so with count pages the last is first + count - 1,
        // for example 3 + 4 - 1 = 6 for four pages.
        print.print(new Int32(0), device, new Handle(), null, null, first, printed, last);
        assertEquals(count.getValue(), printed.getValue());
        assertEquals(first.getValue() + count.getValue() - 1, last.getValue());

        // One job holds every page, printed with the 2 copies from the device mode.
        List<Gdi.Job> jobs = Gdi.printJobs("Accounts Laser");
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).copies);
        assertEquals(printed.getValue(), jobs.get(0).pages.size());
        assertTrue(jobs.get(0).pages.size() > 1);
        StringBuilder lines = new StringBuilder();
        // Joining the text of every drawing across pages, in order, must rebuild the document, so
        // no line is lost, repeated or reordered at page breaks.
        for (List<Gdi.Drawing> page : jobs.get(0).pages)
        {
            for (Gdi.Drawing drawing : page)
            {
                lines.append(lines.length() > 0 ? "\n" : "").append(drawing.text);
            }
        }
        assertEquals(text.toString(), lines.toString());
    }

    @Test
    public void savesTheDocumentToItsFileOnTheSaveCommand() throws Exception
    {
        File file = folder.newFile("notes.wstxt");
        Files.write(file.toPath(), "Old notes".getBytes(StandardCharsets.UTF_8));
        IPersistFileImpl document = new IPersistFileImpl(ClipboardTest.DOCUMENT, ClsCtx.INPROC_SERVER);
        // Read-write, so the save command can write back to the same file.
        document.load(new OleStr(file.getPath()), new StgMode(StgMode.STGM_READWRITE));
        // The new text makes the document differ from its file.
        ClipboardTest.setText(new IDataObjectImpl(document), "New notes");

        IOleCommandTargetImpl commands = new IOleCommandTargetImpl(document);
        OleCmd save = new OleCmd();
        save.setCommandID(OleCmdID.OLECMDID_SAVE);
        // queryStatus fills the flags of the one OleCmd passed, so each command is queried in its
        // own call.
        commands.queryStatus(null, new Int32(1), save, null);
        assertEquals(OleCmdFlags.OLECMDF_SUPPORTED | OleCmdFlags.OLECMDF_ENABLED, save.getFlags().getValue());
        OleCmd spell = new OleCmd();
        spell.setCommandID(OleCmdID.OLECMDID_SPELL);
        commands.queryStatus(null, new Int32(1), spell, null);
        // No flags are set for spelling: the command is neither supported nor enabled.
        assertEquals(0, spell.getFlags().getValue());

        // DONTPROMPTUSER saves straight to the loaded file without asking.
        commands.exec(null, new Int32(OleCmdID.OLECMDID_SAVE),
                new OleCmdExecOpt(OleCmdExecOpt.OLECMDEXECOPT_DONTPROMPTUSER), null, null);
        assertEquals("New notes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, document.isDirty().getValue());     // S_FALSE: saved
    }
}
