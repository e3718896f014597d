// Stand-in for the public SDK's mediation info: the mediation network's name and version.
package com.unity3d.ads;

public final class MediationInfo {
    private final String name;
    private final String version;

    public MediationInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() { return name; }

    public String getVersion() { return version; }
}
