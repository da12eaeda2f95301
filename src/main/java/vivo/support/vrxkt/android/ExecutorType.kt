package vivo.support.vrxkt.android

/** The kinds of thread pool an executor scope can run on. */
enum class ExecutorType { SINGLE, CACHED, FIXED, SCHEDULED }
