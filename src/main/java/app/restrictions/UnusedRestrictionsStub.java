/*
 * Binder stub that receives calls for the unused-app-restrictions backport service interface. The
 * constructor registers this object under the interface descriptor, so callers in the same process
 * get it back from queryLocalInterface. onTransact answers descriptor queries, handles transaction
 * code 1 by reading a callback binder, and passes every other code to Binder. Subclasses must be
 * UnusedAppRestrictionsBackportService$a, because code 1 casts this object to that type.
 */
package app.restrictions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService$a;

public abstract class UnusedRestrictionsStub extends Binder implements IInterface {
    public UnusedRestrictionsStub() {
        attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case Binder.INTERFACE_TRANSACTION /* 1598968902 */:
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            case 1: {
                // enforceInterface throws SecurityException when the parcel was written for a
                // different descriptor.
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                IBinder binder = data.readStrongBinder();
                UnusedRestrictionsCallback callback;
                // With a null binder nothing further is invoked, but the transaction still reports
                // true.
                if (binder == null) {
                    callback = null;
                } else {
                    // 同进程时直接使用本地实现，否则通过代理跨进程调用
                    IInterface localInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
                    callback = localInterface != null && localInterface instanceof UnusedRestrictionsCallback
                            ? (UnusedRestrictionsCallback) localInterface
                            : new UnusedRestrictionsCallbackProxy(binder);
                }
                UnusedAppRestrictionsBackportService$a service = (UnusedAppRestrictionsBackportService$a) this;
                if (callback != null) {
                    service.this$0.a();
                }
                return true;
            }
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
