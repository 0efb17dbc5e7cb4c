package com.evdedex.mobile.android;

import android.os.Binder;

/**
 * The interface the visit service exposes to clients that bind to it.
 */
public interface ILPMobileService {

    /**
     * Stub extends Binder, so a client in the same process can cast the bound Binder to this
     * interface.
     */
    int getPid();

    /** Local binder implementing the interface. */
    abstract class Stub extends Binder implements ILPMobileService {
    }
}
