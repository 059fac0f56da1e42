/*
 * Base class for work that the IARequestQueue worker runs. run() records progress in state and
 * passes perform's result, or the Exception it threw, to deliver.
 */
package com.fyber.inneractive.sdk.network;

public abstract class QueuedRequest<T> {
    public volatile RequestState state;

    public void setState(RequestState state) {
        // The caller marks QUEUED after offering, possibly after IARequestQueue has already taken it.
        if (state != RequestState.QUEUED || this.state == null) {
            // A QUEUED that arrives late therefore never overwrites RUNNING, DONE or FAILED, while
            // every other state is stored as given.
            this.state = state;
        }
    }

    protected abstract T perform() throws Exception;

    protected abstract void deliver(T result, Exception error);

    final void run() {
        setState(RequestState.RUNNING);
        T result = null;
        Exception error = null;
        try {
            result = perform();
        } catch (Exception e) {
            error = e;
        }
        // The final state is set before deliver runs, so the callback already sees DONE or FAILED.
        setState(error == null ? RequestState.DONE : RequestState.FAILED);
        deliver(result, error);
    }
}
