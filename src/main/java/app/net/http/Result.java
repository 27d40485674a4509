/*
 * Pairs a value with an Error, and the three factories mirror the three constructors. isSuccess
 * needs a non-null value and a null error, so success(null) still reports failure, and of(value,
 * error) with both set is a failure that keeps its value.
 */
package app.net.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {

    public final Error error;

    public final  T value;

    public static <T> Result<T> success(T value) {
        return new Result<T>(value);
    }

    public static <T> Result<T> failure(Error error) {
        return new Result<T>(error);
    }

    public static <T> Result<T> of(T value,Error error){
        return new Result<T>(value, error);

    }

    public Result(T value) {
        this.value = value;
        this.error = null;
    }

    public Result(Error error) {
        this.value = null;
        this.error = error;
    }

    public Result(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return value != null && error == null;
    }

    public Error getError() {
        return error;
    }

    public T getValue() {
        return value;
    }

}
