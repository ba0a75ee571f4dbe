package logs;

/** A batch of log events to upload; the backend's encoders say how it is written. */
public class LogBatch {
}
