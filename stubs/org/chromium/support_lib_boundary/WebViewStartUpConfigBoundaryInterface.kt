// Stand-in for the WebView support library's boundary interface of the start-up configuration.
package org.chromium.support_lib_boundary

import java.util.concurrent.Executor

interface WebViewStartUpConfigBoundaryInterface {
    fun getBackgroundExecutor(): Executor

    fun shouldRunUiThreadStartUpTasks(): Boolean

    fun getProfileNamesToLoad(): Set<String>
}
