package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

// kotlin.Result's checks in the form that the Java task bodies call them.

final class Objects2 {
    /** Rethrows the exception of a failed result; any other value passes. */
    static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

final class Results {
    static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
