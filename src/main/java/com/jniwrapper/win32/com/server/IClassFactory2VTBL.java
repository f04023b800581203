/*
 * Describes the COM IClassFactory2 method table for a server class by extending the IClassFactory
 * table with three more virtual-method callbacks, each returning an HResult and typed by sample
 * Parameter objects. The parent constructor runs before addMembers, so the inherited entries are
 * registered first.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.Parameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.BStr;
import com.jniwrapper.win32.com.LicInfo;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

public class IClassFactory2VTBL extends IClassFactoryVTBL
{
    public IClassFactory2VTBL(CoClassMetaInfo metaInfo) {
        super(metaInfo);

        // Entries follow the COM IClassFactory2 slot order of GetLicInfo, RequestLicKey and
        // CreateInstanceLic; in createInstanceLic the BStr sits between the IID and the final
        // IUnknownImpl and carries the license key.
        addMembers(new CoInterfaceVTBL.VirtualMethodCallback[]{
            new CoInterfaceVTBL.VirtualMethodCallback("getLicInfo", new HResult(), new Parameter[]{
                new LicInfo()
            }),
            new CoInterfaceVTBL.VirtualMethodCallback("requestLicKey", new HResult(), new Parameter[]{
                new UInt32(),
                new BStr()
            }),
            new CoInterfaceVTBL.VirtualMethodCallback("createInstanceLic", new HResult(), new Parameter[]{
                new IUnknownImpl(),
                new IUnknownImpl(),
                new IID(),
                new BStr(),
                new IUnknownImpl()
            })
        });
    }
}
