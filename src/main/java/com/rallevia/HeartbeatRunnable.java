package com.rallevia;

final class HeartbeatRunnable implements Runnable
{
     final Heartbeat owner;

     HeartbeatRunnable(final Heartbeat heartbeat) {
        this.owner = heartbeat;
    }

    @Override
    public final void run() {
        this.owner.sendHeartbeat();
        // After each send, the runnable reposts itself one hour later.
        this.owner.handler.postDelayed(this, 3600000L);
    }
}
