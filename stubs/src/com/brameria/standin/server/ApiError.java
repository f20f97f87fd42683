package com.brameria.standin.server;

/**
 * Stand-in for the app's server: an error reply. Thrown by a handler; the server turns it into
 * {"errCode":code,"msg":msg} on the older API and {"errorCode":apiCode,"msg":msg} on the newer one.
 */
public class ApiError extends RuntimeException {

    /** Codes of the older API (errCode). 0 is success; -102 makes the app show "logged in elsewhere". */
    public static final int BAD_ARGUMENT = -1;
    public static final int NOT_FOUND = -3;
    public static final int WRONG_PASSWORD = -4;
    public static final int WRONG_CAPTCHA = -5;
    public static final int ALREADY_EXISTS = -6;
    public static final int NOT_ALLOWED = -7;
    public static final int LOGIN_REQUIRED = -101;
    public static final int SESSION_CONFLICT = -102;
    public static final int UNKNOWN_PATH = -404;

    public final int code;
    public final String apiCode;

    public ApiError(int code, String apiCode, String msg) {
        super(msg);
        this.code = code;
        this.apiCode = apiCode;
    }

    public static ApiError badArgument(String msg) {
        return new ApiError(BAD_ARGUMENT, "E10001", msg);
    }

    public static ApiError notFound(String msg) {
        return new ApiError(NOT_FOUND, "E10004", msg);
    }

    public static ApiError wrongPassword() {
        return new ApiError(WRONG_PASSWORD, "E10002", "账号或密码错误");
    }

    public static ApiError wrongCaptcha() {
        return new ApiError(WRONG_CAPTCHA, "E10003", "验证码错误");
    }

    public static ApiError alreadyExists(String msg) {
        return new ApiError(ALREADY_EXISTS, "E10022", msg);
    }

    public static ApiError notAllowed(String msg) {
        return new ApiError(NOT_ALLOWED, "E10007", msg);
    }

    public static ApiError loginRequired() {
        return new ApiError(LOGIN_REQUIRED, "E30001", "请先登录");
    }
}
