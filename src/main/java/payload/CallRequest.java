package payload;

import android.os.Parcelable;

/** The request a one-way binder call sends. */
public interface CallRequest extends Parcelable {
}
