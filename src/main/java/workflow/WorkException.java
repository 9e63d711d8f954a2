/*
 * Unchecked exception that wraps another throwable, storing it as the standard cause and in a
 * public field that can later be replaced.
 */
package workflow;

public class WorkException extends RuntimeException {

    public Throwable causeException;

    public WorkException(Throwable causeException) {
        super(causeException);
        this.causeException = causeException;
    }

    public Throwable getCauseException() {
        return this.causeException;
    }

    /**
     * Changes only the field, not the cause given to super, so getCause and getCauseException can
     * differ afterwards; returns this for chaining.
     */
    public WorkException setCauseException(Throwable causeException) {
        this.causeException = causeException;
        return this;
    }

    @Override
    public String toString() {
        return "WorkException{" +
                "causeException=" + this.causeException +
                "} " + super.toString();
    }
}
