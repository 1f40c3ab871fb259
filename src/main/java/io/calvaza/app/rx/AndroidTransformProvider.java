package io.calvaza.app.rx;

import Y2.a_2;

import Z2.b_2;
import Z2.d_2;
import Z2.e_2;
import Z2.k_2;
import Z2.n_2;
import Z2.o;
import Z2.r_2;
import Z2.s_2;
import Z2.u_2;
import Z2.v_2;

import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Objects;

public class AndroidTransformProvider implements TransformerProvider {

    public static <T> n_2 listSchedulers(k_2<T> upstream) {
        return applyListSchedulers(upstream);
    }

    public static d_2 completableSchedulers(b_2 upstream) {
        return applyCompletableSchedulers(upstream);
    }

    public static <T> n_2 classSchedulers(k_2<T> upstream) {
        return applyClassSchedulers(upstream);
    }

    public static <T> u_2 singleListSchedulers(s_2<T> upstream) {
        return applySingleListSchedulers(upstream);
    }

    public static <T> u_2 singleClassSchedulers(s_2<T> upstream) {
        return applySingleClassSchedulers(upstream);
    }

    /**
     * Subscription runs on t3.a_2.b and results are delivered on a_2.a(). This is the same chain
     * as applyListSchedulers.
     */
    private static <T> n_2 applyClassSchedulers(k_2<T> upstream) {
        return upstream.p(t3.a_2.b).l(a_2.a());
    }

    private static d_2 applyCompletableSchedulers(b_2 upstream) {
        r_2 scheduler = t3.a_2.b;
        Objects.requireNonNull(scheduler, "scheduler is null");
        // subscribe on the background scheduler, then observe on the main thread
        return new h3.b_2(new h3.b_2(upstream, scheduler, 2), a_2.a(), 0);
    }

    private static <T> n_2 applyListSchedulers(k_2<T> upstream) {
        return upstream.p(t3.a_2.b).l(a_2.a());
    }

    private static <T> u_2 applySingleClassSchedulers(s_2<T> upstream) {
        // Single variant: subscribeOn is done with k, and the wrapper moves delivery to a_2.a().
        // The class and list versions are the same.
        return new m3.d_2(upstream.k(t3.a_2.b), a_2.a(), 0);
    }

    private static <T> u_2 applySingleListSchedulers(s_2<T> upstream) {
        return new m3.d_2(upstream.k(t3.a_2.b), a_2.a(), 0);
    }

    /**
     * The Class argument only fixes T; every getter returns the same transformer whatever type it
     * gets.
     */
    @Override
    public <T> o getForList(Class<T> clazz) {
        return AndroidTransformProvider::listSchedulers;
    }

    @Override
    public e_2 getForCompletable() {
        return AndroidTransformProvider::completableSchedulers;
    }

    @Override
    public <T> o getForClass(Class<T> clazz) {
        return AndroidTransformProvider::classSchedulers;
    }

    @Override
    public <T> v_2 getForSingleList(Class<T> clazz) {
        return AndroidTransformProvider::singleListSchedulers;
    }

    @Override
    public <T> v_2 getForSingleClass(Class<T> clazz) {
        return AndroidTransformProvider::singleClassSchedulers;
    }

}
