/*
 * Runs an XmlParser on a background coroutine context, with this object acting as a Job by
 * delegating to a supervisor. Each parse launches its work as a child of that supervisor, after an
 * optional delay, and relaunches every callback except handleElement on handlerContext. Cancelling
 * stops the parser and closes it once the supervisor completes.
 */
package com.vivo.library.coroutinex.xml

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import com.vivo.library.coroutinex.CContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.xml.sax.SAXParseException

public class XmlParserJob<T>(
    private val parser: XmlParser<T>,
    private val supervisor: Job = SupervisorJob(),
) : Parser<T>, Job by supervisor {
    public companion object {
        public fun <T> fromResource(
            context: Context,
            @XmlRes resourceId: Int, job: Job?,
        ): XmlParserJob<T> {
            val parser = context.resources.getXml(resourceId)
            return fromParser(parser, job)
        }

        public fun <T> fromParser(
            parser: XmlResourceParser, job: Job?,
        ): XmlParserJob<T> {
            // A null job keeps the default SupervisorJob; otherwise the given job becomes the
            // supervisor, so cancelling that job also cancels the parse.
            return if (job == null) {
                XmlParserJob(XmlParser(parser))
            } else {
                XmlParserJob(XmlParser(parser), job)
            }
        }
    }

    /**
     * Only a positive value makes the launched coroutine wait before parsing.
     */
    private var delayMillis: Long = 0

    private var workContext: CoroutineContext = CContext.io()
    private var handlerContext: CoroutineContext = CContext.main()

    private lateinit var job: Job
    public fun getJob(): Job = job

    public override fun parse(
        onStart: () -> Unit,
        onEnd: (result: List<T>) -> Unit,
        onError: (SAXParseException) -> Unit,
        onFinally: (Parser<T>) -> Unit,
        handleElement: (Parser.Element) -> T
    ): XmlParserJob<T> {
        // A repeated parse call cancels the previous launch, so only the newest one runs; the
        // check skips the first call, when job is still unset.
        if (this::job.isInitialized) {
            getJob().cancel()
        }
        // The scope's Job is this object, so launched coroutines attach to the supervisor and are
        // cancelled with it.
        val scope = CoroutineScope(this)
        job = scope.launch(workContext) {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            // Callbacks are relaunched rather than called, so they run later on handlerContext,
            // while handleElement runs directly on workContext.
            parser.parse(
                onStart = { scope.launch(handlerContext) { onStart() } },
                onEnd = { result -> scope.launch(handlerContext) { onEnd(result) } },
                onError = { exception -> scope.launch(handlerContext) { onError(exception) } },
                onFinally = { scope.launch(handlerContext) { onFinally(it) } },
                handleElement = handleElement
            )
        }
        return this
    }

    public fun cancelJob() {
        // This calls the overriding cancel with a null cause, so the parser is also stopped and
        // closed.
        cancel()
    }

    // Cancels the supervisor job and closes the underlying parser
    public override fun cancel(cause: CancellationException?) {
        // The supervisor is cancelled and a running parse told to stop first; the parser is closed
        // only once all running children have finished.
        supervisor.cancel()
        parser.cancel()
        supervisor.invokeOnCompletion { parser.close() }
    }

    public override fun close() {
        cancelJob()
    }
}
