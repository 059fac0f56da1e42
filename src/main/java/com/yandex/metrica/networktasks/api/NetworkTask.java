package com.yandex.metrica.networktasks.api;

import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

public class NetworkTask {

    private final Executor jJHH;

    private final IExecutionPolicy gMl;

    private final ExponentialBackoffPolicy Mu;

    private final UnderlyingNetworkTask Rdud;

    private final List<ShouldTryNextHostCondition> lxYS;

    private final String XkJZ;

    private d_2 cihGB = d_2.EMPTY;

    // Every requested state must be reachable from the current one; an undecided check counts as not allowed.
    private synchronized boolean jJHH(final d_2 ... possibleStates) {
        final d_2 currentState = cihGB;
        // Starting from TRUE means an empty argument list counts as allowed.
        Boolean result = Boolean.TRUE;
        for (final d_2 possibleState : possibleStates) {
            Boolean allowed;
            switch (possibleState) {
                // EMPTY is only the initial state and can never be entered again.
                case EMPTY:
                    allowed = null;
                    break;
                case PENDING:
                    allowed = currentState == d_2.EMPTY;
                    break;
                case PREPARING:
                case SHOULD_NOT_EXECUTE:
                    if (currentState == d_2.PENDING) {
                        allowed = true;
                    } else if (currentState == d_2.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case EXECUTING:
                    // EXECUTING is also reachable from SUCCESS and FAILED, so a completed attempt
                    // can run again.
                    if (currentState == d_2.PREPARING
                        || currentState == d_2.SUCCESS
                        || currentState == d_2.FAILED) {
                        allowed = true;
                    } else if (currentState == d_2.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case SUCCESS:
                case FAILED:
                    if (currentState == d_2.EXECUTING) {
                        allowed = true;
                    } else if (currentState == d_2.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                // REMOVED can be entered from every state except EMPTY. No case allows leaving it,
                // so it is terminal.
                case REMOVED:
                    if (currentState == d_2.SUCCESS
                        || currentState == d_2.FAILED
                        || currentState == d_2.SHOULD_NOT_EXECUTE
                        || currentState == d_2.PENDING
                        || currentState == d_2.PREPARING
                        || currentState == d_2.EXECUTING) {
                        allowed = true;
                    } else if (currentState == d_2.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                // FINISHED is accepted from any state except EMPTY and REMOVED, including FINISHED
                // itself.
                case FINISHED:
                    if (currentState == d_2.EMPTY) {
                        allowed = null;
                    } else {
                        allowed = currentState != d_2.REMOVED;
                    }
                    break;
                default:
                    allowed = false;
            }
            if (!Boolean.TRUE.equals(allowed)) {
                result = allowed;
                break;
            }
        }
        return Boolean.TRUE.equals(result);
    }

    /**
     * Another host is tried only while the task is neither removed nor finished, the URL former
     * reports another host, and every condition accepts the status code. An empty condition list
     * never blocks.
     */
    public synchronized boolean tyb() {
        final boolean hasNextHost = Rdud.getFullUrlFormer().Mu();
        final int statusCode = Rdud.getResponseDataHolder().cihGB();
        boolean responseAllowsRetry = true;
        for (ShouldTryNextHostCondition condition : lxYS) {
            if (!condition.shouldTryNextHost(statusCode)) {
                responseAllowsRetry = false;
                break;
            }
        }
        return cihGB != d_2.REMOVED
            && cihGB != d_2.FINISHED
            && hasNextHost
            && responseAllowsRetry;
    }

    public NetworkTask(final Executor executor,
                       final IExecutionPolicy executionPolicy,
                       final ExponentialBackoffPolicy backoffPolicy,
                       final UnderlyingNetworkTask underlyingTask,
                       final List<ShouldTryNextHostCondition> shouldTryNextHostConditions,
                       final String tag) {
        this.jJHH = executor;
        this.gMl = executionPolicy;
        this.Mu = backoffPolicy;
        this.Rdud = underlyingTask;
        this.lxYS = shouldTryNextHostConditions;
        this.XkJZ = tag;
    }

    private synchronized boolean cihGB(final d_2 newState) {
        // The check and the assignment share one lock, so two threads cannot both win the same
        // transition.
        if (jJHH(newState)) {
            cihGB = newState;
            return true;
        }
        return false;
    }

    public void AZIi(Throwable throwable) {
        // This is accepted only from EXECUTING, so onRequestError runs at most once per attempt.
        if (cihGB(d_2.FAILED)) {
            Rdud.onRequestError(throwable);
        }
    }

    public boolean Bj() {
        // The URL former calls and onPerformRequest run only when the task may enter EXECUTING.
        boolean isAllowed = cihGB(d_2.EXECUTING);
        if (isAllowed) {
            Rdud.getFullUrlFormer().Rdud();
            Rdud.getFullUrlFormer().cihGB();

            Rdud.onPerformRequest();
        }
        return isAllowed;
    }

    public void Wt() {
        d_2 finalState;
        boolean isTaskFinished;
        synchronized (this) {
            // The previous state is read under the same lock as the transition, so the success or
            // failure callback matches the state actually left. From PENDING, PREPARING, EXECUTING
            // or FINISHED, only onTaskFinished runs.
            finalState = cihGB;
            isTaskFinished = cihGB(d_2.FINISHED);
        }
        // Callbacks run outside the lock.
        if (isTaskFinished) {
            Rdud.onTaskFinished();
            if (finalState == d_2.SUCCESS) {
                Rdud.onSuccessfulTaskFinished();
            } else if (finalState == d_2.FAILED
                || finalState == d_2.SHOULD_NOT_EXECUTE) {
                Rdud.onUnsuccessfulTaskFinished();
            }
        }
    }

    public boolean XtC() {
        boolean transitionCompleted;
        boolean result;
        synchronized (this) {
            // Requiring both states accepts only EXECUTING. onRequestComplete runs under the lock,
            // and its result sets the state directly without cihGB, since the check already
            // passed.
            if (jJHH(d_2.SUCCESS, d_2.FAILED)) {
                result = Rdud.onRequestComplete();
                cihGB = result ? d_2.SUCCESS : d_2.FAILED;
                transitionCompleted = true;
            } else {
                result = false;
                transitionCompleted = false;
            }
        }
        // onPostRequestComplete runs after the lock is released. A rejected transition returns
        // false with no callbacks.
        if (transitionCompleted) {
            Rdud.onPostRequestComplete(result);
        }
        return result;
    }

    public boolean hLVO() {
        // This is accepted only from EMPTY, so onTaskAdded runs at most once.
        boolean isAllowed = cihGB(d_2.PENDING);
        if (isAllowed) {
            Rdud.onTaskAdded();
        }
        return isAllowed;
    }

    public boolean bRp() {
        // Returns false without calling onCreateTask unless the task is PENDING.
        if (cihGB(d_2.PREPARING)) {
            return Rdud.onCreateTask();
        }
        return false;
    }

    public void Pvg() {
        if (cihGB(d_2.SHOULD_NOT_EXECUTE)) {
            Rdud.onShouldNotExecute();
        }
    }

    public void yu() {
        // REMOVED cannot be re-entered, so onTaskRemoved runs at most once.
        if (cihGB(d_2.REMOVED)) {
            Rdud.onTaskRemoved();
        }
    }

    public String gMl() {
        return Rdud.description();
    }

    public Executor Rdud() {
        return jJHH;
    }

    public IExecutionPolicy Mu() {
        return gMl;
    }

    public SSLSocketFactory ewId() {
        return Rdud.getSslSocketFactory();
    }

    public ExponentialBackoffPolicy lxYS() {
        return Mu;
    }

    public RetryPolicyConfig ewL() {
        return Rdud.getRetryPolicyConfig();
    }

    public String oXK() {
        return Rdud.getFullUrlFormer().gMl();
    }

    public ResponseDataHolder rusbN() {
        return Rdud.getResponseDataHolder();
    }

    public RequestDataHolder XkJZ() {
        return Rdud.getRequestDataHolder();
    }

    public UnderlyingNetworkTask nsrm() {
        return Rdud;
    }

    public String arp() {
        return XkJZ;
    }

}
