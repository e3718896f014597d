// Stand-in for androidx.webkit's WebView start-up configuration: the values it was given.
package androidx.webkit

import java.util.concurrent.Executor

class WebViewStartUpConfig(
    private val backgroundExecutor: Executor,
    private val runUiThreadStartUpTasks: Boolean,
    private val profilesToLoad: Set<String>,
) {
    fun getBackgroundExecutor(): Executor = backgroundExecutor

    fun shouldRunUiThreadStartUpTasks(): Boolean = runUiThreadStartUpTasks

    fun getProfilesToLoadDuringStartup(): Set<String> = profilesToLoad
}
