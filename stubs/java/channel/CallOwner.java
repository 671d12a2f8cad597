/*
 * Stand-in for a renamed library class (the outer object of a RetriableStream task): the call.
 */
package channel;

public class CallOwner {
    public RetriableCall call;
}
