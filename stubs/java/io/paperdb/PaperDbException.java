// Stand-in for paperdb (not served here): a failed read or write.
package io.paperdb;

public class PaperDbException extends RuntimeException {
    public PaperDbException(String message, Throwable cause) {
        super(message, cause);
    }
}
