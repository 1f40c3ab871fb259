/*
 * A generic prefetch contract: fetch starts loading data for its argument and returns nothing.
 */
package io.calvaza.app.mvp.fetchers;

/**
 * Starts loading the data for an argument ahead of its use.
 */
public interface Fetcher<I> {

    void fetch(I arg);
}
