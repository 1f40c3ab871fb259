/*
 * Declares an empty final class with no members.
 */
package es.zaltaren.sdk.internal;

public final class Constants {
}
