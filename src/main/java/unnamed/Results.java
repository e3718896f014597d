package unnamed;

import kotlin.Result;

// kotlin.Result's check in the form that the Java task bodies call it.

final class Results {
    static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
