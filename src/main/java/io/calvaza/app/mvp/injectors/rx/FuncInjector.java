package io.calvaza.app.mvp.injectors.rx;

import Z2.k_2;
import Z2.s_2;

import c3.b_2;
import c3.e_2;
import c3.f_2;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FuncInjector {

    /**
     * Predicate passing only non-null items.
     */
    public static <E> f_2<E> isNotNull(){
        return new SwitchAdapter(0);
    }

    public static <E> s_2<List<E>> mergeList(s_2<List<E>> list1, s_2<List<E>> list2){
        // Waits for both singles and concatenates, first list then second.
        return s_2.n(list1, list2, new b_2<Collection<E>, Collection<E>, List<E>>(){

            @Override
            public List<E> apply(final Collection<E> es, final Collection<E> es2) throws Throwable {
                // A new list is built so neither input is modified.
                List<E> result = new ArrayList<>();
                result.addAll(es);
                result.addAll(es2);
                return result;
            }
        });
    }

    public static <E> e_2<List<E>, k_2<E>> split(){
        return new e_2<List<E>, k_2<E>>(){

            @Override
            public k_2<E> apply(final List<E> input) throws Throwable {
                // Emits each list element as a separate item, in list order.
                return k_2.i(input);
            }
        };
    }

    /**
     * Lets a Converter be used where a mapping function is expected.
     */
    public static <I, O> e_2<I, O> toFunc(final Converter<I, O> converter){
        return new e_2<I, O>(){
            @Override
            public O apply(final I input) throws Throwable {
                return converter.convert(input);
            }
        };
    }
}
