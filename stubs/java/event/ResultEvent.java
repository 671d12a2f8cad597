/*
 * Stand-in for a renamed RxJava interface (Disposable): a type only.
 */
package event;

public interface ResultEvent {
}
