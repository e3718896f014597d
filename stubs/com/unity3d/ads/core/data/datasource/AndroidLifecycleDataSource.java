// Stand-in for the SDK's lifecycle data source: an observer that keeps whether the app is in the foreground.
package com.unity3d.ads.core.data.datasource;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AndroidLifecycleDataSource implements DefaultLifecycleObserver {
    private volatile boolean foreground;

    @Override
    public void onStart(LifecycleOwner owner) { foreground = true; }

    @Override
    public void onStop(LifecycleOwner owner) { foreground = false; }

    public boolean appIsForeground() { return foreground; }
}
