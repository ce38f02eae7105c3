package cn.tellazo.basiclib.exception;

/**
 * The one error type subscribers see. code is an ExceptionHandle.ERROR value, the HTTP status, or
 * the server's business code (for example 12000) when the error body carries one; msg is the text
 * to show the user.
 */
public class LocalException extends RuntimeException {

    private int code;
    private String msg;

    public LocalException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public LocalException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The user text once set, so callers that toast getMessage() show it too.
     */
    @Override
    public String getMessage() {
        return msg != null ? msg : super.getMessage();
    }
}
