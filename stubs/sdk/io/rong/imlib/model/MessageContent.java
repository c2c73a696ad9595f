// Stand-in for the Rong IM SDK's MessageContent: not the vendor's code.
package io.rong.imlib.model;

import android.os.Parcelable;

/** A message body: a MessageTag-annotated Parcelable that encodes itself to bytes and is rebuilt from them. */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
