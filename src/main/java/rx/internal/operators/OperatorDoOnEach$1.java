/*
 * Passes each signal first to the operator's a and only then to actual. A done flag stops all
 * forwarding after a terminal event, and a throw from a in onNext or onCompleted goes to
 * throwOrReport instead.
 */
package rx.internal.operators;

import java.util.Arrays;

import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;

/** Wrapper that performs the work required for an OnNext, OnError, or OnCompleted signal. */
class OperatorDoOnEach$1 extends Subscriber {
    final OperatorDoOnEach operator;
    final Subscriber actual;
    
    private boolean done = false;

    OperatorDoOnEach$1(OperatorDoOnEach operator, Subscriber subscriber, Subscriber actual) {
        super(subscriber);
        this.operator = operator;
        this.actual = actual;
    }

    @Override
    public void onCompleted() {
        // done is set only after a's onCompleted returns; if it throws, actual's onCompleted is
        // skipped.
        if (!done) {
            try {
                this.operator.a.onCompleted();
            } catch (Throwable e) {
                Exceptions.throwOrReport(e, this);
                return;
            }
            done = true;
            this.actual.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        Exceptions.throwIfFatal(e);
        if (!done) {
            // done is set before calling a, so a repeated onError is ignored; if a throws, actual
            // gets a CompositeException holding both errors.
            done = true;
            try {
                this.operator.a.onError(e);
            } catch (Throwable ex) {
                // user bug: the onError method threw an exception
                Exceptions.throwIfFatal(ex);
                this.actual.onError(
                        new CompositeException(Arrays.asList(e, ex))
                );
                return;
            }
            this.actual.onError(e);
        }
    }

    @Override
    public void onNext(Object t) {
        if (!done) {
            try {
                this.operator.a.onNext(t);
            } catch (Throwable e) {
                // throwOrReport also receives the failing item t, and actual never gets it.
                Exceptions.throwOrReport(e, this, t);
                return;
            }
            this.actual.onNext(t);
        }
    }
}
