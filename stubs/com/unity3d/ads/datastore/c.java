// Stand-in for the SDK's generated stored-data message: the bytes it keeps.
package com.unity3d.ads.datastore;

import com.google.protobuf.ByteString;

public final class c {
    private static final c DEFAULT = new c(ByteString.EMPTY);
    private final ByteString g;

    public c(ByteString g) { this.g = g; }

    public static c getDefaultInstance() { return DEFAULT; }

    public ByteString G() { return g; }
}
