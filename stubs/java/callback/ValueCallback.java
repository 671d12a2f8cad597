/*
 * Stand-in for a renamed RxJava interface (SingleObserver): the callbacks a result is delivered to.
 */
package callback;

import event.ResultEvent;

public interface ValueCallback {
    void deliverResult(ResultEvent event);

    void onSuccess(Object result);

    void onError(Throwable t);
}
