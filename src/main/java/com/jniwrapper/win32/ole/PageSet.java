/*
 * Lays out a native page-set structure on the JNIWrapper Structure base. Its members are a size
 * field, odd and even page flags, a page-range value and an array that holds one PageRange. Both
 * constructors create or clone the members and then call initParameters, which registers them and
 * fills in the size. clone works through the copy constructor.
 */
package com.jniwrapper.win32.ole;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;
import com.jniwrapper.win32.PageRange;

public class PageSet extends Structure
{
  private ULongInt cbStruct;
  private IntBool oddPages;
  private IntBool evenPages;
  private ULongInt pageRange;
  private ComplexArray pages;

  private void initParameters()
  {
    // The order of this array sets the native member order, so reordering it changes the structure
    // layout.
    init(new Parameter[]{cbStruct,
                         oddPages,
                         evenPages,
                         pageRange,
                         pages});
    // This runs after init, so getLength covers all registered members.
    setCbStruct(getLength());
  }

  public PageSet()
  {
    cbStruct = new ULongInt();
    oddPages = new IntBool();
    evenPages = new IntBool();
    pageRange = new ULongInt();
    // Space is reserved for exactly one PageRange element.
    pages = new ComplexArray(new PageRange(), 1);
    initParameters();
  }

  public PageSet(PageSet src)
  {
    cbStruct = (ULongInt)src.cbStruct.clone();
    oddPages = (IntBool)src.oddPages.clone();
    evenPages = (IntBool)src.evenPages.clone();
    pageRange = (ULongInt)src.pageRange.clone();
    pages = (ComplexArray)src.pages.clone();
    initParameters();
  }

  public void setCbStruct(long cbStruct)
  {
    this.cbStruct.setValue(cbStruct);
  }

  public boolean getOddPages()
  {
    // Any nonzero value reads as true, not only 1.
    return oddPages.getValue() != 0l;
  }

  public void setOddPages(boolean oddPages)
  {
    this.oddPages.setValue(oddPages ? 1l : 0l);
  }

  public boolean getEvenPages()
  {
    return evenPages.getValue() != 0l;
  }

  public void setEvenPages(boolean evenPages)
  {
    this.evenPages.setValue(evenPages ? 1l : 0l);
  }

  public long getPageRange()
  {
    return pageRange.getValue();
  }

  public void setPageRange(long pageRange)
  {
    this.pageRange.setValue(pageRange);
  }

  public ComplexArray getPages()
  {
    // Returns the registered array itself, so changes made through it write into this structure.
    return pages;
  }

  public Object clone()
  {
    return new PageSet(this);
  }
}
