/*
 * Checks that each mapped structure reports through getLength() the byte size Windows x64 gives
 * its native counterpart. The single test builds a default instance of every structure and
 * compares its length, so a field that is added, dropped or given the wrong width shows up as a
 * size mismatch naming the class.
 */
package com.jniwrapper.win32;

import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.types.Decimal;
import com.jniwrapper.win32.automation.types.DispParams;
import com.jniwrapper.win32.automation.types.ExcepInfo;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.CoServerInfo;
import com.jniwrapper.win32.com.LicInfo;
import com.jniwrapper.win32.com.MultiQI;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.ole.PageSet;
import com.jniwrapper.win32.ole.types.BindOptions;
import com.jniwrapper.win32.ole.types.ControlInfo;
import com.jniwrapper.win32.ole.types.DvTargetDevice;
import com.jniwrapper.win32.ole.types.FormatEtc;
import com.jniwrapper.win32.ole.types.OleInplaceFrameInfo;
import com.jniwrapper.win32.ole.types.OleVerb;
import com.jniwrapper.win32.ole.types.StatData;
import com.jniwrapper.win32.ole.types.StgMedium;
import com.jniwrapper.win32.stg.types.StatStg;
import com.jniwrapper.win32.stg.types.StgOptions;
import com.jniwrapper.win32.mshtml.types.DocHostUIInfo;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The structures the jobs pass to Windows have the size Windows x64 gives them (sizeof), since callers write
 * getLength() into cbSize fields and Windows reads them at its own offsets.
 */
public class StructureSizeTest
{
    private static void assertSize(int expected, Parameter structure)
    {
        // The class name is the failure message, so a failing run names the structure whose layout
        // drifted instead of showing just two numbers.
        assertEquals(structure.getClass().getName(), expected, structure.getLength());
    }

    @Test
    public void matchesWindowsSizes()
    {
        assertSize(24, new Variant());
        assertSize(24, new DispParams());
        assertSize(64, new ExcepInfo());
        assertSize(16, new Decimal());
        assertSize(16, new CLSID());
        assertSize(24, new MultiQI());
        assertSize(12, new LicInfo());
        assertSize(32, new CoServerInfo());
        assertSize(80, new StatStg());
        assertSize(16, new StgOptions());
        // On x64, FORMATETC is a 2-byte cfFormat padded to 8, an 8-byte ptd, then three 4-byte
        // fields ending at offset 28, rounded up to 32 for the pointer's alignment.
        assertSize(32, new FormatEtc());
        assertSize(24, new StgMedium());
        assertSize(56, new StatData());
        assertSize(24, new OleVerb());
        assertSize(16, new BindOptions());
        assertSize(24, new ControlInfo());
        assertSize(16, new DvTargetDevice());
        assertSize(32, new OleInplaceFrameInfo());
        assertSize(24, new PageSet());
        assertSize(32, new DocHostUIInfo());
    }
}
