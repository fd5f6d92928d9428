package com.rallevia;

/**
 * Told once an upload is done. The upload callbacks call it only with true; failures are just
 * logged.
 */
public interface SendCallback {
    void uploadCallback(boolean success);
}
