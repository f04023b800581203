/*
 * Converts sizes between screen pixels and HIMETRIC units (hundredths of a millimetre, 2540 per
 * inch), using the horizontal and vertical pixel densities read from a device context on each
 * call.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.Size;
import com.jniwrapper.win32.gdi.DC;
import com.jniwrapper.win32.gdi.WindowDC;
import com.jniwrapper.win32.system.Kernel32;
import com.jniwrapper.win32.ui.Wnd;

import java.awt.Point;

public class GraphicsUtils {

    public static Point getPixelsPerInch() {

        Point pixelsPerInch = new Point(96, 96);

        DC dc = new WindowDC(new Wnd());
        try {
            // 88 = LOGPIXELSX, 90 = LOGPIXELSY
            pixelsPerInch.x = dc.getDeviceCaps(88);
            pixelsPerInch.y = dc.getDeviceCaps(90);
        } finally {
            // Released in finally so the DC is returned even if a query throws.
            dc.release();
        }

        return pixelsPerInch;

    }

    public static Size pixelsToHimetric(Size pixels) {

        if (pixels == null) {
            throw new IllegalArgumentException();
        }

        // At 96 pixels per inch, 100 pixels become 100*2540/96, about 2646 himetric.
        Point pixelsPerInch = getPixelsPerInch();

        return new Size(
            Kernel32.mulDiv(pixels.getCx(), 2540, pixelsPerInch.x),
            Kernel32.mulDiv(pixels.getCy(), 2540, pixelsPerInch.y));

    }

    public static Size himetricToPixels(Size himetrics) {

        if (himetrics == null) {
            throw new IllegalArgumentException();
        }

        // This is the inverse scaling: 2540 himetric at 96 pixels per inch gives 96 pixels.
        Point pixelsPerInch = getPixelsPerInch();

        return new Size(
            Kernel32.mulDiv(himetrics.getCx(), pixelsPerInch.x, 2540),
            Kernel32.mulDiv(himetrics.getCy(), pixelsPerInch.y, 2540));

    }

}
