/*
 * Holds token data in fields that are each set once in the constructor; createdAt and expiresAt
 * are kept as the numbers passed, with no conversion.
 */
package es.zaltaren.sdk.internal;

/**
 * What the SDK reads from its access token: the user, the organization and, in this device's
 * clock, when the token expires (seconds).
 */
public class UserInfo {
    public final String userId;
    public final String email;
    public final String organizationUuid;
    public final long createdAt;
    public final long expiresAt;

    public UserInfo(String userId, String email, String organizationUuid, long createdAt, long expiresAt) {
        this.userId = userId;
        this.email = email;
        this.organizationUuid = organizationUuid;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
    }
}
