package io.calvaza.app.mvp.rx;

import Z2.b_2;
import Z2.d_2;
import Z2.e_2;
import Z2.k_2;
import Z2.n_2;
import Z2.o;
import Z2.s_2;
import Z2.u_2;
import Z2.v_2;

/**
 * Transformer provider that hands every stream back unchanged, so callers can skip scheduling, for
 * instance in tests.
 */
public class NoOpTransformerProvider implements TransformerProvider {

    @Override
    public <T> o getForList(Class<T> parameterType) {
        // The parameterType argument is ignored; the same identity function serves every element
        // type.
        return NoOpTransformerProvider::identityForList;
    }

    @Override
    public <T> v_2 getForSingleClass(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForSingleClass;
    }

    @Override
    public <T> v_2 getForSingleList(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForSingleList;
    }

    @Override
    public <T> o getForClass(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForClass;
    }

    /**
     * Each identity method returns its argument as is, so every operator and subscription stays
     * with the caller.
     */
    private static d_2 identityForCompletable(b_2 source) {
        return source;
    }

    private static n_2 identityForList(k_2 source) {
        return source;
    }

    private static u_2 identityForSingleClass(s_2 source) {
        return source;
    }

    private static u_2 identityForSingleList(s_2 source) {
        return source;
    }

    private static n_2 identityForClass(k_2 source) {
        return source;
    }


    @Override
    public e_2 getForCompletable() {
        return NoOpTransformerProvider::identityForCompletable;
    }
}
