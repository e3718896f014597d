// placeholder until the SuspendTask issue lands
package com.unity3d.ads.core.data.datasource

class AndroidLifecycleDataSource
