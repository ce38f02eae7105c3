// Backend stand-in (not the product's server): an error answer of the local HTTP stand-in.
package stub.backend;

/**
 * Answered as HTTP {@code status} with {"error":{"message":msg,"code":code}}, the body the app's
 * ExceptionHandle reads.
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** A refused request (422), e.g. a wrong password or a wrong status change. */
    static ApiError refused(String message) {
        return new ApiError(422, 422, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, 404, message);
    }
}
