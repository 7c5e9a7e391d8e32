/*
 * Writes and rebuilds zzd objects in the SafeParcel layout. writeDataToParcel writes five fields
 * under ids 1 to 5 inside an object header. readFromParcel walks field headers up to the end
 * position from zzb.b and matches ids 1 to 5 back to zzd constructor arguments. createFromParcel
 * and newArray are the Parcelable.Creator entry points and delegate to readFromParcel and
 * createArray.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.common.internal.zzd;

public class ConnectionInfoCreator implements Parcelable.Creator {
    public static void writeDataToParcel(zzd info, Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, info.a);
        SafeParcelWriter.writeIBinder(dest, 2, info.b, false);
        SafeParcelWriter.writeTypedArray(dest, 3, info.c, flags, false);
        SafeParcelWriter.writeIntegerObject(dest, 4, info.d, false);
        SafeParcelWriter.writeIntegerObject(dest, 5, info.e, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public zzd readFromParcel(Parcel in) {
        int end = zzb.b(in);
        int version = 0;
        IBinder binder = null;
        Scope[] scopes = null;
        Integer fourthValue = null;
        Integer fifthValue = null;
        // Fields may arrive in any order; any id that never appears keeps its default of 0 or
        // null. Ids other than 1 to 5 go to zzb.i.
        while (in.dataPosition() < end) {
            int header = zzb.a(in);
            switch (zzb.a(header)) {
                case 1:
                    version = zzb.m(in, header);
                    break;
                case 2:
                    binder = zzb.x(in, header);
                    break;
                case 3:
                    scopes = zzb.b(in, header, Scope.CREATOR);
                    break;
                case 4:
                    fourthValue = zzb.n(in, header);
                    break;
                case 5:
                    fifthValue = zzb.n(in, header);
                    break;
                default:
                    zzb.i(in, header);
                    break;
            }
        }
        // The loop must stop exactly at the end position; otherwise the method throws zzb.zza with
        // the end value in its message.
        if (in.dataPosition() == end) {
            return new zzd(version, binder, scopes, fourthValue, fifthValue);
        }
        StringBuilder sb = new StringBuilder(37);
        sb.append("Overread allowed size end=");
        sb.append(end);
        throw new zzb.zza(sb.toString(), in);
    }

    public zzd[] createArray(int size) {
        return new zzd[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
