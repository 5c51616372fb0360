package com.calrevel.app;

import kotlin.jvm.functions.Function0;

/** Runs ChannelRepository callbacks. */
public final class ChannelTaskRunnable implements Runnable {

    /** Selects which task runs. */
    public final int kind;

    public final Function0 callback;

    public ChannelTaskRunnable(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ChannelRepository$ensureAllChannelsLoaded$1.invokeCallback(this.callback);
                return;
            case 1:
                ChannelRepository$syncVersion$1.invokeCallback(this.callback);
                return;
            default:
                ChannelRepository.ensureAllChannelsLoaded$lambda$16$lambda$13(this.callback);
                return;
        }
    }
}
