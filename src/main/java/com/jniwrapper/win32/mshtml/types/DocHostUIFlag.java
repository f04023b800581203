package com.jniwrapper.win32.mshtml.types;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

/**
 * Values that are bit flags for {@link DocHostUIInfo} parameters.
 */
public class DocHostUIFlag extends ComEnumeration
{

    /**
     * Indicates that the host is a dialog.
     */
    public static final int DOCHOSTUIFLAG_DIALOG = 0x0001;

    /**
     * Disables the help menu item.
     */
    public static final int DOCHOSTUIFLAG_DISABLE_HELP_MENU = 0x0002;

    /**
     * Removes the 3D border from around the MSHTML browser area. The border is not removed if MSHTML is hosted within a document.
     */
    public static final int DOCHOSTUIFLAG_NO3DBORDER = 0x0004;

    /**
     * Disables scroll bars.
     */
    public static final int DOCHOSTUIFLAG_SCROLL_NO = 0x0008;

    /**
     * Disables script code in a page that does not have the focus. The default behavior is not to disable.
     */
    public static final int DOCHOSTUIFLAG_DISABLE_SCRIPT_INACTIVE = 0x0010;

    /**
     * Frameset elements open URLs in a new window. The default behavior is to open URLs within the frame.
     */
    public static final int DOCHOSTUIFLAG_OPENNEWUI = 0x0020;

    /**
     * Disables off-screen bitmap buffering, which is enabled by default when printing and when double buffering. This can be slower, but uses less memory. Off-screen bitmaps are not used when smooth scrolling.
     */
    public static final int DOCHOSTUIFLAG_DISABLE_OFFSCREEN = 0x0040;

    /**
     * Creates a flat-looking scroll bar rather than a flat system-colored 3D scrollbar.
     */
    public static final int DOCHOSTUIFLAG_FLAT_SCROLLBAR = 0x0080;

    /**
     * Default block formatting for DIV tags is enabled.
     */
    public static final int DOCHOSTUIFLAG_DIV_BLOCKDEFAULT = 0x0100;

    /**
     * Activates the browser only when its client area is clicked.
     */
    public static final int DOCHOSTUIFLAG_ACTIVATE_CLIENTHIT_ONLY = 0x0200;

    /**
     * Lets the host override MSHTML behaviors through a behavior factory.
     */
    public static final int DOCHOSTUIFLAG_OVERRIDEBEHAVIORFACTORY = 0x0400;

    /**
     * Specifies that a link to a font be sent on all pages that have a non-Latin code page.
     */
    public static final int DOCHOSTUIFLAG_CODEPAGELINKEDFONTS = 0x0800;

    /**
     * Disables URL encoding using the Unicode UTF-8 method.
     */
    public static final int DOCHOSTUIFLAG_URL_ENCODING_DISABLE_UTF8 = 0x1000;

    /**
     * Enables URL encoding using the Unicode UTF-8 method.
     */
    public static final int DOCHOSTUIFLAG_URL_ENCODING_ENABLE_UTF8 = 0x2000;

    /**
     * Enables auto-complete for forms.
     */
    public static final int DOCHOSTUIFLAG_ENABLE_FORMS_AUTOCOMPLETE = 0x4000;

    /**
     * Enables in-place navigation to new pages.
     */
    public static final int DOCHOSTUIFLAG_ENABLE_INPLACE_NAVIGATION = 0x10000;

    /**
     * If IME mode is supported by the browser, MSHTML tries to reconvert the string while it performs the navigate.
     */
    public static final int DOCHOSTUIFLAG_IME_ENABLE_RECONVERSION = 0x20000;

    public static final int DOCHOSTUIFLAG_THEME = 0x40000;

    /**
     * Equivalent to DOCHOSTUIFLAG_DISABLE_HELP_MENU | DOCHOSTUIFLAG_DISABLE_SCRIPT_INACTIVE.
     */
    public static final int DOCHOSTUIFLAG_BROWSER = 0x0012;

    /**
     * Equivalent to DOCHOSTUIFLAG_DISABLE_HELP_MENU | DOCHOSTUIFLAG_NO3DBORDER | DOCHOSTUIFLAG_SCROLL_NO | DOCHOSTUIFLAG_OPENNEWUI.
     */
    public static final int DOCHOSTUIFLAG_DESKTOP = 0x002E;


    public DocHostUIFlag()
    {
    }

    public DocHostUIFlag(long value)
    {
        super(value);
    }

    public DocHostUIFlag(IntegerParameter value)
    {
        super(value);
    }

    public Object clone()
    {
        return new DocHostUIFlag(this);
    }
}
