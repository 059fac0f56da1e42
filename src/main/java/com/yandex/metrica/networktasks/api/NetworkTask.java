/*
 * Wraps an UnderlyingNetworkTask in a synchronized state machine. Each lifecycle call
 * (onTaskAdded, onCreateTask, onPerformRequest, onRequestComplete, onTaskFinished,
 * onShouldNotExecute, onTaskRemoved, onRequestError) first tries a state transition. It forwards
 * to the underlying task only if that transition is accepted; otherwise it does nothing or returns
 * false. The usual path is EMPTY, PENDING, PREPARING, EXECUTING, then SUCCESS or FAILED, and
 * finally FINISHED. A SUCCESS or FAILED state may go back to EXECUTING for another host. REMOVED
 * can be entered from any state between PENDING and EXECUTING, including SUCCESS, FAILED and
 * SHOULD_NOT_EXECUTE, and it blocks every later transition. The executor, policies and tag are
 * only stored and handed back to whoever schedules the task.
 */
package com.yandex.metrica.networktasks.api;

import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;

public class NetworkTask {

    private final Executor executor;

    private final IExecutionPolicy executionPolicy;

    private final ExponentialBackoffPolicy backoffPolicy;

    private final UnderlyingNetworkTask underlyingTask;

    private final List<ShouldTryNextHostCondition> shouldTryNextHostConditions;

    private final String tag;

    private TaskState state = TaskState.EMPTY;

    // Every requested state must be reachable from the current one; an undecided check counts as not allowed.
    private synchronized boolean canMoveTo(final TaskState ... possibleStates) {
        final TaskState currentState = state;
        Boolean result = Boolean.TRUE;
        for (final TaskState possibleState : possibleStates) {
            Boolean allowed;
            switch (possibleState) {
                case EMPTY:
                    // Nothing can move back to EMPTY; null makes the whole check fail.
                    allowed = null;
                    break;
                case PENDING:
                    allowed = currentState == TaskState.EMPTY;
                    break;
                case PREPARING:
                case SHOULD_NOT_EXECUTE:
                    if (currentState == TaskState.PENDING) {
                        allowed = true;
                    } else if (currentState == TaskState.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case EXECUTING:
                    // Besides PREPARING, a finished attempt (SUCCESS or FAILED) may execute again,
                    // which is how a retry on the next host is admitted.
                    if (currentState == TaskState.PREPARING
                        || currentState == TaskState.SUCCESS
                        || currentState == TaskState.FAILED) {
                        allowed = true;
                    } else if (currentState == TaskState.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case SUCCESS:
                case FAILED:
                    if (currentState == TaskState.EXECUTING) {
                        allowed = true;
                    } else if (currentState == TaskState.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case REMOVED:
                    if (currentState == TaskState.SUCCESS
                        || currentState == TaskState.FAILED
                        || currentState == TaskState.SHOULD_NOT_EXECUTE
                        || currentState == TaskState.PENDING
                        || currentState == TaskState.PREPARING
                        || currentState == TaskState.EXECUTING) {
                        allowed = true;
                    } else if (currentState == TaskState.REMOVED) {
                        allowed = false;
                    } else {
                        allowed = null;
                    }
                    break;
                case FINISHED:
                    // Any started state may finish, FINISHED itself included, so a repeated
                    // onTaskFinished passes again. EMPTY and REMOVED may not finish.
                    if (currentState == TaskState.EMPTY) {
                        allowed = null;
                    } else {
                        allowed = currentState != TaskState.REMOVED;
                    }
                    break;
                default:
                    allowed = false;
            }
            // Stops at the first state that is not plainly allowed, and both false and null give
            // false. For example, from PREPARING, canMoveTo(SUCCESS, FAILED) hits null on SUCCESS
            // and returns false.
            if (!Boolean.TRUE.equals(allowed)) {
                result = allowed;
                break;
            }
        }
        return Boolean.TRUE.equals(result);
    }

    /**
     * Returns true only when the task is neither removed nor finished, the URL former has more
     * hosts, and every condition accepts the last response code. An empty condition list accepts
     * any code. For example, with hosts left and one condition rejecting 400, a 400 response gives
     * false.
     */
    public synchronized boolean shouldTryNextHost() {
        final boolean hasNextHost = underlyingTask.getFullUrlFormer().hasMoreHosts();
        final int statusCode = underlyingTask.getResponseDataHolder().getResponseCode();
        boolean responseAllowsRetry = true;
        for (ShouldTryNextHostCondition condition : shouldTryNextHostConditions) {
            if (!condition.shouldTryNextHost(statusCode)) {
                responseAllowsRetry = false;
                break;
            }
        }
        return state != TaskState.REMOVED
            && state != TaskState.FINISHED
            && hasNextHost
            && responseAllowsRetry;
    }

    public NetworkTask(final Executor executor,
                       final IExecutionPolicy executionPolicy,
                       final ExponentialBackoffPolicy backoffPolicy,
                       final UnderlyingNetworkTask underlyingTask,
                       final List<ShouldTryNextHostCondition> shouldTryNextHostConditions,
                       final String tag) {
        this.executor = executor;
        this.executionPolicy = executionPolicy;
        this.backoffPolicy = backoffPolicy;
        this.underlyingTask = underlyingTask;
        this.shouldTryNextHostConditions = shouldTryNextHostConditions;
        this.tag = tag;
    }

    /**
     * The check and the write share one lock, so two threads cannot both pass a check made against
     * the same old state.
     */
    private synchronized boolean moveTo(final TaskState newState) {
        if (canMoveTo(newState)) {
            state = newState;
            return true;
        }
        return false;
    }

    public void onRequestError(Throwable throwable) {
        if (moveTo(TaskState.FAILED)) {
            underlyingTask.onRequestError(throwable);
        }
    }

    public boolean onPerformRequest() {
        boolean isAllowed = moveTo(TaskState.EXECUTING);
        if (isAllowed) {
            // Runs on every accepted execution, retries from SUCCESS or FAILED included, so each
            // attempt advances to the next host and rebuilds the URL before the request is made.
            underlyingTask.getFullUrlFormer().nextHost();
            underlyingTask.getFullUrlFormer().formUrl();

            underlyingTask.onPerformRequest();
        }
        return isAllowed;
    }

    public void onTaskFinished() {
        TaskState finalState;
        boolean isTaskFinished;
        synchronized (this) {
            // Reads the state and finishes within one lock, so finalState is exactly the state
            // that FINISHED replaced. moveTo locks the same monitor again, which Java allows.
            finalState = state;
            isTaskFinished = moveTo(TaskState.FINISHED);
        }
        if (isTaskFinished) {
            underlyingTask.onTaskFinished();
            // If the task finishes from another state, such as PENDING, PREPARING, EXECUTING or an
            // earlier FINISHED, only onTaskFinished is forwarded.
            if (finalState == TaskState.SUCCESS) {
                underlyingTask.onSuccessfulTaskFinished();
            } else if (finalState == TaskState.FAILED
                || finalState == TaskState.SHOULD_NOT_EXECUTE) {
                underlyingTask.onUnsuccessfulTaskFinished();
            }
        }
    }

    public boolean onRequestComplete() {
        boolean transitionCompleted;
        boolean result;
        synchronized (this) {
            // Requiring both states accepts only EXECUTING. onRequestComplete runs under the lock,
            // and its result sets the state directly without moveTo, since the check already
            // passed.
            if (canMoveTo(TaskState.SUCCESS, TaskState.FAILED)) {
                // The underlying completion handler runs while the lock is held, so it must not
                // wait on another thread that needs this task's lock. onPostRequestComplete runs
                // after the lock is released.
                result = underlyingTask.onRequestComplete();
                state = result ? TaskState.SUCCESS : TaskState.FAILED;
                transitionCompleted = true;
            } else {
                result = false;
                transitionCompleted = false;
            }
        }
        if (transitionCompleted) {
            underlyingTask.onPostRequestComplete(result);
        }
        return result;
    }

    public boolean onTaskAdded() {
        boolean isAllowed = moveTo(TaskState.PENDING);
        if (isAllowed) {
            underlyingTask.onTaskAdded();
        }
        return isAllowed;
    }

    public boolean onCreateTask() {
        // The move to PREPARING stays even when the underlying onCreateTask returns false. The
        // task can then still execute, or be removed or marked as should-not-execute.
        if (moveTo(TaskState.PREPARING)) {
            return underlyingTask.onCreateTask();
        }
        return false;
    }

    public void onShouldNotExecute() {
        if (moveTo(TaskState.SHOULD_NOT_EXECUTE)) {
            underlyingTask.onShouldNotExecute();
        }
    }

    public void onTaskRemoved() {
        if (moveTo(TaskState.REMOVED)) {
            underlyingTask.onTaskRemoved();
        }
    }

    public String description() {
        return underlyingTask.description();
    }

    public Executor getExecutor() {
        return executor;
    }

    public IExecutionPolicy getExecutionPolicy() {
        return executionPolicy;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return underlyingTask.getSslSocketFactory();
    }

    public ExponentialBackoffPolicy getExponentialBackoffPolicy() {
        return backoffPolicy;
    }

    public RetryPolicyConfig getRetryPolicyConfig() {
        return underlyingTask.getRetryPolicyConfig();
    }

    /**
     * The URL is whatever the former last built, which onPerformRequest refreshes on each attempt.
     */
    public String getUrl() {
        return underlyingTask.getFullUrlFormer().getUrl();
    }

    public ResponseDataHolder getResponseDataHolder() {
        return underlyingTask.getResponseDataHolder();
    }

    public RequestDataHolder getRequestDataHolder() {
        return underlyingTask.getRequestDataHolder();
    }

    public UnderlyingNetworkTask getUnderlyingTask() {
        return underlyingTask;
    }

    public String getTag() {
        return tag;
    }

}
