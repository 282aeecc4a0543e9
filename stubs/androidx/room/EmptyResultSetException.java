// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (not served on Maven Central): the error a single-row Rx query gives when it finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
