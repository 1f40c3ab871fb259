/*
 * Consumer whose accept always throws ErrorFactory.create's result for the sink, because the
 * switch on code has only a default branch.
 */
package app.state;

import core.ThrowingConsumer;

import errors.ErrorFactory;

import model.ErrorSink;

public final class ThrowingIntConsumer implements ThrowingConsumer {
	public final int code;
	
	public ThrowingIntConsumer(int code) {
		this.code = code;
	}
	
	@Override
	public final void accept(ErrorSink errorSink) {
		switch(this.code) {
			default:
				throw ErrorFactory.create(errorSink);
		}
	}
}
