/*
 * Stand-in for the device's EGL context handle (stubs/engine), beside the EGL stand-in in
 * javax.microedition.khronos.egl.EGLContext: EGL10's constants are built outside Robolectric's
 * sandbox, where the platform's handle would load the GPU driver's GL natives. This one holds the
 * handle only; there is no GL to hand out.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EGLContextImpl && ((EGLContextImpl) other).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
