// Stand-in for the app's real backend (server side, not part of the app): an error reply thrown by a route.
package qzmy.backend;

/** Thrown by a route: becomes the reply {status, info}. */
public class ApiError extends RuntimeException {
    public final int status;
    public final String info;

    public ApiError(int status, String info) {
        super(status + " " + info);
        this.status = status;
        this.info = info;
    }
}
