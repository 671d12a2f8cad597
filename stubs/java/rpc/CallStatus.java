/*
 * Stand-in for a renamed library class (gRPC's Status): a status code; isOk tells whether it is OK.
 * withDescription gives the same code with a description; toString shows both.
 */
package rpc;

public final class CallStatus {
    public static final CallStatus UNAVAILABLE = new CallStatus("UNAVAILABLE");

    public final String code;
    public String description;

    public CallStatus(String code) {
        this.code = code;
    }

    public boolean isOk() {
        return "OK".equals(code);
    }

    public CallStatus withDescription(String description) {
        CallStatus status = new CallStatus(code);
        status.description = description;
        return status;
    }

    @Override
    public String toString() {
        return "CallStatus{code=" + code + ", description=" + description + "}";
    }
}
