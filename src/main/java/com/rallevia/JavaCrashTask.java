package com.rallevia;

/**
 * Runs JavaCrashHandler.handleCrash with the given thread and throwable. Anything it throws is
 * logged together with the original throwable and not rethrown.
 */
final class JavaCrashTask implements Runnable {
    private final Thread thread;
    private final Throwable throwable;

    JavaCrashTask(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        try {
            JavaCrashHandler.getInstance().handleCrash(this.thread, this.throwable, false);
        } catch (Throwable throwable) {
            if (!Logger.errorThrowable(throwable)) {
                throwable.printStackTrace();
            }

            Logger.error("java catch error: %s", this.throwable.toString());
        }
    }
}
