/*
 * Interface with no members; implementing it adds no behavior.
 */
package es.zaltaren.sdk.internal;

public interface StreamProvider {

}
