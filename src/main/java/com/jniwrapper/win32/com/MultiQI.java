/*
 * Native structure for one interface request, holding a pointer to an IID, the interface pointer
 * slot and an HRESULT, in that init order.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

public class MultiQI extends Structure
{
	private Pointer iid;
	private IUnknownImpl interfacePointer;
	private HResult hresult;

	public MultiQI()
	{
		iid = new Pointer(new IID());
		interfacePointer = new IUnknownImpl();
		hresult = new HResult();

		init(new Parameter[] {iid, interfacePointer, hresult}, (short) 8);
	}

	/**
	 * this() builds fresh field objects first, then initFrom fills them from the given structure;
	 * clone relies on this constructor.
	 */
	public MultiQI(MultiQI multiQI)
	{
		this();
		initFrom(multiQI);
	}

	public IID getIID()
	{
		// Casts the pointer's referenced object, so the result is the IID created in the
		// constructor or the one passed to setIID.
		return (IID) iid.getReferencedObject();
	}

	public void setIID(IID iid)
	{
		this.iid.setReferencedObject(iid);
	}

	public IUnknown getInterface()
	{
		return interfacePointer;
	}

	public Int32 getHresult()
	{
		return hresult;
	}

	public Object clone()
	{
		return new MultiQI(this);
	}
}
