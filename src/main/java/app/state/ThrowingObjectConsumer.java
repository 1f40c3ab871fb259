/*
 * accept always throws the exception ErrorFactory.create builds from the given sink, because the
 * switch on code has only a default branch; payload and code are kept as public fields.
 */
package app.state;

import core.ThrowingConsumer;

import errors.ErrorFactory;

import model.ErrorSink;

public final class ThrowingObjectConsumer implements ThrowingConsumer {
   public final Object payload;
   public final int code;

   public ThrowingObjectConsumer(ConfigValues values, Object payload, int code) {
      this.code = code;
      this.payload = payload;
   }

   @Override
   public final void accept(ErrorSink errorSink) {
      switch(this.code) {
         default:
            throw ErrorFactory.create(errorSink);
      }
   }
}
