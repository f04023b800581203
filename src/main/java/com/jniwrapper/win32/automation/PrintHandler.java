package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.gdi.PrintParameters;

/**
 * Implementors of this interface provides container-side implementation of "printing"
 * commands.
 */
public interface PrintHandler extends ContainerHandler {

    /**
     * Performs a print with specified attributes.
     *
     * @param printParameters attributes to be used for printing
     */
    void print(PrintParameters printParameters);

    /**
     * Performs a print.
     */
    void print();

    /**
     * Invokes "print preview" window.
     */
    void printPreview();

    /**
     * Closes current "print preview".
     */
    void closePrintPreview();

    /**
     * Returns <code>true</code> if application is in "print preview" state.
     *
     * @return <code>true</code> if application is in "print preview" state
     * otherwise - <code>false</code>
     */
    public boolean isInPrintPreview();
}
