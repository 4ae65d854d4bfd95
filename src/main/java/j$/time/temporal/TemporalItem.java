package j$.time.temporal;

/** An item of the desugared time library's temporal model. */
public interface TemporalItem {
}
